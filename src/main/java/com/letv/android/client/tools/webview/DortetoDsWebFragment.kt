/*
 * Hosts a bridge-enabled web view in a fragment that loads a URL passed in its arguments, with a
 * toolbar offering back, close and an overflow menu. onViewCreated reads the URL first, then
 * initWebView attaches the page and chrome clients and a JavaScript object and starts the load,
 * then initView wires the toolbar buttons. The page client shows or hides the close button
 * depending on whether the started page is the target URL, and the chrome client copies each
 * received title into the toolbar. Resume, pause and teardown are forwarded to the web view, and
 * key presses reach it through onFragmentKeyDown.
 */
package com.letv.android.client.tools.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.R
import com.letv.android.client.tools.util.LogUtil
import com.letv.shortvideo.dsbridge.DWebView

class DortetoDsWebFragment : LetvBaseFragment(), FragmentKeyDown {
    /**
     * Holds the DWebView found in the layout; it is null until initWebView runs and stays set but
     * destroyed after onDestroyView.
     */
    private var mAgentWeb: DWebView? = null
    private val TAG = "DortetoDsWebFragment"
    private val mPermissionInterceptor = PermissionInterceptor { _, _, _ ->
        false
    }

    /**
     * Empty until onViewCreated reads URL_KEY; each started page URL is compared to it by exact
     * string equality.
     */
    var targetUrl: String = ""
    companion object {

        const val URL_KEY = "url_key"
        /**
         * A null bundle leaves arguments unset, so targetUrl falls back to an empty string.
         */
        fun newInstance(bundle: Bundle?): DortetoDsWebFragment {
            val dortetoWebFragment = DortetoDsWebFragment()
            bundle?.apply {
                dortetoWebFragment.arguments = this
            }
            return dortetoWebFragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(TAG, "onCreateView...")
        return inflater.inflate(R.layout.dorteto_fragment_dsweb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...")
        // Must run before initWebView, which loads targetUrl.
        targetUrl = arguments?.getString(URL_KEY) ?: ""
        initWebView()
        initView()
        mAgentWeb?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun initWebView() {
        // Depends on the inflated view, so it only finds the web view from onViewCreated onward.
        mAgentWeb = view?.findViewById(R.id.bridge_web_view)
        DWebView.setWebContentsDebuggingEnabled(false)
        mAgentWeb?.webViewClient = mWebViewClient
        mAgentWeb?.webChromeClient = mWebChromeClient
        // The arguments are evaluated only when mAgentWeb is non-null, so the cast never sees
        // null; the object is registered with a null namespace.
        mAgentWeb?.addJavascriptObject(DorteToDsJsApi(this, mAgentWeb as DWebView), null)
        mAgentWeb?.clearHistory()
        mAgentWeb?.loadUrl(targetUrl)

    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false when there is no web view, so the host handles the key itself.
        return mAgentWeb?.onKeyDown(keyCode, event) ?: false
    }

    override fun onResume() {
        mAgentWeb?.onResume()
        LogUtil.d(TAG, "onResume...")
        super.onResume()
    }


    override fun onPause() {
        mAgentWeb?.onPause()
        LogUtil.d(TAG, "onPause...")
        super.onPause()
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "onDestroyView...")
        // History is cleared and child views detached before destroy, all before the base class
        // tears down the view.
        mAgentWeb?.clearHistory()
        mAgentWeb?.removeAllViews()
        mAgentWeb?.destroy()
        super.onDestroyView()
    }

    private var mPopupMenu: PopupMenu? = null
    private fun initView() {
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            // With no web view the comparison yields false, so the else branch runs and the
            // safe-call goBack does nothing; the activity is not finished.
            if (mAgentWeb?.canGoBack() == false) {
                activity?.finish()
            } else {
                mAgentWeb?.goBack()
            }
        }
        view?.findViewById<ImageView>(R.id.iv_finish)?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<ImageView>(R.id.iv_more)?.setOnClickListener {
            showPoPup(it)
        }
        // The close button starts hidden and appears only once a page other than targetUrl starts
        // loading.
        pageNavigator(View.GONE)
    }

    /**
     * 设置关闭按钮与分隔线的可见性
     */
    private fun pageNavigator(tag: Int) {
        view?.findViewById<ImageView>(R.id.iv_finish)?.visibility = tag
        view?.findViewById<View>(R.id.view_line)?.visibility = tag
    }

    private var mWebViewClient: WebViewClient = object : WebViewClient() {
        // Start times keyed by URL; a reload overwrites the entry and entries are never removed.
        private val timer = HashMap<String, Long>()
        // A redirect or a URL differing only by a trailing slash counts as a different page and
        // shows the close button.
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d(TAG, "onPageStarted:mUrl:" + url + " ,target:" + targetUrl)
            timer[url] = System.currentTimeMillis()
            //跳转到目标页以外的页面时，顶部导航栏需要显示叉号
            if (url == targetUrl) {
                pageNavigator(View.GONE)
            } else {
                pageNavigator(View.VISIBLE)
            }
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            val end = System.currentTimeMillis()
            // If no start time was recorded for this URL the subtraction uses 0, so the logged
            // time is the raw clock value rather than a duration.
            LogUtil.d(TAG, "onPageFinished:page mUrl:" + url + " ,used time:" + (end - (timer.get(url) ?: 0)))
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // The base call keeps the default handling, which cancels the load; this override only
            // adds a log line.
            super.onReceivedSslError(view, handler, error)

            LogUtil.d(TAG, "onReceivedSslError...")
        }
    }

