/*
 * Shared singleton that fetches a picture through Glide as a bitmap and inserts it into the
 * device's image store. It reports the outcome with a short toast: a failed load and a failed
 * insert show the same failure text.
 */
package com.prirovel.xswsdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image helpers of the task wall.
 */
public class XswGlideUtil {

    private static final XswGlideUtil INSTANCE = new XswGlideUtil();

    public static XswGlideUtil getInstance() {
        return INSTANCE;
    }

    /** Loads the picture at url and saves it to the gallery, then tells the user how it went. */
    public void downLoadImage(final Context context, String url) {
        // The callbacks use the application context, not the caller's, for the toasts and the
        // content resolver. Glide.with(context) still ties the load itself to the caller.
        final Context app = context.getApplicationContext();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // insertImage returns the new entry's uri as text, or null when the insert fails,
                // and that null picks the failure toast. The title is xsw_ plus the current time
                // in milliseconds.
                String saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), resource,
                        "xsw_" + System.currentTimeMillis(), null);
                Toast.makeText(app, saved != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(app, "图片保存失败", Toast.LENGTH_SHORT).show();
            }

            // Nothing to release: the bitmap is used only inside onResourceReady.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
