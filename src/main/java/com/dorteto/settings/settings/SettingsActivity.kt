/*
 * Runs a settings screen: onCreate inflates the layout, attaches click handlers that mostly
 * navigate by router path, and starts two coroutines that fill in the cache size and the upgrade
 * hint. Those coroutines and the cache-clean confirm listener share one main-thread scope, which
 * onDestroy cancels so that unfinished work stops with the screen. Logging out clears the stored
 * user fields and posts 0 on the "msg_login" channel. onCreate observes that same channel and
 * finishes on 0, so a post of 0 from anywhere closes this screen. Views are looked up through
 * getters instead of stored fields.
 */
package com.dorteto.settings.settings

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.common.router.FeedBackService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.settings.R
import com.dorteto.settings.utils.CacheCleanManager
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.view.LoadingDialog
import com.letv.android.client.tools.upgrade.SyAutoUpdateLoader
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.UserCenterApi
import com.letv.core.config.LetvConfig
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.DialogUtil
import com.letv.core.utils.LetvUtils
import com.letv.core.utils.ToastUtils
import com.tencent.mmkv.MMKV
import android.widget.TextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * This route path lets other modules open the screen through ARouter without referencing the
 * class.
 */
@Route(path = "/settings/settings")
class SettingsActivity : LetvBaseActivity() {

    /**
     * Tag for the cache-size and upgrade-check debug logs below.
     */
    private val TAG = LogUtil.createTag(SettingsActivity::class.java)

    companion object {
        // Holds a single empty tag and is the array that getAllFragmentTags returns.
        val SETTINGS_FRAGMENT_ARRAY = arrayOf("")
    }

    /**
     * Uses the main dispatcher, so code inside its launches can touch views directly.
     */
    private val mainScope = MainScope()