    private var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title clears the toolbar text.
            this@DortetoDsWebFragment.view?.findViewById<TextView>(R.id.toolbar_title)?.text = title
            LogUtil.d(TAG, "onReceivedTitle..." + title)
        }
    }

    private fun showPoPup(view: View) {
        // The menu is built on the first tap and reused afterwards, so it stays anchored to the
        // view passed the first time.
        if (mPopupMenu != null) {
            mPopupMenu?.show()
        } else {
            mPopupMenu = PopupMenu(activity as Context, view)
            mPopupMenu?.inflate(R.menu.toolbar_menu)
            mPopupMenu?.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.refresh -> {
                        mAgentWeb?.reload()
                    }
                    R.id.copy -> {
                        val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val mClipData = ClipData.newPlainText(null, mAgentWeb?.url)
                        cm?.setPrimaryClip(mClipData)
                    }
                    R.id.default_browser -> {
                        openBrowser(mAgentWeb?.url)
                    }
                    R.id.default_clean -> {
                        mAgentWeb?.clearCache(true)
                        Toast.makeText(activity as Context, "已清理缓存", Toast.LENGTH_SHORT).show()
                    }
                    else -> return@setOnMenuItemClickListener false
                }
                // Handled items return true; any other id returns false from the else branch.
                return@setOnMenuItemClickListener true
            }
            mPopupMenu?.show()
        }
    }

    /**
     * 使用系统浏览器打开链接
     */
    private fun openBrowser(targetUrl: String?) {
        if (targetUrl.isNullOrEmpty() || targetUrl.startsWith("file://")) {
            Toast.makeText(context, "$targetUrl 该链接无法使用浏览器打开", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        // This string equals Intent.ACTION_VIEW, so the system picks an app that can open the
        // parsed URI.
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(targetUrl)
        intent.data = contentUrl
        startActivity(intent)
    }

    private fun getSettings(): IAgentWebSettings<*> {
        // Stores the AgentWeb it is bound to and passes downloader setup straight to the base
        // class.
        return object : AbsAgentWebSettings() {
            private var _agentWeb: AgentWeb? = null

            protected override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                this._agentWeb = agentWeb
            }

            override fun setDownloader(webView: WebView?, downloadListener: DownloadListener?): WebListenerManager {
                return super.setDownloader(webView, downloadListener)
            }
        }
    }

    override fun getTagName(): String {
        // Reuses the logging tag as the fragment's tag name.
        return TAG
    }

    override fun getContainerId(): Int {
        return 0
    }
}
