/*
 * Runs the face-to-face invite screen: it shows the signed-in user's avatar, name and a QR code,
 * and lets them scan someone else's code. The QR code holds a share URL in which the user id is
 * Base64-encoded between "/d/" and a trailing "/". Scanning first checks camera permission through
 * EasyPermissions, then starts ScannerCaptureActivity for a result. onActivityResult cuts the
 * encoded id back out of the scanned text, decodes it and passes it to the invite dialog service
 * looked up through ARouter. The ARouter route is on the class, so the screen can be opened by
 * path as well as through launch.
 */
package com.dorteto.settings.invite

import android.Manifest
import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.common.services.IInviteDialogService
import com.dorteto.settings.R
import com.dorteto.settings.utils.QRcodeUtil
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.download.image.ImageDownloader
import com.letv.core.utils.UIsUtils
import com.letv.datastatistics.util.LetvBase64
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.nio.charset.StandardCharsets
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 面对面邀请页面
 */
@Route(path = "/settings/facing_invite")
class FacingInviteActivity : LetvBaseActivity() {
    private val TAG = LogUtil.createTag(FacingInviteActivity::class.java)
    /**
     * Coroutines launched here run on the main dispatcher, so the QR bitmap is built on the UI
     * thread.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_fi_activity)

        initView()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so each return to the foreground counts as another exposure.
        ReportManager.umengReport(
            "面对面扫码页曝光",
            "lesee_center_index_facetoface_2_exposure"
        )
    }

    private fun initView(){
        val backContainer = findViewById<RelativeLayout>(R.id.settings_fi_back_container)
        backContainer?.setOnClickListener { finish() }

        val headImgUrl = PreferencesManager.getInstance().userHeadImage
        // The avatar is drawn as a round bitmap, with bg_head_default shown when the URL is
        // missing or fails to load.
        ImageDownloader.getInstance().download(findViewById<RoundedImageView>(R.id.settings_fi_header), headImgUrl,
            R.drawable.bg_head_default,
            ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))

        findViewById<TextView>(R.id.settings_fi_name)?.text = PreferencesManager.getInstance().userName

        //二维码
        mainScope.launch {
            var qr: Bitmap? = null
            // 144dp is converted to pixels, so the bitmap matches the view size on any screen
            // density.
            val qrSize = UIsUtils.dipToPx(144f)
            val uid = PreferencesManager.getInstance().userId
            val un = PreferencesManager.getInstance().userName
            // The id is turned into UTF-8 bytes and Base64-encoded. onActivityResult relies on
            // this "/d/<id>/" shape to find the id again.
            val shareUrl = "http://share.example/d/${LetvBase64.encode(uid.toByteArray(charset("UTF-8")))}/"
            // If encoding fails, the error is only logged: qr stays null and the image view keeps
            // its layout default.
            try {
                qr = QRcodeUtil.createQRCodeImage(shareUrl,qrSize,null)
            } catch (e: Exception) {
                LogUtil.e(TAG, e)
            }
            if (qr != null) {
                val qrImg = findViewById<ImageView>(R.id.settings_fi_qrcode)
                qrImg?.setImageBitmap(qr)
            }
        }

        val scanner = findViewById<LinearLayout>(R.id.settings_fi_scanner)
        scanner?.setOnClickListener {
            scanQRCode()
            ReportManager.umengReport(
                "面对面邀请页面扫描按钮点击人数次数",
                "lesee_center_index_facetoface_2_scan_click"
            )
        }
    }

    /**
     * After the user grants REQUEST_CAMERA_PERM, EasyPermissions calls this method again, so the
     * scanner opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private fun scanQRCode() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            startActivityForResult(Intent(application, ScannerCaptureActivity::class.java), REQUEST_CODE)
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, "需要请求camera权限", REQUEST_CAMERA_PERM, Manifest.permission.CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is what lets EasyPermissions notice the grant and run the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the scanner's request code is handled here. The scanner reports result_type 1 for a
        // decoded code and 2 for a failure.
        if(requestCode== REQUEST_CODE){
            //二维码请求
            if(data?.extras?.getInt("result_type")==1){
                //请求成功
                val result = data?.extras?.getString("result_string")
                LogUtil.d(TAG,"二维码解析结果:$result")
                try {
                    // Example: for "/d/AAAA/", indexOf('d') is 1, so the start is 3 and the last
                    // '/' is at 7, and "AAAA" is decoded. The first 'd' anywhere in the text is
                    // used. A null result decodes an empty string.
                    val uid = LetvBase64.decode((result?.subSequence(result.indexOf('d') + 2, result.lastIndexOf('/')) ?: "").toString())
                    val resultUid = String(uid,StandardCharsets.UTF_8)
                    LogUtil.d(TAG,"解析结果:$resultUid")
                    (ARouter.getInstance().build("/setting_service/invite_dialog_service").navigation() as IInviteDialogService?)
                        ?.showWithUid(this, resultUid)
                }catch (e:Exception){
                    // A bad index range or bad Base64 ends up here, and then no dialog is shown.
                    e.printStackTrace()
                }
            }else if(data?.extras?.getInt("result_type")==2){
                //请求失败
                LogUtil.d(TAG,"二维码解析失败")
            }
        }
    }

    override fun getAllFragmentTags(): Array<String> {
        return FRAGMENT_ARRAY
    }

    override fun getActivityName(): String {
        return FacingInviteActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }

    companion object {
        private val FRAGMENT_ARRAY = arrayOf("")
        /**
         * Exposes the same array that getAllFragmentTags returns.
         */
        fun getFRAGMENT_ARRAY(): Array<String> {
            return FRAGMENT_ARRAY
        }
        const val REQUEST_CAMERA_PERM = 101
        const val REQUEST_CODE = 111
        const val INTENT_HEADER = "face_invite_header"
        const val INTENT_NAME = "face_invite_name"
        /**
         * Starts the screen from the given context with url and name stored under INTENT_HEADER
         * and INTENT_NAME. initView reads the avatar and name from PreferencesManager instead.
         */
        fun launch(context: Context,url:String,name:String){
            val intent = Intent(context,FacingInviteActivity::class.java)
            intent.putExtra(INTENT_HEADER,url)
            intent.putExtra(INTENT_NAME,name)
            context.startActivity(intent)
        }
    }
}
