/*
 * Implements PictureSelector's ImageEngine with Glide requests: plain loads, a bitmap load for the
 * long-image view, and cropped thumbnails with a placeholder for folders and grid cells. One
 * instance is shared through a lazily created singleton.
 */
package com.dorteto.task.picselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorteto.task.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading through Glide: grid cells, folder covers and the preview.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                // The second check inside the lock stops a thread that waited on it from building
                // another engine.
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          final SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (callback != null) {
            callback.onShowLoading();
        }
        // A visible long-image view is not an ImageView, so it gets a decoded bitmap through a
        // CustomTarget; otherwise the plain ImageView is loaded.
        if (longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } else {
            Glide.with(context).load(url).into(imageView);
        }
        // Glide loads asynchronously, so onHideLoading runs right after the request starts, not
        // when the image arrives.
        if (callback != null) {
            callback.onHideLoading();
        }
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded as bitmaps at 180×180 and center-cropped, with the placeholder
        // shown until they load.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
                .placeholder(R.drawable.task_imageview_default).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells are decoded at 200×200 and center-cropped rather than at full size.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.drawable.task_imageview_default).into(imageView);
    }
}
