/*
 * Loads images into ImageViews through Glide, and also fetches decoded images by blocking on Glide
 * futures. Every request starts from BaseApplication.App.AppContext rather than the view's
 * context, so the request is bound to the application context. The show methods build a chain of
 * placeholder, error image and optional transformation, then end with into(imageView); drawableId
 * acts as both placeholder and error image. Empty input is handled by showing drawableId, either
 * through Glide or by setting it on the view directly. The get methods call get() on the future
 * and so block until decoding ends, which keeps them off the main thread; the object holds no
 * state of its own.
 */
package com.jaldavan.common.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.jaldavan.base.base.BaseApplication
import com.jaldavan.common.R
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutionException

/**
 * 图片加载工具类
 */
object ImgLoader {
    /**
     * An empty url loads drawableId itself through Glide. A url ending in "gif" goes to the
     * animated path. Any other url is parsed to a Uri and loaded.
     */
    fun showIcon(url: String, imageView: ImageView, drawableId: Int = R.drawable.common_dorteto_defualt_pic) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.App.AppContext).load(drawableId).into(imageView)
            return
        }
        // The match ignores case, so "a.GIF" and "a.gif" both take the GIF path; only the suffix
        // is checked, not the file content.
        if (url.endsWith("gif", true)) {
            //显示gif
            showGifImg(url, imageView, drawableId)
        } else {
            // dontAnimate turns off the transition from the placeholder, so the image replaces it
            // at once.
            Glide.with(BaseApplication.App.AppContext)
                .load(Uri.parse(url))
                .placeholder(drawableId)  //占位图
                .error(drawableId)       //加载错误图
                .dontAnimate()
                .into(imageView)

        }
    }

    /**
     * asGif asks Glide for an animated GifDrawable. DiskCacheStrategy.RESOURCE caches the decoded
     * result rather than the downloaded source. On an empty url it returns without touching the
     * view.
     */
    private fun showGifImg(url: String?, imageView: ImageView, drawableId: Int) {
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(BaseApplication.App.AppContext).asGif().load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(drawableId)
            .error(drawableId)
            .into(imageView)
    }

    /**
     * Same GIF chain as showGifImg, but the source is a resource id instead of a url.
     */
    fun showLocalGifImg(gifId: Int, imageView: ImageView, drawableId: Int) {
        Glide.with(BaseApplication.App.AppContext).asGif().load(gifId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(drawableId)
            .error(drawableId)
            .into(imageView)
    }

    /**
     * radius 0 skips the rounding transform entirely. imgId 0 means there is no image resource, so
     * drawableId is loaded in its place. Because radius has a default but drawableId does not,
     * Kotlin callers who want the default radius must name drawableId.
     */
    fun showLocalImg(imgId: Int, imageView: ImageView, radius: Int = 4, drawableId: Int) {
        if (radius == 0) {
            if (imgId == 0) { //没有图资源id，设置占位图
                Glide.with(BaseApplication.App.AppContext).load(drawableId)
                    .error(drawableId).into(imageView)
                return
            }
            Glide.with(BaseApplication.App.AppContext).load(imgId)
                .placeholder(drawableId)
                .error(drawableId)
                .into(imageView)
        } else {
            // The radius is handed to RoundedCorners unchanged, with no unit conversion here.
            val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
            if (imgId == 0) {//没有图资源id，设置占位图
                Glide.with(BaseApplication.App.AppContext).load(drawableId)
                    .apply(options)
                    .error(drawableId)
                    .into(imageView)
                return
            }
            Glide.with(BaseApplication.App.AppContext).load(imgId)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
        }
    }

    /**
     * 显示圆形图片
     * @param url 可以是网络地址或者 file 的绝对路径
     * @param imageView view
     */

    fun showCircleImg(url: String?, imageView: ImageView, drawableId: Int = R.drawable.common_dorteto_defualt_pic) {
        // Null or empty skips Glide and sets the resource on the view directly.
        if (TextUtils.isEmpty(url)) {
            //为空直接设置图片
            imageView.setImageResource(drawableId)
            return
        }
        val options = RequestOptions.circleCropTransform()
        if (url!!.lowercase().startsWith("http")) {
            Glide.with(BaseApplication.App.AppContext)
                .load(Uri.parse(url))
                .placeholder(drawableId)
                .error(drawableId)
                .apply(options)
                .into(imageView)
        } else {
            // A non-http string, such as an absolute file path, is passed to Glide as a String for
            // it to resolve.
            Glide.with(BaseApplication.App.AppContext)
                .load(url)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
        }

    }

    /**
     * 显示图片圆角
     * @param uri 如果是网络图片则为网络地址，如果是本地图片则为file地址
     * @param imageView view
     * @param radius 圆角角度  dp
     * @param drawableId 占位图
     */
    fun showRoundedCornerImg(uri: String?, imageView: ImageView, radius: Int = 4, drawableId: Int = R.drawable.common_dorteto_defualt_pic) {
        val options = RequestOptions
            .bitmapTransform(RoundedCorners(radius))
        // Only null takes the fallback branch; an empty string still goes to load(uri).
        if (uri == null) {
            Glide.with(BaseApplication.App.AppContext).load(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
            return
        }
        Glide.with(BaseApplication.App.AppContext).load(uri)
            .placeholder(drawableId)
            .apply(options)
            .error(drawableId)
            .into(imageView)
    }

    /**
     * 显示圆角Bitmap
     *
     * @param bitmap     本地图片
     * @param imageView  显示图片view
     * @param radius
     * @param compress   是否压缩
     * @param drawableId
     */
    fun showRoundedCornerImg(bitmap: Bitmap?, imageView: ImageView, radius: Int = 4, drawableId: Int = R.drawable.common_dorteto_defualt_pic, compress: Boolean = true) {
        if (bitmap == null) {
            //为空直接设置图片
            imageView.setImageResource(drawableId)
            return
        }
        val options = RequestOptions
            .bitmapTransform(RoundedCorners(radius))
        if (compress) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val bs = stream.toByteArray()
            Glide.with(BaseApplication.App.AppContext)
                .load(bs)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
        } else {
            Glide.with(BaseApplication.App.AppContext)
                .load(bitmap)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
        }
    }

    /**
     * 显示图片圆角  centerCrop
     */
    fun showRoundedCornerImg(url: String?, imageView: ImageView, radius: Int = 4, drawableId: Int = R.drawable.common_dorteto_defualt_pic, needCenterCrop: Boolean = false) {
        // needCenterCrop swaps RoundedCorners for CenterCropRoundCornerTransform(radius). The same
        // options object is applied on both the empty-url path and the normal path.
        val corners = RoundedCorners(radius)
        val options = RequestOptions
            .bitmapTransform(if (needCenterCrop) CenterCropRoundCornerTransform(radius) else corners)
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.App.AppContext).load(drawableId)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
            return
        }
        Glide.with(BaseApplication.App.AppContext).load(url)
            .placeholder(drawableId)
            .apply(options)
            .error(drawableId)
            .into(imageView)
    }

    /**
     * Matches the three-argument showRoundedCornerImg called with needCenterCrop = true.
     */
    fun showRoundedCornerCenterCropImg(url: String?, imageView: ImageView, radius: Int = 4, drawableId: Int = R.drawable.common_dorteto_defualt_pic) {
        val corners = RoundedCorners(radius)
        val options = RequestOptions
            .bitmapTransform(CenterCropRoundCornerTransform(radius))
        if (TextUtils.isEmpty(url)) {
            Glide.with(BaseApplication.App.AppContext).load(drawableId)
                .placeholder(drawableId)
                .apply(options)
                .error(drawableId)
                .into(imageView)
            return
        }
        Glide.with(BaseApplication.App.AppContext).load(url)
            .placeholder(drawableId)
            .apply(options)
            .error(drawableId)
            .into(imageView)
    }

    @JvmOverloads
    fun showImg(url: String?, imageView: ImageView, drawableId: Int = R.drawable.common_dorteto_defualt_pic, skipCache: Boolean = false, placeholder: Boolean = true, needCenterCrop: Boolean = false) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(drawableId)
            return
        }
        if (needCenterCrop) {
            placeholderEnable(Glide.with(BaseApplication.App.AppContext)
                .load(url)
                .centerCrop()
                .skipMemoryCache(skipCache)
                .dontAnimate()
                .error(drawableId), placeholder, drawableId)
                .into(imageView)
        } else {
            placeholderEnable(Glide.with(BaseApplication.App.AppContext)
                .load(url)
                .skipMemoryCache(skipCache)
                .dontAnimate()
                .error(drawableId), placeholder, drawableId)
                .into(imageView)
        }
    }


    /**
     * The builder is reassigned because placeholder() returns the builder to keep chaining. When
     * placeholder is false, the view keeps its previous content until the load finishes or fails.
     */
    private fun placeholderEnable(requestBuilder: RequestBuilder<Drawable>, placeholder: Boolean, drawableId: Int): RequestBuilder<Drawable> {
        var requestBuilder = requestBuilder
        if (placeholder) {
            requestBuilder = requestBuilder.placeholder(drawableId)
        }
        return requestBuilder
    }

    /**
     * There is no empty check and no placeholder, so even a null url goes to Glide. override
     * decodes at 200x200. The listener is called on success and on failure, and its return value
     * decides whether Glide still sets the result on the view.
     */
    fun showImgWithListener(url: String?, imageView: ImageView, drawableId: Int = R.drawable.common_dorteto_defualt_pic, listener: RequestListener<Drawable>) {
        Glide.with(BaseApplication.App.AppContext)
            .load(url)
            .dontAnimate()
            .override(200, 200)
            .error(drawableId)
            .listener(listener)
            .into(imageView)
    }

    /**
     * 获取网络图片  耗时操作 不能放主线程
     *
     * @param url
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitmap(url: String, width: Int = 500, height: Int = 400, placeholder: Int = R.drawable.common_dorteto_defualt_pic): Bitmap {
        // into(width, height) returns a FutureTarget and get() blocks until it completes. A load
        // failure surfaces as ExecutionException. centerCrop fills the 500x400 box and crops the
        // overflow. PREFER_RGB_565 uses 2 bytes per pixel instead of 4, so a full 500x400 result
        // is about 400,000 bytes rather than 800,000; it is only a preference, and Glide may still
        // decode with alpha.
        return Glide.with(BaseApplication.App.AppContext)
            .asBitmap()
            .placeholder(placeholder)
            .centerCrop()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(width, height)
            .get()
    }

    /**
     * The circle crop is fitted into the width by height target, 500x400 by default.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getCircleBitmap(url: String, width: Int = 500, height: Int = 400): Bitmap {
        val options = RequestOptions.circleCropTransform()
        return Glide.with(BaseApplication.App.AppContext)
            .asBitmap()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .apply(options)
            .into(width, height)
            .get()
    }

    /**
     * Same circle crop as the sized overload, but with a fixed 150x150 target.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getCircleBitmap(url: String): Bitmap {
        val options = RequestOptions.circleCropTransform()
        return Glide.with(BaseApplication.App.AppContext)
            .asBitmap()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .apply(options)
            .into(150, 150)
            .get()
    }

    /**
     * No transformation is applied; the image is decoded to fit the width by height target.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getDrawable(url: String, width: Int = 500, height: Int = 400): Drawable {
        return Glide.with(BaseApplication.App.AppContext)
            .asDrawable()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(width, height)
            .get()
    }

    /**
     * Despite sharing the name with the plain getDrawable, this overload circle-crops the image
     * into a fixed 150x150 target.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getDrawable(url: String): Drawable {
        val options = RequestOptions.circleCropTransform()
        return Glide.with(BaseApplication.App.AppContext)
            .asDrawable()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .apply(options)
            .into(150, 150)
            .get()
    }

    /**
     * The result is the encoded bytes of the downsampled image, not raw pixels. override sets the
     * decode size and submit() starts the load, so a 250x200 default yields a much smaller payload
     * than the source.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitmapBytes(url: String, width: Int = 250, height: Int = 200): ByteArray {
        return Glide.with(BaseApplication.App.AppContext)
            .`as`(ByteArray::class.java)
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .override(width, height)
            .submit()
            .get()
    }


    /**
     * Decodes at 500x400 with no format preference, so the default decode format applies.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitmapSmallBytes(url: String): ByteArray {
        return Glide.with(BaseApplication.App.AppContext)
            .`as`(ByteArray::class.java)
            .load(url)
            .override(500, 400)
            .submit()
            .get()
    }

    /**
     * Two-argument Kotlin calls resolve to this overload, because it needs no defaulted parameter.
     * It forwards the same default drawable that the three-argument showIcon would use.
     */
    fun showIcon(url: String, imageView: ImageView) {
        showIcon(url, imageView, R.drawable.common_dorteto_defualt_pic)
    }
}
