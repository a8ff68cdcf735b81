/*
 * Fills LeViewWebViewActivity's typeKey and url from its launching intent when ARouter injects it.
 */
package com.letv.android.client.tools.webview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 按类名查找此注入器，名称需保持不变
class `LeViewWebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val  substitute = target as LeViewWebViewActivity
        // Falls back to the field's current value when the extra is absent, while url becomes null
        // instead.
        substitute . typeKey =substitute.getIntent().getIntExtra("type_key", substitute.typeKey)
        substitute . url =substitute.getIntent().getStringExtra("type_load_url")
    }
}
