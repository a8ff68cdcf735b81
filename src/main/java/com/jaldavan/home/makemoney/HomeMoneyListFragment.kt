/*
 * Shows the money-making task screen. On view creation it wires the click handlers and the task
 * list, fetches the base info from the server, and subscribes to bus messages that trigger a
 * refetch. A successful fetch fills the task adapter, the stone and withdraw totals and the title
 * amount. It also sets two fields, mForceVipEnable and mTaskOpenCount, which every task click
 * later passes to VipDialogManager. The Moku and XW SDKs are initialised only once both
 * READ_PHONE_STATE and READ_EXTERNAL_STORAGE are granted, either in onActivityCreated or in the
 * permission result callback. The Moku and XW task clicks repeat that check and ask again when it
 * fails.
 */
package com.jaldavan.home.makemoney

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.jaldavan.home.R
import com.jaldavan.home.makemoney.adapter.HomeTaskSourceAdapter
import com.jaldavan.home.makemoney.bean.MakeMoneyMainBean
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskSourceBean
import com.jaldavan.home.makemoney.bean.MakeMoneyVipDialogBean
import com.jaldavan.home.vip.VipDialogManager
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.SpannableStringUtil
import com.letv.android.client.tools.xw.XWManager
import com.letv.core.api.UserCenterApi
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.StringUtils
import com.umeng.analytics.MobclickAgent
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

class HomeMoneyListFragment : LetvBaseFragment(), ItemClickCallBack {
    /**
     * Created in initView and filled by updateView; it calls back into this fragment through
     * ItemClickCallBack when a task row is tapped.
     */
    private var mAdapter: HomeTaskSourceAdapter? = null
    /**
     * Raw amount string from the last successful fetch (yesterdayOre); it is reset to "0" on a
     * network error but left unchanged when the server answers with a non-OK result.
     */
    private var mCount = "0"
    private var mRootView: PublicLoadLayout? = null
    /**
     * Stays false until a fetch succeeds; it is then set from leworklimit == 1, so 1 gives true
     * and any other value gives false.
     */
    private var mForceVipEnable = false //强制会员弹窗总开关
    /**
     * Null until the first successful fetch, so a task tap before then passes null to
     * VipDialogManager.
     */
    private var mTaskOpenCount: MakeMoneyVipDialogBean? = null //会员弹窗打开次数总数
    private val TAG = "HomeOnlineMoney_list"
    /**
     * Both switches are read once when the fragment is constructed and are only logged in
     * onViewCreated.
     */
    private val mokuEnable = MokuManager.mokuEnable()
    private val xwEnable = XWManager.xwEnable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the layout in a PublicLoadLayout so loadData can show and clear its loading state
        // through loading() and finish().
        mRootView =
            PublicLoadLayout.createPage(mContext, R.layout.home_fragment_money_list, true)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both permissions are needed before either SDK is initialised; when one is missing, the
        // request goes through the parent fragment with REQUEST_CODE_PERMISSIONS.
        if (allPermissionsGranted()) {
            LogUtil.d(TAG, "已经获取到权限,初始化 moku sdk")
            initMoku()
            initXW()
        } else {
            LogUtil.d(TAG, "请求权限...")
            parentFragment?.requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
    }


