/*
 * Hosts a web page inside a fragment using the AgentWeb library, loading the URL passed in its
 * arguments and wiring a toolbar around it. onViewCreated builds the AgentWeb instance with its
 * clients, settings and error page, then initView hooks up the back, close and more buttons. The
 * WebViewClient shows the close button and divider only while a page other than the starting URL
 * is loading, and the chrome client copies each page title into the toolbar. Lifecycle callbacks
 * forward resume, pause and destroy to AgentWeb, and key events reach it through FragmentKeyDown.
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
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.just.agentweb.WebViewClient
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.R
import com.letv.android.client.tools.util.LogUtil

class AgentWebFragment : LetvBaseFragment(), FragmentKeyDown {

    private val TAG = "Le_Web"

    /**
     * Null until onViewCreated builds it; every use goes through safe calls, so calls made before
     * then do nothing.
     */
    private var mAgentWeb: AgentWeb? = null

    /**
     * Built lazily on the first tap of the more button and reused afterwards.
     */
    private var mPopupMenu: PopupMenu? = null

    /**
     * Starting URL read from the arguments; each started page is compared with it to decide
     * whether the close button shows.
     */
    var targetUrl: String = ""

    companion object {
        const val URL_KEY = "url_key"
        /**
         * Arguments are set only when non-null; with null args targetUrl later becomes an empty
         * string.
         */
        fun newInstance(args: Bundle?): AgentWebFragment {
            val fragment = AgentWebFragment()
            args?.let {
                fragment.arguments = args
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(TAG, "onCreateView...")
        return inflater.inflate(R.layout.fragment_agentweb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...")
        targetUrl = arguments?.getString(URL_KEY) ?: ""

        // The fragment's root view is cast to LinearLayout, so the inflated layout's root must be
        // one or this throws. AgentWeb is built and starts loading targetUrl in one chain, and the
        // extra cookie header is attached only to requests for targetUrl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(view as LinearLayout, -1, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .additionalHttpHeader(targetUrl, "cookie", "YOUR_COOKIE_VALUE")
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(targetUrl)
        // initView runs after loading has started; it hides the close button, and onPageStarted
        // may then toggle it again.
        initView();
        // Registers the bridge object under the JavaScript name "android"; the non-null assertion
        // holds because mAgentWeb was just assigned.
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", DorteToAndroidInterface(mAgentWeb!!, activity))

        mAgentWeb?.webCreator?.webView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    override fun onResume() {
        // The web view is resumed before the superclass callback, and onPause pauses it in the
        // same order.
        mAgentWeb?.webLifeCycle?.onResume()
        LogUtil.d(TAG, "onResume...")
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        LogUtil.d(TAG, "onPause...")
        super.onPause()
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false when AgentWeb has not been built yet, leaving the key to the caller.
        return mAgentWeb?.handleKeyEvent(keyCode, event) ?: false
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "onDestroyView...")
        // The cache is cleared before the web lifecycle is destroyed, while the web view still
        // exists.
        mAgentWeb?.clearWebCache()
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    private val mPermissionInterceptor = PermissionInterceptor { url, permissions, action -> false }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        // Start time per URL, keyed by the exact URL string; entries are overwritten on reload and
        // never removed.
        private val timer = HashMap<String, Long>()

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d(TAG, "onPageStarted:mUrl:$url ,target:$targetUrl")
            timer[url] = System.currentTimeMillis()
            // Exact string match: a redirect or any other page makes the close button and divider
            // visible, and returning to targetUrl hides them.
            if (url == targetUrl) {
                pageNavigator(View.GONE)
            } else {
                pageNavigator(View.VISIBLE)
            }
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            val overTime = System.currentTimeMillis()
            // A URL finished without a recorded start uses 0, so the logged time is then the
            // current epoch milliseconds; otherwise a start of 1000 and a finish of 1450 logs 450.
            val startTime = timer[url] ?: 0
            LogUtil.d(TAG, "onPageFinished:page mUrl:$url ,used time:" + (overTime - startTime))
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            LogUtil.d(TAG, "onReceivedSslError...")
        }
    }

    private val mWebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Uses the fragment's own view rather than the WebView parameter, hence the qualified
            // this.
            this@AgentWebFragment.view?.findViewById<TextView>(R.id.toolbar_title)?.text = title
            LogUtil.d(TAG, "onReceivedTitle...$title")
        }
    }

    private fun initView() {
        // Back first walks the web history; only when AgentWeb reports nothing to go back to is
        // the activity finished.
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { v ->
            if (mAgentWeb?.back() == false) {
                activity?.finish()
            }
        }
        view?.findViewById<ImageView>(R.id.iv_finish)?.setOnClickListener { v ->
            activity?.finish()
        }
        view?.findViewById<ImageView>(R.id.iv_more)?.setOnClickListener { v ->
            showPoPup(v)
        }
        pageNavigator(View.GONE)
    }

    /**
     * Toggles the close button and its divider together.
     */
    private fun pageNavigator(visibility: Int) {
        view?.findViewById<ImageView>(R.id.iv_finish)?.visibility = visibility
        view?.findViewById<View>(R.id.view_line)?.visibility = visibility
    }

    private fun showPoPup(view: View) {
        // The menu and its listener are created once; later taps just show it again at its first
        // anchor.
        mPopupMenu?.run {
            mPopupMenu?.show()
        } ?: run {
            mPopupMenu = PopupMenu(activity, view)
            mPopupMenu?.inflate(R.menu.toolbar_menu)
            mPopupMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    // Handled items return true; unknown ids return false so the click is not
                    // consumed.
                    when (item?.itemId) {
                        R.id.refresh -> {
                            mAgentWeb?.urlLoader?.reload()
                        }
                        R.id.default_clean -> {
                            mAgentWeb?.clearWebCache()
                            Toast.makeText(activity, "已清理缓存", Toast.LENGTH_SHORT).show()
                        }
                        R.id.default_browser -> {
                            // Uses the web view's current URL, not targetUrl, so it follows any
                            // navigation.
                            openBrowser(mAgentWeb?.webCreator?.webView?.url)
                        }
                        R.id.copy -> {
                            (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.setPrimaryClip(ClipData.newPlainText(null, mAgentWeb?.webCreator?.webView?.url))
                        }
                        else -> return false
                    }
                    return true
                }
            })
            mPopupMenu?.show()
        }
    }

    private fun openBrowser(targetUrl: String?) {
        if (targetUrl?.isEmpty() == true || targetUrl?.startsWith("file://") == true) {
            Toast.makeText(context, "$targetUrl 该链接无法使用浏览器打开", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(targetUrl)
        startActivity(intent)
    }

    private fun getSettings(): com.just.agentweb.IAgentWebSettings<*> {
        // Settings object that keeps the AgentWeb it is bound to and delegates download handling
        // to the default implementation.
        return object : AbsAgentWebSettings() {
            private var _agentWeb: AgentWeb? = null

            override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
                _agentWeb = agentWeb
            }

            override fun setDownloader(webView: WebView?, downloadListener: DownloadListener?): WebListenerManager {
                return super.setDownloader(webView, downloadListener)
            }

        }
    }

    override fun getTagName(): String {
        return TAG
    }

    override fun getContainerId(): Int {
        return 0;
    }

}
