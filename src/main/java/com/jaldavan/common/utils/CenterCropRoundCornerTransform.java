/*
 * Center-crops the loaded bitmap to the target size, then paints it through a shader as a rounded
 * rectangle into a pooled bitmap of the same size. equals, hashCode and updateDiskCacheKey all
 * derive from the class id and the radius. As a result, Glide treats two instances with the same
 * radius as one transformation for both memory and disk caching.
 */
package com.jaldavan.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crop to the target, then round the corners by radius (px).
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.jaldavan.common.utils.CenterCropRoundCornerTransform";
    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales to fill and then cuts the overflow. Example: 400x300 into 200x200 uses
        // the larger factor of 200/400 and 200/300, giving about 267x200, and cuts the sides down
        // to 200x200.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle can stay
        // transparent.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle drawn matches the cropped bitmap exactly, so the shader maps pixel for
        // pixel from the top left.
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The id and radius together form the disk cache key, so a different radius gets separate
        // cache entries. ID must stay consistent with equals and hashCode.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
