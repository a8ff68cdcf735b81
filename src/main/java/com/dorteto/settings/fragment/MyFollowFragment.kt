/*
 * Reads the list type from its arguments, requests one page of fans or follows for the signed-in
 * user id, and keeps the rows in one list that a RecyclerView adapter renders. Pull-to-refresh
 * asks for page 1 and replaces the list, while load-more asks for the page after the last one that
 * succeeded and appends. Every request carries a per-instance tag so they can be cancelled when
 * the view goes. After each reply, success or not, the empty text is shown exactly when the list
 * has no rows.
 */
package com.dorteto.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorteto.settings.R
import com.dorteto.settings.bean.FansBean
import com.dorteto.settings.bean.ResponseBody
import com.dorteto.settings.parser.FollowAndFansParser
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.DataHull
import com.letv.core.db.PreferencesManager
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The signed-in user's fans (type 0) or follows (any other type), a page at a time.
 */
class MyFollowFragment : LetvBaseFragment() {

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int): Fragment {
            val fragment = MyFollowFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    private val TAG = LogUtil.createTag(MyFollowFragment::class.java)
    /**
     * hashCode makes the tag differ per instance, so onDestroyView cancels only this fragment's
     * requests.
     */
    private val requestTag = "MyFollowFragment" + hashCode()
    private var mType = 0
    /**
     * The last page that loaded successfully; load-more asks for mPage + 1, e.g. after page 2
     * succeeded the next request is page 3. A failed request leaves it as it was, so the same page
     * is asked for again.
     */
    private var mPage = 1
    private val mList = ArrayList<FansBean>()
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mEmptyView: TextView? = null
    private val mAdapter = FollowAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_my_follow_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0, which selects the fans list.
        mType = arguments?.getInt(ARG_TYPE) ?: 0
        val recyclerView = view.findViewById<RecyclerView>(R.id.settings_follow_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        mEmptyView = view.findViewById(R.id.settings_follow_empty)
        mRefreshLayout = view.findViewById(R.id.settings_follow_refresh)
        mRefreshLayout?.setOnRefreshListener { loadData(1) }
        mRefreshLayout?.setOnLoadMoreListener { loadData(mPage + 1) }
        loadData(1)
    }

    private fun loadData(page: Int) {
        val uid = PreferencesManager.getInstance().userId
        val url = if (mType == 0) LetvUrlMaker.getUpperFans(page, uid) else LetvUrlMaker.getUpperFollows(page, uid)
        LetvRequest<ResponseBody>()
            .setUrl(url)
            .setParser(FollowAndFansParser())
            .setTag(requestTag)
            .setPriority(VolleyRequest.RequestPriority.HIGH)
            .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
            .setCallback(object : SimpleResponse<ResponseBody>() {
                override fun onNetworkResponse(request: VolleyRequest<ResponseBody>?, result: ResponseBody?, hull: DataHull?,
                                               state: VolleyResponse.NetworkResponseState?) {
                    // Both finish calls run on every reply, success or failure, so whichever
                    // spinner is showing stops.
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS && result?.data != null) {
                        val data = result.data!!
                        // Only page 1 clears the list; later pages append, so a refresh replaces
                        // the rows while load-more extends them.
                        if (page == 1) mList.clear()
                        mList.addAll(data.list)
                        mPage = page
                        // Load-more stays on while the reply's page is below pagecount; e.g. page
                        // 3 of 3 turns it off, page 2 of 3 keeps it.
                        mRefreshLayout?.setEnableLoadMore(data.page < data.pagecount)
                        mAdapter.notifyDataSetChanged()
                    }
                    LogUtil.d(TAG, "type:$mType page:$page state:$state size:${mList.size}")
                    mEmptyView?.text = if (mType == 0) "还没有粉丝" else "还没有关注"
                    // Also runs after a failed reply, so a failed first load leaves the list empty
                    // and shows the empty text.
                    mEmptyView?.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                }
            })
            .add()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops this fragment's pending requests by tag once its views are gone.
        Volley.getQueue().cancelWithTag(requestTag)
    }

    override fun getTagName(): String = MyFollowFragment::class.java.simpleName

    /**
     * Inner so it reads the fragment's mList directly; it holds no copy, so list changes need a
     * notify call, as loadData makes.
     */
    private inner class FollowAdapter : RecyclerView.Adapter<FollowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowHolder =
            FollowHolder(LayoutInflater.from(parent.context).inflate(R.layout.settings_follow_item, parent, false))

        override fun onBindViewHolder(holder: FollowHolder, position: Int) {
            val item = mList[position]
            holder.name.text = item.nickname
            holder.desc.text = "关注 ${item.follow_num}"
            // Glide is bound to the row's ImageView, so a recycled holder's new load replaces the
            // one it had; the placeholder shows until the head image arrives.
            Glide.with(holder.icon).load(item.headimg).placeholder(R.drawable.settings_inviter_head_default).into(holder.icon)
        }

        override fun getItemCount(): Int = mList.size
    }

    private class FollowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.settings_follow_icon)
        val name: TextView = view.findViewById(R.id.settings_follow_name)
        val desc: TextView = view.findViewById(R.id.settings_follow_desc)
    }
}
