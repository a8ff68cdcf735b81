/*
 * Turns a view, a URL and options into one Glide request. The download overloads that take a view
 * pass defaults for what they omit (default resource 0, no scale type, no config, memory cache on,
 * no fade) to the seven-argument load, which turns the disk cache on. huyaDownload instead calls
 * the eight-argument load with both caches off. That load resolves the shape config, picks a
 * RequestManager, falls back to the default for an empty URL, and otherwise chains cache,
 * placeholder, transformation and fade options before targeting the view. The view-less download
 * uses the application context, hands the bitmap to a listener and can save it as a PNG on a
 * worker thread.
 */
package com.letv.core.download.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.letv.core.BaseApplication;
import com.letv.core.network.volley.ThreadManager;
import com.letv.shortvideo.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Loads images from URLs into views through Glide (which keeps the memory and disk caches).
 * An ImageView gets the image as its drawable, any other view as its background. The default
 * resource shows while loading and when the load fails or the URL is empty. A CustomConfig,
 * passed or set on the view under the tag R.id.custom_image, makes the image round or cornered.
 */
public class ImageDownloader {

    /**
     * transformation(config) reads this: ROUND ignores radius and cropFirst, while CORNER uses
     * both.
     */
    public enum BitmapStyle {
        /** A circle cut from the middle of the image. */
        ROUND,
        /** Rounded corners of the given radius (px). */
        CORNER
    }

    /** How an image is shaped before it is shown. */
    public static class CustomConfig {
        /**
         * A null style makes transformation return null, so the image is shown unshaped.
         */
        public final BitmapStyle style;
        /** Corner radius in px (CORNER). */
        public final int radius;
        /** Crop the image to the view's aspect before rounding its corners. */
        public final boolean cropFirst;

        /**
         * cropFirst defaults to false, so the corners are rounded on the whole image without
         * cropping it to the view first.
         */
        public CustomConfig(BitmapStyle style, int radius) {
            this(style, radius, false);
        }

        public CustomConfig(BitmapStyle style, int radius, boolean cropFirst) {
            this.style = style;
            this.radius = radius;
            this.cropFirst = cropFirst;
        }
    }

