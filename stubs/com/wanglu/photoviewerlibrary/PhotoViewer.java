/*
 * Stand-in for PhotoViewer's com.wanglu.photoviewerlibrary.PhotoViewer (library not served here; a
 * Kotlin object there, hence INSTANCE): a full-screen dark dialog that pages through the pictures
 * (ViewPager), starting at the current one; the caller loads each picture (ShowImageViewInterface),
 * a tap closes the viewer and a long press reaches the OnLongClickListener.
 */
package com.wanglu.photoviewerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PhotoViewer {
    public static final PhotoViewer INSTANCE = new PhotoViewer();

    public interface ShowImageViewInterface {
        void show(ImageView iv, String url);
    }

    private List<String> urls = new ArrayList<>();
    private int currentPage;
    private View container;
    private ShowImageViewInterface showInterface;
    private OnLongClickListener longClickListener;

    private PhotoViewer() {
    }

    public PhotoViewer setData(ArrayList<String> data) {
        urls = data != null ? new ArrayList<>(data) : new ArrayList<>();
        return this;
    }

    public PhotoViewer setCurrentPage(int page) {
        currentPage = page;
        return this;
    }

    /** The view that holds the thumbnails (a list or grid). */
    public PhotoViewer setImgContainer(View container) {
        this.container = container;
        return this;
    }

    public PhotoViewer setClickSingleImg(String url, View view) {
        urls = new ArrayList<>(Collections.singletonList(url));
        currentPage = 0;
        container = view;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface i) {
        showInterface = i;
        return this;
    }

    public PhotoViewer setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
        return this;
    }

    public void start(Fragment fragment) {
        start(fragment.requireContext());
    }

    public void start(android.app.Activity activity) {
        start((Context) activity);
    }

    private void start(Context context) {
        if (showInterface == null) {
            throw new IllegalStateException("ShowImageViewInterface is not set");
        }
        final List<String> pages = urls;
        final ShowImageViewInterface show = showInterface;
        final OnLongClickListener longClick = longClickListener;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> dialog.dismiss());
                iv.setOnLongClickListener(v -> {
                    if (longClick != null) {
                        longClick.onLongClick(v);
                    }
                    return true;
                });
                parent.addView(iv, new ViewGroup.LayoutParams(-1, -1));
                show.show(iv, pages.get(position));
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(currentPage, pages.size() - 1)), false);
        dialog.setContentView(pager);
        dialog.show();
    }
}
