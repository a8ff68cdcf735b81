/*
 * Hosts a MyFollowFragment under a title chosen by the urlType extra, which the companion launch
 * call passes through ARouter to the /settings/follow_fans route. onCreate sets the layout, has
 * ARouter inject mType, then builds the view. This order lets both the title and the fragment see
 * the injected value, whereas calling initView before inject would always use the default 0.
 */
package com.dorteto.settings.settings

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dorteto.settings.R
import com.dorteto.settings.fragment.MyFollowFragment
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.view.LeTouchImageView

@Route(path = "/settings/follow_fans")
class MyFollowAndFansActivity : LetvBaseActivity() {

    companion object {
        const val URL_TYPE = "urlType"
        val FRAGMENT_ARRAY: Array<String> = arrayOf("")
        /**
         * A type of 0 opens the fans view and any other value opens the follow view. ARouter
         * navigates from the given activity.
         */
        fun launch(type: Int, activity: Activity) {
            ARouter.getInstance().build("/settings/follow_fans")
                    .withInt(URL_TYPE, type)
                    .navigation(activity)
        }

    }

    private val TAG = LogUtil.createTag(MyFollowAndFansActivity::class.java)
    @JvmField
    @Autowired(name = URL_TYPE)
    var mType: Int = 0

    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_my_follow_and_fans_activity)
        ARouter.getInstance().inject(this)
        initView()
        LogUtil.d(TAG, "mType:$mType")
    }

    private fun initView() {
        var backBtn = findViewById<LeTouchImageView>(R.id.settings_faf_back)
        if (backBtn != null) {
            backBtn.setOnClickListener {
                finish()
            }
        }

        title = if (mType == 0) {
            resources.getString(R.string.settings_faf_title_fans)
        } else {
            resources.getString(R.string.settings_faf_title_follow)
        }

        var titleView = findViewById<TextView>(R.id.settings_faf_title)
        if (titleView != null) {
            titleView.text = title
        }

        var fragment = MyFollowFragment.newInstance(mType)
        // replace discards any fragment already in fragment_faf, so the container holds only the
        // newly created list fragment.
        supportFragmentManager?.beginTransaction()?.replace(R.id.fragment_faf, fragment)?.commit()
    }

    override fun getAllFragmentTags(): Array<String> {
        return FRAGMENT_ARRAY
    }

    override fun getActivityName(): String {
        return MyFollowAndFansActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }
}
