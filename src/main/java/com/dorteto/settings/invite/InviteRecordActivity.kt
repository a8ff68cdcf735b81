/*
 * Shows a user's invite records: it loads them from the server once, fills four activity counters
 * and sets up a two-tab pager with the cash records. onCreate sets the layout and calls initView,
 * which launches a coroutine on mainScope. That coroutine suspends in loadData until the EasyHttp
 * callback resumes it, then updates the views on the main thread. onDestroy cancels mainScope, so
 * a load still pending when the screen closes never touches its views.
 */
package com.dorteto.settings.invite

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.settings.R
import com.dorteto.settings.adapter.InviteRecordPagerAdapter
import com.dorteto.settings.bean.InviteRecordBean
import com.dorteto.settings.view.InviteRecordTabPageIndicator
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.view.LeTouchImageView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Route(path = "/settings/invite_records")
class InviteRecordActivity : LetvBaseActivity() {
    private var mAdapter: InviteRecordPagerAdapter? = null
    /**
     * Log tag shared by the page-scroll listener and the network error callback.
     */
    val TAG = LogUtil.createTag(InviteRecordActivity::class.java)
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_ir_activity)
        initView()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the suspended coroutine in initView stops and skips
        // its view updates.
        mainScope.cancel()
        super.onDestroy()
    }

    private fun initView() {
        mAdapter = InviteRecordPagerAdapter(supportFragmentManager, this)
        // Page titles in pager order: the son title is page 0 and the grandson title is page 1.
        val list = arrayListOf(
            getString(R.string.settings_invite_son),
            getString(R.string.settings_invite_grandson)
        )
        mainScope.launch {
            val data: InviteRecordBean?
            try {
                // An exception from loadData ends the coroutine quietly and leaves the counters
                // and pager unset.
                data = loadData()
            } catch (exception: Exception) {
                return@launch
            }
            // A null result means the request failed, the result was not OK or it had no data; the
            // screen then stays unpopulated.
            if (data == null) {
                return@launch
            }

            // Each counter shows the 7-day or 30-day count for invitee or ginvitee, or an empty
            // string when that group or count is null.
            findViewById<TextView>(R.id.settings_ir_7_son_number)?.text =
                data.invitee?.activity7?.toString() ?: ""
            findViewById<TextView>(R.id.settings_ir_7_grandson_number)?.text =
                data.ginvitee?.activity7?.toString() ?: ""
            findViewById<TextView>(R.id.settings_ir_30_son_number)?.text =
                data.invitee?.activity30?.toString() ?: ""
            findViewById<TextView>(R.id.settings_ir_30_grandson_number)?.text =
                data.ginvitee?.activity30?.toString() ?: ""
            // The pager gets its adapter before the titles and the cash and gcash records are
            // handed to the adapter.
            findViewById<ViewPager>(R.id.settings_ir_viewpager)?.adapter = mAdapter
            mAdapter?.setData(list)
            mAdapter?.setRecords(data.cash, data.gcash)
            // The indicator is bound only after the pager has its adapter, then it selects the
            // first tab.
            findViewById<InviteRecordTabPageIndicator>(R.id.settings_ir_indicator)?.setViewPager(
                findViewById<ViewPager>(R.id.settings_ir_viewpager)
            )
            findViewById<InviteRecordTabPageIndicator>(R.id.settings_ir_indicator)
                ?.setCurrentItem(0)
            findViewById<InviteRecordTabPageIndicator>(R.id.settings_ir_indicator)?.setOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // Only scroll positions are logged; selection and state changes do
                        // nothing.
                        LogUtil.d(TAG, "position:$position")
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }
                })
        }
        // Registered outside the coroutine, so back works while loading or after a failure.
        findViewById<LeTouchImageView>(R.id.settings_ir_back)?.setOnClickListener {
            finish()
        }
    }

    // Resumes with null when the request fails or the result is not OK
    suspend fun loadData(): InviteRecordBean? = suspendCancellableCoroutine { continuation ->
        EasyHttp.get("/v1/invite/records")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .params("uid", PreferencesManager.getInstance().userId)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    LogUtil.e(TAG, e)
                    continuation.resume(null)
                }

                override fun onSuccess(t: String) {
                    // The anonymous TypeToken keeps the generic LetvApiResult<InviteRecordBean>
                    // type so Gson can build the nested data object.
                    val bean: LetvApiResult<InviteRecordBean> = GsonUtils.fromJson(
                        t, object : TypeToken<LetvApiResult<InviteRecordBean>>() {
                        }.type
                    )
                    // An OK result can still carry null data, and initView treats that the same as
                    // an error.
                    if (bean.isOk)
                        continuation.resume(bean.data)
                    else
                        continuation.resume(null)
                }
            })
    }

    companion object {
        /**
         * One empty-string tag, returned as the activity's fragment tags.
         */
        val FRAGMENT_ARRAY = arrayOf("")
    }

    override fun getAllFragmentTags(): Array<String> {
        return FRAGMENT_ARRAY
    }

    override fun getActivityName(): String {
        return InviteRecordActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }
}
