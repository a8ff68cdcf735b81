/*
 * Routed screen that reads a type and a URL from its intent and places the matching web fragment
 * into its container. onCreate injects the intent extras, then opens the fragment chosen by
 * typeKey. Only TYPE_LOAD adds a fragment, an AgentWebFragment; any other value commits an empty
 * transaction and leaves the container blank.
 */
package com.letv.android.client.tools.webview

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.R
import com.letv.android.client.tools.util.LogUtil

@Route(path = "/tools/leview_webview")
class LeViewWebViewActivity : LetvBaseActivity() {

    private val TAG = "Le_Web"

    override fun onPermissionsGranted(perms: MutableList<String>?) {
        super.onPermissionsGranted(perms)
    }

    companion object {
        /**
         * 利用AgentWeb 加载一般链接
         */
        const val TYPE_LOAD = 1
        const val TYPE_DOWNLOAD = 2
        /**
         * 利用DsWeb 加载一般链接
         */
        const val TYPE_DS_LOAD = 4
        /**
         * 加载链接跳转的key
         */
        const val INTENT_KEY = "type_key"
        /**
         * Intent extra carrying the URL; it and INTENT_KEY match the keys the injector reads.
         */
        const val INTENT_LOAD_URL = "type_load_url"
    }

    // 由 ARouter 注入，见 LeViewWebViewActivity$$ARouter$$Autowired
    @JvmField
    var typeKey: Int = -1

    @JvmField
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leview_webview)
        // Must run before openFragment, which reads the typeKey and url filled in here.
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG, "webview:typekey:$typeKey,url:$url")
        openFragment(typeKey)
    }

    private fun openFragment(typeKey: Int) {
        var transaction = supportFragmentManager?.beginTransaction()
        when (typeKey) {
            TYPE_LOAD -> {
                // The URL goes into the fragment arguments under URL_KEY; a null url makes the
                // fragment load an empty string.
                var fragment = AgentWebFragment.newInstance(Bundle().apply { putString(AgentWebFragment.URL_KEY, url) })
                transaction?.add(R.id.container_framelayout, fragment, AgentWebFragment::class.java.simpleName)
            }
        }
        transaction?.commit();
    }

    override fun getActivityName(): String {
        return TAG
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getAllFragmentTags(): Array<String>? {
        return null
    }


}
