/*
 * Opens the default camera when the preview surface appears, feeds each preview frame to a ZXing
 * MultiFormatReader and ends with the first text it decodes. The mDone flag lets finishWith run
 * once, so later frames and a late camera error are ignored. The camera is released when the
 * surface is destroyed or when the activity pauses while finishing.
 */
package com.dorteto.settings.invite

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import com.dorteto.settings.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.util.LogUtil

/**
 * Scans a QR code with the back camera. It returns the extras result_type (1 decoded, 2 the
 * camera could not be used) and result_string (the decoded text) to the caller.
 */
class ScannerCaptureActivity : LetvBaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private val TAG = LogUtil.createTag(ScannerCaptureActivity::class.java)
    private var mCamera: Camera? = null
    private val mReader = MultiFormatReader().apply {
        // TRY_HARDER makes the reader spend more time per frame looking for a code.
        setHints(mapOf(DecodeHintType.TRY_HARDER to true))
    }
    private var mDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_scanner_activity)
        findViewById<ImageView>(R.id.settings_scanner_back)?.setOnClickListener { finish() }
        findViewById<SurfaceView>(R.id.settings_scanner_preview)?.holder?.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // Camera.open() returns null when there is no back camera; that and any setup error
            // end the activity with type 2 and empty text.
            val camera = Camera.open() ?: throw IllegalStateException("no back camera")
            mCamera = camera
            camera.setPreviewDisplay(holder)
            camera.setPreviewCallback(this)
            camera.startPreview()
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            finishWith(2, null)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // Frames after a result, or without data or camera, are skipped.
        if (mDone || data == null || camera == null) return
        val text = decode(data, camera.parameters.previewSize.width, camera.parameters.previewSize.height)
        if (text != null) finishWith(1, text)
    }

    /** Decodes one preview frame (NV21: its luminance plane comes first); null when none is found. */
    fun decode(frame: ByteArray, width: Int, height: Int): String? {
        return try {
            // The crop is the whole frame, left 0, top 0, full width and height, unreversed; only
            // the first width×height bytes, the luminance plane, are read.
            val source = PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)
            mReader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            // A frame with no readable code makes the reader throw, which becomes null so the next
            // frame is tried.
            null
        } finally {
            // Runs after success or failure so state kept by decodeWithState never carries into
            // the next frame.
            mReader.reset()
        }
    }

    private fun finishWith(type: Int, text: String?) {
        if (mDone) return
        mDone = true
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt("result_type", type)
        // Null text becomes an empty string, so result_string is always present.
        bundle.putString("result_string", text ?: "")
        intent.putExtras(bundle)
        // The camera failure also returns RESULT_OK; the caller tells the outcomes apart by
        // result_type.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun releaseCamera() {
        mCamera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        // Clearing the field makes a second call a no-op, since surfaceDestroyed and onPause can
        // both reach here.
        mCamera = null
    }

    override fun onPause() {
        super.onPause()
        // A pause that is not finishing keeps the camera; surfaceDestroyed releases it when the
        // surface goes away.
        if (isFinishing) releaseCamera()
    }

    override fun getAllFragmentTags(): Array<String> = arrayOf("")

    override fun getActivityName(): String = ScannerCaptureActivity::class.java.simpleName

    override fun getActivity(): Activity = this
}
