/*
 * Pixel, screen and window helpers, mostly read from the application's display metrics and
 * resources. Sizes given for a 320-pixel-wide screen are scaled by the shorter screen side, so
 * portrait and landscape give the same result. Window changes (orientation, full screen, keep-on)
 * work only on an Activity and do nothing for null or other contexts. System bar sizes come from
 * platform resources looked up by name, and read 0 or false when the resource is absent.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.letv.core.BaseApplication;

/**
 * Screen, orientation and layout helpers. Sizes are pixels of the application's display.
 */
public class UIsUtils {

    /** Screen width (px) the zoom helpers scale from. */
    private static final int BASE_WIDTH = 320;

    /**
     * Each call reads the current application, so metrics follow configuration changes such as
     * rotation.
     */
    private static Context app() {
        return BaseApplication.getInstance();
    }

    private static DisplayMetrics metrics() {
        return app().getResources().getDisplayMetrics();
    }

    public static int dipToPx(int dp) {
        return dipToPx((float) dp);
    }

    /**
     * Rounds half away from zero, because the cast truncates toward zero. At density 2.75, 10dp
     * gives 27.5 + 0.5 = 28, and -10dp gives -27.5 - 0.5 = -28.
     */
    public static int dipToPx(float dp) {
        return (int) (dp * metrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The shorter side, which does not change with orientation. On a 1080x2160 screen it is 1080
     * in both portrait and landscape.
     */
    public static int getMinScreen() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getMaxScreen() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** Scales a size given for a screen 320 pixels wide to this screen. */
    public static int zoomWidth(int w) {
        // The product is integer before dividing by a float, then rounded. With w = 100 and a
        // shorter side of 1080: 100 * 1080 / 320 = 337.5, plus 0.5 gives 338.
        return (int) (w * getMinScreen() / (float) BASE_WIDTH + 0.5f);
    }

    /**
     * Heights scale by the same width factor, so the proportions of a design stay square.
     */
    public static int zoomHeight(int h) {
        return zoomWidth(h);
    }

    /** Sizes the view to w x h (pixels of a screen 320 wide). */
    public static void zoomView(int w, int h, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet added to a parent may have no layout params. It is left as it is rather
        // than given new ones.
        if (lp == null) {
            return;
        }
        lp.width = zoomWidth(w);
        lp.height = zoomWidth(h);
        // Setting the params again makes the view request a new layout with the changed size.
        view.setLayoutParams(lp);
    }

    /** Makes the view fill its parent. */
    public static void zoomViewFull(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }

    public static boolean isLandscape() {
        return isLandscape(app());
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the context's current configuration, so the result follows the most recent
        // rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setScreenLandscape(Activity activity) {
        if (activity != null) {
            // With the sensor variant, either landscape direction is allowed. Portrait is fixed to
            // one direction.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void setScreenPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void fullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void cancelFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enableScreenAlwaysOn(Context context) {
        // Only an Activity has a window to flag. The application context and null are ignored.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void disableScreenAlwaysOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void hideSoftkeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token. With no focused view
        // there is nothing to hide.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    public static void showToast(CharSequence text) {
        ToastUtils.showToast(text);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    /** Measured {width, height} of the view with unspecified constraints. */
    public static int[] measure(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size its content asks for. Its
        // current layout params are not applied.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins exist only on MarginLayoutParams. Views with other params, or with none, are
        // left unchanged.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight() {
        Resources res = app().getResources();
        // getIdentifier returns 0 when the platform has no such resource, and the height then
        // reads as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // Landscape and portrait use different platform dimensions. The choice follows isLandscape
        // for the same context.
        int id = res.getIdentifier(isLandscape(context) ? "navigation_bar_height_landscape" : "navigation_bar_height",
                "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True when the real display is larger than the usable area (a navigation bar takes space). */
    public static boolean isNavigationBarShow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        // getSize gives the area left for the app and getRealSize the whole display. Any
        // difference on either axis counts as a bar, so a 1080x2340 display with 1080x2210 usable
        // returns true.
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    /** A display cut-out (notch) on the top activity's window. */
    public static boolean isNotchDisplay() {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        // Cut-out insets exist only from Android P. Without a top activity, or on older releases,
        // the answer is false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // The insets are null until the window is attached, and then the result is false.
        return decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null;
    }

    /** A tall (18:9 or longer) screen. */
    public static boolean isFullDisplay() {
        // Float division of the longer side by the shorter one. 2160/1080 = 2.0 passes, and
        // 1920/1080 ≈ 1.78 does not.
        return getMaxScreen() / (float) getMinScreen() >= 1.97f;
    }

    /** A dialog with the tip text for the code and one confirming button. */
    public static void callDialogMsgPositiveButton(Activity activity, String code, DialogInterface.OnClickListener listener) {
        // A finishing activity cannot show a dialog, so nothing is shown. The button text is the
        // platform's own OK string.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(TipUtils.getTipMessage(code))
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
