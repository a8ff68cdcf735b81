/*
 * Shows a settings screen where a radio group picks the number stored under API_LEVEL in the
 * SHAREPREF_SETTINGS preferences. initView first checks the button matching the stored value, with
 * SERVER_API_HTTPS as the default when nothing is stored. Only then does it attach the listener
 * that writes each new choice back. Every time the activity stops, it blanks the stored user
 * fields in MMKV and PreferencesManager and posts 0 on the msg_login bus channel.
 */
package com.dorteto.settings.settings

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.settings.R
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.SharedPreferenceUtils
import com.tencent.mmkv.MMKV

@Route(path = "/settings/about")
class AboutActivity : AppCompatActivity() {

    private val TAG = LogUtil.createTag(AboutActivity::class.java)

    companion object {
        // These are the numbers persisted under API_LEVEL, one per radio button.
        const val TEST_API = 0
        const val SERVER_API_HTTPS = 1
        const val SERVER_API_HTTP = 2
        const val SHAREPREF_SETTINGS = "sharepref_settings"
        const val API_LEVEL = "api_level"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_about_activity)
        initView()
    }

    private fun initView() {
        var apiLevel = SharedPreferenceUtils.get(BaseApplication.getInstance() as Context, SHAREPREF_SETTINGS, API_LEVEL, SERVER_API_HTTPS)
        LogUtil.d("sguotao_test", "get level@initview:$apiLevel")
        // A stored value other than 0, 1 or 2 matches no branch, so no button starts checked.
        if (apiLevel == TEST_API) {
            findViewById<RadioButton>(R.id.settings_test_api).isChecked = true
        } else if (apiLevel == SERVER_API_HTTPS) {
            findViewById<RadioButton>(R.id.settings_server_api_https).isChecked = true
        } else if (apiLevel == SERVER_API_HTTP) {
            findViewById<RadioButton>(R.id.settings_server_api_http).isChecked = true
        }

        // The listener is attached after the initial isChecked call, so restoring the saved choice
        // does not fire it. From here on, each user change is written straight to preferences.
        val apiGroup = findViewById<RadioGroup>(R.id.settings_api_group)
        apiGroup?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.settings_test_api) {
                SharedPreferenceUtils.put(BaseApplication.getInstance() as Context, SHAREPREF_SETTINGS, API_LEVEL, TEST_API)
                LogUtil.d("sguotao_test", "set level:$TEST_API")
            } else if (checkedId == R.id.settings_server_api_https) {
                SharedPreferenceUtils.put(BaseApplication.getInstance() as Context, SHAREPREF_SETTINGS, API_LEVEL, SERVER_API_HTTPS)
                LogUtil.d("sguotao_test", "set level:$SERVER_API_HTTPS")
            } else if (checkedId == R.id.settings_server_api_http) {
                SharedPreferenceUtils.put(BaseApplication.getInstance() as Context, SHAREPREF_SETTINGS, API_LEVEL, SERVER_API_HTTP)
                LogUtil.d("sguotao_test", "set level:$SERVER_API_HTTP")
            }
        })
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...")

        // This runs on every onStop, not only when the activity finishes, so leaving the screen in
        // any way clears the user info string, uid, id, name, head image and sso_tk.
        MMKV.defaultMMKV().encode("user_infostr","")
        MMKV.defaultMMKV().encode("user_uid","")

        PreferencesManager.getInstance().userId = ""
        PreferencesManager.getInstance().userName = ""
        PreferencesManager.getInstance().userHeadImage = ""
        PreferencesManager.getInstance().sso_tk = ""
        LiveEventBus.get<Int>("msg_login").post(0)
    }

}
