/*
 * Fetches the serialization service, then copies the routed fragment's "cid" and "vid" arguments
 * into mCid and mVid.
 */
package com.dorteto.shortvideo.video.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FeedPagerFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun  inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FeedPagerFragment
        // Arguments must be non-null; a missing "vid" reads as 0.
        substitute.mCid = substitute.getArguments()!!.getString("cid")
        substitute.mVid = substitute.getArguments()!!.getLong("vid")
    }

}