    /**
     * Each getter calls findViewById on every access and throws if the id is missing. None of them
     * may be read before setContentView runs in onCreate.
     */
    private val settings_version: TextView get() = findViewById<TextView>(R.id.settings_version)!!
    private val settings_back_btn: View get() = findViewById<View>(R.id.settings_back_btn)!!
    private val settings_clean_cache: TextView get() = findViewById<TextView>(R.id.settings_clean_cache)!!
    private val settings_cache_size: TextView get() = findViewById<TextView>(R.id.settings_cache_size)!!
    private val settings_upgrade: TextView get() = findViewById<TextView>(R.id.settings_upgrade)!!
    private val settings_upgrade_tips: View get() = findViewById<View>(R.id.settings_upgrade_tips)!!
    private val settings_canceluser: View get() = findViewById<View>(R.id.settings_canceluser)!!
    private val settings_feedback: View get() = findViewById<View>(R.id.settings_feedback)!!
    private val settings_user_agreement: View get() = findViewById<View>(R.id.settings_user_agreement)!!
    private val settings_privacy: View get() = findViewById<View>(R.id.settings_privacy)!!
    private val settings_login_out: View get() = findViewById<View>(R.id.settings_login_out)!!
    private val settings_about: View get() = findViewById<View>(R.id.settings_about)!!
    private val settings_pcode: TextView get() = findViewById<TextView>(R.id.settings_pcode)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_activity)

        initView()

        // Because the activity is the lifecycle owner, the subscription ends with it. Only the
        // value 0, which loginOut posts, closes the screen; other values are ignored.
        LiveEventBus.get("msg_login", Int::class.java).observe(this, {
            if (it == 0) {
                finish()
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the cache-size and update-check jobs if they are still pending, so they do not
        // update views after destruction.
        mainScope.cancel()
    }

    private fun initView() {
        val versionname = LetvUtils.getClientVersionName()
        // The label is a fixed prefix followed by the client version name.
        settings_version?.text = "乐见$versionname"

        settings_back_btn?.setOnClickListener {
            this.finish()
        }


        // If computing the size throws, size stays empty, and showCacheTips then shows the arrow
        // instead of a size.
        mainScope.launch {
            var size = ""
            try {
                size = CacheCleanManager.getTotalCacheSize()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtil.d(TAG, "cache size:${size}")
            showCacheTips(size)
        }

        // Cleaning does not start on tap. It starts only when the dialog's confirm button runs
        // mConfirmListener.
        settings_clean_cache?.setOnClickListener() {
            DialogUtil.showDialog(
                this.getActivity(),
                this.getActivity().getString(R.string.settings_cache_clear_tips),
                null,
                0,
                "",
                "",
                null,
                mConfirmListener,
                0,
                0,
                0,
                0
            )
        }

        // needUpdate uses plain string inequality. With local "1.2" and server "1.3" it is true; a
        // null server version gives false; status 0 forces false whatever the versions are.
        mainScope.launch {
            val update = SyAutoUpdateLoader.checkUpdate()
            val versionname = LetvUtils.getClientVersionName()
            var needUpdate = update?.version != null && !(versionname == update?.version)
            if (update?.status == 0) {
                needUpdate = false
            }
            LogUtil.d(TAG, "check upgrade@SettinsActivity:${needUpdate}")
            showUpgradeTips(needUpdate)
            // The click listener is attached only after the check finishes, so tapping earlier
            // does nothing. The same possibly-null update result is handed to showUpdateInfo.
            settings_upgrade?.setOnClickListener {
                SyAutoUpdateLoader.showUpdateInfo(this@SettingsActivity, update)
            }
        }

        settings_canceluser?.setOnClickListener {
            ARouter.getInstance().build("/settings/canceluser").navigation()
        }

        settings_feedback?.setOnClickListener {
            // The object returned by navigation is cast to FeedBackService, and open is called
            // with this activity and 0.
            ARouter.getInstance().build("/setting/FeedBack").navigation().let {
                (it as FeedBackService).open(this, 0)
            }
        }

        settings_user_agreement?.setOnClickListener {
            // The agreement and privacy entries use the same webview route and type_key 1 and
            // differ only in the URL they load.
            ARouter.getInstance().build("/tools/leview_webview")
                .withInt("type_key", 1)
                .withString("type_load_url", UserCenterApi.getUsePrivacyUrl())
                .navigation(mContext)
        }

        settings_privacy?.setOnClickListener {
            ARouter.getInstance().build("/tools/leview_webview")
                .withInt("type_key", 1)
                .withString("type_load_url", UserCenterApi.getPrivacyProtocolUrl())
                .navigation(mContext)
        }

        // Login state is read only once, in initView, so the logout row is not refreshed later
        // while this screen stays open.
        if (PreferencesManager.getInstance().isLogin) {
            settings_login_out?.visibility = View.VISIBLE
            settings_login_out?.setOnClickListener {
                showLoginOutDialog()
            }
        } else {
            settings_login_out?.visibility = View.GONE
        }

        // The About entry is visible only in debug config, but its listener is attached either
        // way.
        settings_about?.visibility = if (LetvConfig.isDebug()) View.VISIBLE else View.GONE
        settings_about?.setOnClickListener {
            ARouter.getInstance().build("/settings/about").navigation()
        }

        settings_pcode?.text = LetvConfig.getPcode()
        // Long-pressing the version label toggles the pcode label
        settings_version?.setOnLongClickListener {
            val show = settings_pcode?.visibility
            if (show == View.VISIBLE) {
                settings_pcode?.visibility = View.GONE
            } else {
                settings_pcode?.visibility = View.VISIBLE
            }
            // Returning false reports the long press as not consumed.
            false
        }
        // Long-pressing the pcode label opens the log viewer
        settings_pcode?.setOnLongClickListener {
            val intent = Intent()
            // The log viewer is started with an explicit class instead of a router path.
            intent.setClass(this, LogActivity::class.java)
            startActivity(intent)
            false
        }
    }

    private fun showLoginOutDialog() {
        // Only the positive button does anything: it calls loginOut. The negative button just lets
        // the dialog close.
        val builder = AlertDialog.Builder(this)
            .setTitle("退出确认")
            .setMessage("退出当前账号，将不能同步收藏，点赞和分享等")
            .setPositiveButton("确定") { dialog, which -> loginOut() }
            .setNegativeButton("取消") { dialog, which ->
                //取消按钮事件
            }
        val dialog: AlertDialog = builder.create()
        dialog.show()

    }


    /**
     * The confirm button dismisses the prompt and builds a loading dialog that cannot be cancelled
     * by the user, then runs cleanCache in the shared scope. The loading dialog is shown only when
     * cleaning reports onStart.
     */
    private val mConfirmListener =
        DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val warnMsg = resources.getText(R.string.settings_cache_clearing).toString()
            val dialog = LoadingDialog(this.getActivity(), warnMsg)
            dialog.setCancelable(false)
            mainScope.launch {
                CacheCleanManager.cleanCache(object : CacheCleanManager.CacheCleanListener {

                    override fun onStart() {
                        // UI work in both callbacks goes through runOnUiThread, so it works on
                        // whichever thread CacheCleanManager calls it from.
                        runOnUiThread { dialog.show() }
                    }

                    override fun onSuccess() {
                        runOnUiThread {
                            // The success toast and the reset appear only if the loading dialog is
                            // still showing. Passing an empty string puts the cache row back into
                            // its arrow state.
                            if (dialog.isShowing) {
                                dialog.cancel()
                                ToastUtils.showToast(
                                    getActivity(),
                                    R.string.settings_cache_clean_success
                                )
                                showCacheTips("")
                            }
                        }
                    }
                })
            }
        }


    /**
     * A null, empty or blank size hides the size text and shows a right arrow. Any other value
     * removes the arrow and shows the text.
     */
    public fun showCacheTips(cacheSize: String) {
        if (cacheSize.isNullOrBlank()) {
            var drawable = resources.getDrawable(R.drawable.icon_arrow_right)
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first.
            drawable.setBounds(
                0,
                0, drawable.getMinimumWidth(), drawable.getMinimumHeight()
            );
            settings_clean_cache.setCompoundDrawables(null, null, drawable, null)
            settings_cache_size?.visibility = View.GONE
        } else {
            settings_clean_cache.setCompoundDrawables(null, null, null, null)
            settings_cache_size?.visibility = View.VISIBLE
            settings_cache_size?.text = cacheSize
        }
    }

    /**
     * This mirrors showCacheTips: true shows the tips view with no arrow, and false shows the
     * arrow and hides the tips.
     */
    private fun showUpgradeTips(show: Boolean) {
        if (show) {
            settings_upgrade?.setCompoundDrawables(null, null, null, null)
            settings_upgrade_tips?.visibility = View.VISIBLE
        } else {
            var drawable = resources.getDrawable(R.drawable.icon_arrow_right)
            drawable.setBounds(
                0,
                0, drawable.getMinimumWidth(), drawable.getMinimumHeight()
            );
            settings_upgrade.setCompoundDrawables(null, null, drawable, null)
            settings_upgrade_tips?.visibility = View.GONE
        }
    }

    /**
     * Writes empty strings to two MMKV keys and four PreferencesManager fields. It then posts 0,
     * which this activity's own observer also receives, before calling finish.
     */
    private fun loginOut() {
        MMKV.defaultMMKV().putString("user_infostr", "")
        MMKV.defaultMMKV().putString("user_uid", "")
        PreferencesManager.getInstance().userId = ""
        PreferencesManager.getInstance().userName = ""
        PreferencesManager.getInstance().userHeadImage = ""
        PreferencesManager.getInstance().sso_tk = ""
        LiveEventBus.get<Int>("msg_login").post(0)
        finish()
    }

    override fun getAllFragmentTags(): Array<String> {
        // Returns the shared companion array, not a copy.
        return SETTINGS_FRAGMENT_ARRAY
    }

    override fun getActivityName(): String {
        // Returns the simple class name, "SettingsActivity".
        return SettingsActivity::class.java.getSimpleName()
    }

    override fun getActivity(): Activity {
        // Lets code that calls the base class's getActivity use this activity as its context.
        return this
    }
}
