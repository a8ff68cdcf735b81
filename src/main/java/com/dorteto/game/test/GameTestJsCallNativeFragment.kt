/*
 * Shows a full-window test dialog whose web view loads a local HTML page that calls into JsApi.
 * getInstance hands out one shared instance. The bridge object is wired and the page loaded in
 * onViewCreated, and the window is sized in onActivityCreated. show removes this fragment from the
 * manager before showing it again.
 */
package com.dorteto.game.test

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.dorteto.game.R
import com.dorteto.game.api.JsApi
import com.letv.core.config.LeViewConfig
import com.letv.shortvideo.dsbridge.DWebView

class GameTestJsCallNativeFragment : DialogFragment() {

    private val TAG = "tester_js"

    companion object {
        /**
         * Created lazily; the synchronized block checks again so that two callers don't both build
         * an instance.
         */
        private var sInstance: GameTestJsCallNativeFragment? = null
        @JvmStatic
        fun getInstance(): GameTestJsCallNativeFragment =
            sInstance ?: synchronized(GameTestJsCallNativeFragment::class.java) {
                sInstance ?: GameTestJsCallNativeFragment().also { sInstance = it }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.game_test_js_call_native_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent background plus MATCH_PARENT sizes make the dialog fill the window.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Remote debugging of the web content follows the debug config flag.
        DWebView.setWebContentsDebuggingEnabled(LeViewConfig.isDebug())
        // The bridge object is added with no namespace before the page loads, so calls made by the
        // page can reach JsApi.
        requireView().findViewById<DWebView>(R.id.game_webview_test)!!.addJavascriptObject(JsApi(), null)
        requireView().findViewById<DWebView>(R.id.game_webview_test)!!.loadUrl("file:///android_asset/js-call-native.html")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            // The fragment is removed first, so a repeat show of the shared instance starts from a
            // removed state. Any exception from either step is printed and swallowed.
            fragmentTransaction.remove(this).commit()
            super.show(manager, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