    /**
     * Created eagerly; the class keeps no other state, so every caller shares this one instance.
     */
    private static final ImageDownloader sInstance = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return sInstance;
    }

    public void download(View view, String url) {
        load(view, url, 0, null, null, true, false);
    }

    public void download(View view, String url, int defaultResId) {
        load(view, url, defaultResId, null, null, true, false);
    }

    public void download(View view, String url, CustomConfig config) {
        load(view, url, 0, null, config, true, false);
    }

    public void download(View view, String url, int defaultResId, ImageView.ScaleType scaleType) {
        load(view, url, defaultResId, scaleType, null, true, false);
    }

    public void download(View view, String url, int defaultResId, CustomConfig config) {
        load(view, url, defaultResId, null, config, true, false);
    }

    public void download(View view, String url, int defaultResId, ImageView.ScaleType scaleType, CustomConfig config) {
        load(view, url, defaultResId, scaleType, config, true, false);
    }

    /** cornerRadius (px) above 0 rounds the corners. */
    public void download(View view, String url, int defaultResId, ImageView.ScaleType scaleType, int cornerRadius) {
        // Example: cornerRadius 8 becomes CustomConfig(CORNER, 8). A value of 0 or below passes
        // null, so load may still take a config from the view's custom_image tag.
        load(view, url, defaultResId, scaleType,
                cornerRadius > 0 ? new CustomConfig(BitmapStyle.CORNER, cornerRadius) : null, true, false);
    }

    /**
     * cacheInMemory false skips the memory cache (the disk cache is still used); fade fades the
     * image in over the default.
     */
    public void download(View view, String url, int defaultResId, ImageView.ScaleType scaleType, boolean cacheInMemory,
                         boolean fade) {
        load(view, url, defaultResId, scaleType, null, cacheInMemory, fade);
    }

    /** A live-room screenshot: as download, without the memory and disk caches since screenshots change. */
    public void huyaDownload(ImageView view, String url, int defaultResId, ImageView.ScaleType scaleType) {
        // Passes false for both cacheInMemory and cacheOnDisk, so load sets skipMemoryCache(true)
        // and DiskCacheStrategy.NONE and the URL is fetched anew each time.
        load(view, url, defaultResId, scaleType, null, false, false, false);
    }

    /** Plays the loading GIF, the VIP one when isVip. */
    public void loadGif(ImageView view, boolean isVip, int gifResId, int vipGifResId) {
        if (view == null) {
            return;
        }
        // manager returns null only when the view has no application context; the GIF is then
        // skipped without notice.
        RequestManager manager = manager(view);
        if (manager != null) {
            // asGif makes Glide decode the chosen resource as an animated GIF, so a resource that
            // is not a GIF makes the load fail.
            manager.asGif().load(isVip ? vipGifResId : gifResId).into(view);
        }
    }

    /** Downloads an image without a view; the listener gets the bitmap. */
    public void download(final String url, final ImageDownloadStateListener listener) {
        download(url, listener, null);
    }

    /** As download(url, listener), and also writes the image as a PNG to savePath when it is given. */
    public void download(final String url, final ImageDownloadStateListener listener, final String savePath) {
        // There is no view, so the request runs on the application's Glide and is not tied to any
        // screen's lifecycle.
        Context context = BaseApplication.getInstance();
        // A missing context or an empty URL reports loadFailed at once, with no loading call
        // before it.
        if (context == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.loadFailed();
            }
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (listener != null) {
                    listener.loading();
                }
            }

            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // The save runs on a ThreadManager thread so PNG encoding and file writing stay
                // off the thread that delivers the result. The listener is called without waiting
                // for the save.
                if (!TextUtils.isEmpty(savePath)) {
                    ThreadManager.startThread(new Runnable() {
                        @Override
                        public void run() {
                            save(resource, savePath);
                        }
                    });
                }
                // All three loadSuccess forms are called in this order, and the view form gets a
                // null view since there is none.
                if (listener != null) {
                    listener.loadSuccess(resource, url);
                    listener.loadSuccess(null, resource, url);
                    listener.loadSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.loadFailed();
                }
            }

            // This target holds no view or field, so there is nothing to clear.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Creates missing parent directories first and stops without notice if that fails. An
     * IOException while writing deletes the partial file. PNG is lossless, so compress ignores the
     * quality of 100.
     */
    private static void save(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    private void load(View view, String url, int defaultResId, ImageView.ScaleType scaleType, CustomConfig config,
                      boolean cacheInMemory, boolean fade) {
        // Every view request except huyaDownload goes through here, so the disk cache is on by
        // default.
        load(view, url, defaultResId, scaleType, config, cacheInMemory, fade, true);
    }

    private void load(View view, String url, int defaultResId, ImageView.ScaleType scaleType, CustomConfig config,
                      boolean cacheInMemory, boolean fade, boolean cacheOnDisk) {
        if (view == null) {
            return;
        }
        // An explicit config wins; the view's custom_image tag is read only when none was passed,
        // and a tag of another type is ignored.
        if (config == null && view.getTag(R.id.custom_image) instanceof CustomConfig) {
            config = (CustomConfig) view.getTag(R.id.custom_image);
        }
        // Only an ImageView takes a scale type; for other views the argument has no effect.
        if (scaleType != null && view instanceof ImageView) {
            ((ImageView) view).setScaleType(scaleType);
        }
        RequestManager manager = manager(view);
        if (manager == null) {
            return;
        }
        // manager.clear cancels any request still pending for this view, so a late image from an
        // earlier URL cannot replace the default shown next.
        if (TextUtils.isEmpty(url)) {
            manager.clear(view);
            showDefault(view, defaultResId);
            return;
        }
        RequestBuilder<Drawable> request = manager.load(url).skipMemoryCache(!cacheInMemory);
        if (!cacheOnDisk) {
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // A defaultResId of 0 means no default: the placeholder and error drawables are left
        // unset.
        if (defaultResId != 0) {
            request = request.placeholder(defaultResId).error(defaultResId);
        }
        // Example: CustomConfig(CORNER, 12, true) yields CenterCrop followed by
        // RoundedCorners(12), ROUND yields CircleCrop, and no config adds no transform.
        Transformation<Bitmap> transformation = transformation(config);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        // withCrossFade blends from the placeholder to the loaded image instead of swapping it in
        // at once.
        if (fade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (view instanceof ImageView) {
            request.into((ImageView) view);
        } else {
            // The ImageView target does not fit other views, so this target copies each stage's
            // drawable into the background: the placeholder while loading, the result when ready
            // and the error drawable on failure.
            request.into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    // Glide may reuse the cleared image afterwards, so the background must stop
                    // pointing at it and shows the placeholder instead.
                    getView().setBackground(placeholder);
                }

                @Override
                protected void onResourceLoading(Drawable placeholder) {
                    getView().setBackground(placeholder);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    getView().setBackground(errorDrawable);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static Transformation<Bitmap> transformation(CustomConfig config) {
        if (config == null || config.style == null) {
            return null;
        }
        switch (config.style) {
            case ROUND:
                return new CircleCrop();
            case CORNER:
                // A CORNER radius of 0 or less means no rounding: only the crop remains when
                // cropFirst is set, and otherwise there is no transform.
                if (config.radius <= 0) {
                    return config.cropFirst ? new CenterCrop() : null;
                }
                if (config.cropFirst) {
                    // Cropping first fits the image to the view's aspect, so the corners are then
                    // cut on that cropped frame and line up with the view's edges.
                    return new com.bumptech.glide.load.MultiTransformation<Bitmap>(new CenterCrop(),
                            new RoundedCorners(config.radius));
                }
                return new RoundedCorners(config.radius);
            default:
                return null;
        }
    }

    /**
     * Called for an empty URL: an ImageView is reset to the default or to nothing, while any other
     * view keeps its current background when defaultResId is 0.
     */
    private static void showDefault(View view, int defaultResId) {
        if (view instanceof ImageView) {
            if (defaultResId != 0) {
                ((ImageView) view).setImageResource(defaultResId);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
        } else if (defaultResId != 0) {
            view.setBackgroundResource(defaultResId);
        }
    }

    /** Glide for the view's screen; the application's when that screen is already gone. */
    private static RequestManager manager(View view) {
        // Only IllegalArgumentException and IllegalStateException are caught, and any other error
        // from Glide.with still reaches the caller.
        try {
            return Glide.with(view);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Context app = view.getContext().getApplicationContext();
            // The application-level manager is not bound to the view's lifecycle, so its request
            // is not stopped along with the screen.
            return app == null ? null : Glide.with(app);
        }
    }
}
