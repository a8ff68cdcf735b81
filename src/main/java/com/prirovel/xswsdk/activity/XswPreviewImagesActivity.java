package com.prirovel.xswsdk.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.dialog.XswSavePicDialog;
import com.prirovel.xswsdk.glide.XswGlideUtil;
import com.prirovel.xswsdk.mediapicker.entity.XswMedia;
import com.prirovel.xswsdk.utils.ImageResizeUtils;
import com.prirovel.xswsdk.utils.ShowPermissionTipUtil;
import com.prirovel.xswsdk.view.ViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class XswPreviewImagesActivity extends XswBaseAppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    ViewPager mViewPager;
    ViewPagerIndicator viewpagerIndicator;
    private int index;

    private SamplePagerAdapter mPagerAdapter;
    public Context context;

    /**
     * Static, so it is shared by every instance and outlives this activity.
     */
    private static ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Page count. It is replaced by the size of whichever source list the intent carries.
     */
    private static int imageCount = 1;//图片数量

    private final int SAVECODE = 12345;


    private List<String> chooseData = new ArrayList<>();
    private List<File> fileImages = new ArrayList<>();
    private List<XswMedia> xswMediaImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsw_preview_images);
        context = this;
        initView();
        imageUrls = new ArrayList<>();
        // Only one source is read, in the order URLs, then files, then media.
        if (getIntent().hasExtra("imageUrls")) {
            imageUrls = getIntent().getStringArrayListExtra("imageUrls");
            imageCount = imageUrls.size();
        } else if (getIntent().hasExtra("fileImages")) {
            fileImages = (ArrayList<File>) getIntent().getSerializableExtra("fileImages");
            imageCount = fileImages.size();
        } else if (getIntent().hasExtra("mediaImages")) {
            xswMediaImages = (ArrayList<XswMedia>) getIntent().getSerializableExtra("mediaImages");
            imageCount = xswMediaImages.size();
        }
        index = getIntent().getIntExtra("index", 0);
        mPagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        viewpagerIndicator.setIndicatorCount(imageCount);
        viewpagerIndicator.setViewPager(mViewPager, index);
    }

    private void initView() {
        viewpagerIndicator = findViewById(R.id.viewpager_indicator);
        mViewPager = findViewById(R.id.m_view_pager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == SAVECODE) {
            // Once a permission is permanently denied, the system no longer asks, so the user is
            // sent toward settings instead.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                ShowPermissionTipUtil.getInstance().showSeettingDlg(this, getString(R.string.permission_text3));
            } else {
                ShowPermissionTipUtil.getInstance().setShowPermissionDenied(this);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == SAVECODE) {
            // Saving is only offered on URL pages, so imageUrls is not empty here. The modulo
            // keeps the index in range: item 5 with 3 URLs gives 2.
            int realIndex = mViewPager.getCurrentItem() % imageUrls.size();
            String url = imageUrls.get(realIndex);
            XswGlideUtil.getInstance().downLoadImage(this, ImageResizeUtils.getImageResizeUrl(url));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public class SamplePagerAdapter extends PagerAdapter {
        String url = "";

        @Override
        public int getCount() {
            return imageCount;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.xsw_preview_image_item, null);
            final ImageView photoView = (ImageView) convertView.findViewById(R.id.photo_view);
            if (imageUrls.size() > 0) {
                // Overwritten for every page built. The save action reads the current item
                // instead.
                url = imageUrls.get(position);
                Glide.with(context).asBitmap().load(ImageResizeUtils.getImageResizeUrl(url)).into(photoView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        XswSavePicDialog dialog = new XswSavePicDialog(XswPreviewImagesActivity.this, new XswSavePicDialog.SaveCallback() {
                            @Override
                            public void save() {
                                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                EasyPermissions.requestPermissions(
                                        new PermissionRequest.Builder(XswPreviewImagesActivity.this, SAVECODE, perms)
                                                .setRationale(getString(R.string.w_r_permission_text))
                                                .build());
                            }
                        });
                        dialog.show();
                        return true;
                    }
                });
            } else {
                if (fileImages.size() > 0) {
                    Glide.with(context).asBitmap().load(fileImages.get(position)).into(photoView);
                    photoView.setOnLongClickListener(null);
                } else if (xswMediaImages.size() > 0) {
                    Glide.with(context).asBitmap().load(xswMediaImages.get(position).uri).into(photoView);
                    photoView.setOnLongClickListener(null);
                }
            }

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page rebuild on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }


}