    private fun allPermissionsGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        LogUtil.d(TAG, "请求权限结果回调1...")
        // Re-checks the permissions directly instead of reading grantResults, so the SDKs are
        // initialised only when every entry of REQUIRED_PERMISSIONS is granted.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                LogUtil.d(TAG, "取得用户授权，初始化 moku sdk...")
                initMoku()
                initXW()
            } else {
                LogUtil.d(TAG, "用户取消授权...")
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.d(TAG, "onViewCreated,蘑菇星球开关:$mokuEnable,闲玩开关:$xwEnable")
        // initView creates mAdapter before loadData can deliver rows to it, and registerMessages
        // binds to viewLifecycleOwner, which needs the view to exist.
        initView()
        loadData()
        registerMessages()
    }

    private fun initMoku() {
        MokuManager.init(activity)
    }
    private fun initXW(){
        XWManager.init()
    }
    private fun initView() {
        view?.findViewById<RelativeLayout>(R.id.home_money_tip_banner)?.setOnClickListener {
            ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext)
            // 友盟统计
            MobclickAgent.onEvent(mContext, "lesee_job_member_click")
        }
        val layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.home_tsource_rv)?.layoutManager = layoutManager
        // 数据
        mAdapter = HomeTaskSourceAdapter(
            activity, this
        )
        view?.findViewById<RecyclerView>(R.id.home_tsource_rv)?.adapter = mAdapter
        view?.findViewById<RelativeLayout>(R.id.home_layout_stone)?.setOnClickListener {
            ARouter.getInstance().build("/user/StoneDetail").navigation()
        }
        view?.findViewById<RelativeLayout>(R.id.home_layout_withdraw)?.setOnClickListener {
            ARouter.getInstance().build("/user/CashDetail").navigation()
        }
        view?.findViewById<ImageView>(R.id.home_stone_intro)?.setOnClickListener {
            ARouter.getInstance().build("/tools/leview_webview")
                .withInt("type_key", 1)
                .withString("type_load_url", UserCenterApi.getStoneIntroUrl())
                .navigation()
        }
    }

    private fun updateView(datas: MutableList<MakeMoneyTaskSourceBean>) {
        // The adapter is told the whole data set changed, so every row rebinds after each fetch.
        mAdapter?.updateData(datas)
        mAdapter?.notifyDataSetChanged()
    }

    private fun updateTitleView() {
        // 金额
        val money = StringUtils.formatFtoY(mCount)
        // Formats mCount through StringUtils and styles it with SpannableStringUtil; this runs
        // after every reply, success or failure.
        view?.findViewById<TextView>(R.id.home_money_count)?.text = SpannableStringUtil.getHomeMoneyCount(money)
    }

    override fun openLeviewTask() {
        ReportManager.umengReport("乐见兼职任务", "lesee_job_new", "click")
        // The four task entries differ only in their report event and the tag string passed here;
        // the switch and count come from the last successful loadData.
        VipDialogManager.openDialog(
            activity,
            childFragmentManager,
            "lework",
            mForceVipEnable,
            mTaskOpenCount
        )
    }

    override fun openMokuTask() {
        // Moku and XW taps are gated on the same permissions as SDK init; without them no dialog
        // opens and the parent fragment asks again.
        if (allPermissionsGranted()) {
            ReportManager.umengReport("蘑菇简单任务", "lesee_job_new", "mushroom_click")
            VipDialogManager.openDialog(
                activity,
                childFragmentManager,
                "mushroom",
                mForceVipEnable,
                mTaskOpenCount
            )
        } else {
            LogUtil.d(TAG, "没有授权，无法进入moku...")
            parentFragment?.requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
    }
    override fun openXWTask() {
        if(allPermissionsGranted()){
            ReportManager.umengReport("闲玩简单任务","lesee_job_new","xw_click")
            VipDialogManager.openDialog(
                activity,
                childFragmentManager,
                "xianwan",
                mForceVipEnable,
                mTaskOpenCount
            )
        }else {
            LogUtil.d(TAG,"没有授权，无法进入xw...")
            // 请求相关权限
            parentFragment?.requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
    }

    override fun openPriroVel() {
        ReportManager.umengReport("闪游盒子任务", "lesee_job_new", "prirovel_click")
        VipDialogManager.openDialog(
            activity,
            childFragmentManager,
            "shanyou",
            mForceVipEnable,
            mTaskOpenCount
        )
    }

    private fun loadData() {
        // Shows the loading state; both callbacks call finish() first, so it is cleared whichever
        // way the request ends.
        mRootView?.loading(false)
        EasyHttp.get("/v1/wz/zxzq/baseinfo")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    mRootView?.finish()
                    mCount = "0"
                    updateTitleView()
                }

                override fun onSuccess(t: String) {
                    // 结束加载动画
                    mRootView?.finish()
                    val response = GsonUtils.fromJson<LetvApiResult<MakeMoneyMainBean>>(
                        t,
                        object : TypeToken<LetvApiResult<MakeMoneyMainBean>>() {}.type
                    )
                    // Rows, totals and dialog settings change only when the response is OK and
                    // carries data; otherwise the previous values stay and only the title is
                    // redrawn.
                    if (response.isOk && response.data != null) {
                        mCount = response.data.yesterdayOre
                        // 数据更新
                        response.data?.zai_xian_zuan_qian?.run { updateView(this) }
                        // 收益更新
                        updateDetail(response.data)
                        //强制会员的弹窗控制
                        mForceVipEnable = response.data.leworklimit == 1
                        mTaskOpenCount = response.data.open_count
                        LogUtil.d(
                            TAG,
                            "强制会员弹窗:$mForceVipEnable,打开总次数:${mTaskOpenCount?.count_set}"
                        )
                    }
                    // Runs for OK and non-OK responses alike, so the title always reflects the
                    // current mCount after a reply.
                    updateTitleView()
                }
            })
    }

    //收益量更新
    private fun updateDetail(bean: MakeMoneyMainBean) {
        //石头金额
        val stoneStr = StringUtils.formatDortetoMoney(bean.ores)
        // The money text is formatted from ores by StringUtils, while the gram text shows the raw
        // value, e.g. ores 120 gives "120g".
        view?.findViewById<TextView>(R.id.home_tv_stone_money)?.text = "约${stoneStr}元"
        //石头数量
        view?.findViewById<TextView>(R.id.home_tv_stone_coin)?.text = "${bean.ores}g"
        //可提现金额
        view?.findViewById<TextView>(R.id.home_tv_withdraw_coin)?.text =
            StringUtils.formatDortetoMoney(bean.wallet_money)

    }

    override fun onShow() {
        super.onShow()
        LogUtil.d(TAG, "onShow...")
    }

    override fun onHide() {
        super.onHide()
        LogUtil.d(TAG, "onHide...")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG, "setUserVisibleHint:$isVisibleToUser")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(TAG, "onHiddenChanged:$hidden")
    }


    //注册相关消息
    private fun registerMessages() {
        //监听登录状态消息
        LiveEventBus.get<Int>("msg_login", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                // Observers are bound to viewLifecycleOwner, so they stop when the view is
                // destroyed; only a login value of 1 triggers a refetch.
                LogUtil.d(TAG, "收到登录消息:$it")
                if (it != null && it.toInt() == 1) {
                    //已经登录
                    loadData()
                }
            })
        //监听更新会员弹窗信息
        LiveEventBus.get<Int>("msg_update_vip_dialog_count", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                // Any message on this key triggers a refetch, which refreshes mTaskOpenCount and
                // mForceVipEnable for later task taps.
                LogUtil.d(TAG, "收到更新会员弹窗的消息...")
                loadData()
            })
    }

    override fun getTagName(): String {
        return HomeMoneyListFragment::class.java.simpleName
    }

    override fun getContainerId() = 0
    companion object {
        /**
         * The same request code is used for every permission request made here and is matched in
         * onRequestPermissionsResult.
         */
        val REQUEST_CODE_PERMISSIONS = 10
        val REQUIRED_PERMISSIONS = arrayOf(
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        @JvmStatic
        fun newInstance(): HomeMoneyListFragment {
            return HomeMoneyListFragment()
        }
    }
}
