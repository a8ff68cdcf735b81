package adsdk.dw.com.listener;

/** A view that needs the result of the permission request its activity made for it. */
public interface PermissionListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
