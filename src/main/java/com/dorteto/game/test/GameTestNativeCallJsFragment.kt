/*
 * Hosts a full-screen dialog with a web view that loads a bundled HTML page, plus buttons that
 * each ask the page to run a named JavaScript handler, or check whether one exists, and then show
 * the answer in a toast. onViewCreated wires every button to onClick and starts the page load.
 * onClick picks the call by button id, and showToast turns whatever comes back into text. One
 * shared instance comes from the companion object, and the overridden show removes that instance
 * before showing it again.
 */
package com.dorteto.game.test

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorteto.game.R
import com.letv.shortvideo.dsbridge.DWebView
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Acts as its own click listener, so one when-block in onClick dispatches all buttons.
 */
class GameTestNativeCallJsFragment : DialogFragment(), View.OnClickListener {

    private val TAG = "jdoe_js"

    /**
     * Inflates without attaching to the container, because the dialog adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_test_native_call_js_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The null-checked calls skip this styling when there is no dialog or window; otherwise
        // the window becomes transparent and fills the screen in both directions.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup tolerates null, so a button missing from the layout is left unwired instead
        // of failing.
        this.view?.findViewById<Button>(R.id.game_addValue)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_append)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_startTimer)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_synAddValue)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_synGetInfo)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_asynAddValue)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_asynGetInfo)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_hasMethodAddValue)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_hasMethodXX)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_hasMethodAsynAddValue)?.setOnClickListener(this)
        this.view?.findViewById<Button>(R.id.game_hasMethodAsynXX)?.setOnClickListener(this)
        // This is a static call, so it enables web contents debugging beyond this one view.
        DWebView.setWebContentsDebuggingEnabled(true)
        // 加载本地html
        this.view?.findViewById<DWebView>(R.id.game_test_webview)?.loadUrl("file:///android_asset/native-call-js.html")
    }


    /**
     * Every branch looks up the web view again and asserts it is non-null, so it relies on the
     * view being present when a click arrives; ids with no branch fall into the empty else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.game_addValue ->
                // JavaScript端接口名addValue，并传入参数3,4
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("addValue", arrayOf(3, 4)) {
                            // The lambda's parameter type states the type the handler's answer is
                            // expected in; for addValue the arguments 3 and 4 go as an array and
                            // the Int answer is toasted.
                            value: Int -> showToast(value)
                        }
            R.id.game_append ->
                // JavaScript端接口名append，并传入三个字符串参数
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("append", arrayOf("I", "love", "you")) {
                            value: String -> showToast(value)
                        }
            R.id.game_startTimer ->
                // JavaScript端接口名startTimer
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("startTimer") {
                            value: Int -> showToast(value)
                        }
            // Dotted names put a namespace before the method name; the syn and asyn branches call
            // the same names under different namespaces, with addValue given 5 and 6 in both.
            R.id.game_synAddValue ->
                // 传入命名空间syn，调用同步接口
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("syn.addValue", arrayOf(5, 6)) {
                            value: Int -> showToast(value)
                        }
            // getInfo takes no arguments, and its answer is expected as a JSONObject whose
            // toString becomes the toast text.
            R.id.game_synGetInfo -> {
                // 传入命名空间syn，调用同步接口
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("syn.getInfo") {
                            value: JSONObject -> showToast(value)
                        }
            }
            R.id.game_asynAddValue ->
                // 传入命名空间asyn，调用异步接口
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("asyn.addValue", arrayOf(5, 6)) {
                            value: Int -> showToast(value)
                        }
            R.id.game_asynGetInfo -> {
                // 传入命名空间asyn，调用异步接口
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .callHandler("asyn.getInfo") {
                            value: JSONObject -> showToast(value)
                        }
            }
            // hasJavascriptMethod reports through a Boolean callback whether the page exposes a
            // handler with that name; the XX checks pair with the addValue ones.
            R.id.game_hasMethodAddValue ->
                // 是否存在JavaScript端接口名为addValue的方法
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .hasJavascriptMethod("addValue") {
                            value: Boolean -> showToast(value)
                        }
            R.id.game_hasMethodXX ->
                // 是否存在JavaScript端接口名为XX的方法
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .hasJavascriptMethod("XX") {
                            value: Boolean -> showToast(value)
                        }
            // Namespaced checks use the same dotted form as callHandler.
            R.id.game_hasMethodAsynAddValue ->
                // 传入命名空间asyn，是否存在异步接口addValue
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .hasJavascriptMethod("asyn.addValue") {
                            value: Boolean -> showToast(value)
                        }
            R.id.game_hasMethodAsynXX ->
                // 传入命名空间asyn，是否存在异步接口XX
                view?.findViewById<DWebView>(R.id.game_test_webview)!!
                        .hasJavascriptMethod("asyn.XX") {
                            value: Boolean -> showToast(value)
                        }
            else -> {
            }
        }
    }

    /**
     * Any value is turned into text with toString, so ints, strings, booleans and JSON objects all
     * display, with the host activity as context.
     */
    private fun showToast(o: Any) {
        Toast.makeText(activity, o.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * The fragment is a shared instance, so it is removed in a transaction before super.show adds
     * it again; an exception from either step is printed and swallowed, leaving the dialog
     * unshown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Holds the single lazily created instance; nothing here ever resets it.
         */
        private var sInstance: GameTestNativeCallJsFragment? = null

        val instance: GameTestNativeCallJsFragment
            @JvmStatic get() {
                // Checks once without the lock and again inside it, so two threads racing on first
                // access create only one fragment.
                if (sInstance == null) {
                    synchronized(GameTestNativeCallJsFragment::class.java) {
                        if (sInstance == null) {
                            sInstance = GameTestNativeCallJsFragment()
                        }
                    }
                }
                return sInstance!!
            }
    }
}
