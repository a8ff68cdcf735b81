/*
 * Shows a rotating "who completed a task and earned how much" banner fed by a single network
 * request. After the view exists, onViewCreated loads the slide animations, then requests the
 * list; the success callback parses it and builds one ViewFlipper page per entry. Each page shows
 * a formatted nickname, a reward amount and up to four avatars loaded with Glide, falling back to
 * a default drawable when an address is missing. The animation fields must be set before the
 * response arrives, because initTaskMarquee hands them to the flipper.
 */
package com.dorteto.task.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.bean.TaskMarquee
import com.dorteto.task.util.TaskUtils
import com.dorteto.task.view.CircleRectImageView
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.core.db.PreferencesManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

class TaskMarqueeFragment : LetvBaseFragment() {

    private val TAG = LogUtil.createTag(TaskMarqueeFragment::class.java)

    override fun getTagName(): String {
        return TaskMarqueeFragment::class.java.simpleName
    }

    /**
     * Filled by initView and read only in initTaskMarquee; they stay null until onViewCreated has
     * run.
     */
    private var animIn: Animation? = null
    private var animOut: Animation?= null

    override fun getContainerId(): Int {
       return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.task_marquee_fragment, container, false)
    }

    /**
     * initView runs before loadData so the animations already exist when the asynchronous response
     * reaches initTaskMarquee.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerMessages()
        loadData()
    }

    private fun initView() {
        animIn = AnimationUtils.loadAnimation(activity, R.anim.task_push_up_in)
        animOut = AnimationUtils.loadAnimation(activity, R.anim.task_push_up_out)
    }

    /**
     * Fetches uncached on every call, sending the stored SSO token as the "SSOTK" header; an error
     * leaves the flipper empty.
     */
    private fun loadData() {
        EasyHttp.get("/v1/wz/rwxq/taskcompletepmd")
            ?.cacheMode(CacheMode.NO_CACHE)?.headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            ?.execute(object : SimpleCallBack<String?>() {
                override fun onSuccess(t: String?) {
                    val type = object : TypeToken<LetvApiResult<List<TaskMarquee>>>() {}.type
                    // The body is trimmed and parsed as a wrapper whose data is the list of
                    // marquee entries; that list, possibly null, goes straight to initTaskMarquee.
                    val ret = GsonUtils.fromJson<LetvApiResult<List<TaskMarquee>>>(t?.trim(), type)
                    initTaskMarquee(ret.data)
                }

                override fun onError(e: ApiException?) {
                }
            })
    }

    private fun initTaskMarquee(datas: List<TaskMarquee>?) {
        // Both the inflater and the root view come through safe calls, so if the fragment has lost
        // its context or view before the response arrives, no pages are added.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val count = datas?.size?:0
        // A null list counts as zero entries, so no pages are built, but the flipper below is
        // still given its animations and started.
        if (count > 0) {
            // One flipper page per entry
            for (i in 0 until count) {
                val marquee = datas?.get(i)
                // Inflated without a parent, so the page gets its layout params only when the
                // flipper adds it.
                val marqueeContainerView = inflater?.inflate(R.layout.task_marquee_item, null)
                val tipView = marqueeContainerView?.findViewById<TextView>(R.id.task_marquee2_tip)
                val ivView1 = marqueeContainerView?.findViewById<CircleRectImageView>(R.id.task_marquee2_iv1)
                val ivView2 = marqueeContainerView?.findViewById<CircleRectImageView>(R.id.task_marquee2_iv2)
                val ivView3 = marqueeContainerView?.findViewById<CircleRectImageView>(R.id.task_marquee2_iv3)
                val ivView4 = marqueeContainerView?.findViewById<CircleRectImageView>(R.id.task_marquee2_iv4)
                val nickName = TaskUtils.formatNickname(marquee?.nickname)
                // A missing or non-numeric ore leaves the value at 0.0; the parse exception is
                // only printed.
                var ore: Double = 0.0
                try {
                    ore = marquee?.ore?.toDouble()?: 0.0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The raw value is divided by 100 before formatting, so an ore of "250" becomes
                // 2.5.
                val oreText = NumberUtil.formatCount(ore/100)
                tipView?.text = nickName + "完成了任务，赚了" + oreText
                // The whole list is passed, not this entry, so every page shows the avatars of the
                // first four entries of the list.
                setMarqueeImg(datas, ivView1, ivView2, ivView3, ivView4)
                val flipper = view?.findViewById<ViewFlipper?>(R.id.task_marquee2)
                // Appending at childCount keeps pages in the list's order; calling this method
                // again adds to pages already present.
                flipper?.addView(marqueeContainerView, flipper.childCount)
            }
        }
        val flipper = view?.findViewById<ViewFlipper?>(R.id.task_marquee2)
        flipper?.setInAnimation(animIn)
        flipper?.setOutAnimation(animOut)
        flipper?.startFlipping()
    }

    /**
     * Fills the four avatar views from the first four list entries; each view without a matching
     * entry gets the default image, e.g. a list of two fills iv1 and iv2 and resets iv3 and iv4.
     */
    private fun setMarqueeImg(
        datas: List<TaskMarquee>?,
        iv1: CircleRectImageView?,
        iv2: CircleRectImageView?,
        iv3: CircleRectImageView?,
        iv4: CircleRectImageView?
    ) {
        val count = datas?.size
        if (count == null || count == 0) {
            setImg(iv1, "")
            setImg(iv2, "")
            setImg(iv3, "")
            setImg(iv4, "")
        } else if (count == 1) {
            setImg(iv1, datas?.get(0)?.avatar)
            setImg(iv2, "")
            setImg(iv3, "")
            setImg(iv4, "")
        } else if (count == 2) {
            setImg(iv1, datas?.get(0)?.avatar)
            setImg(iv2, datas?.get(1)?.avatar)
            setImg(iv3, "")
            setImg(iv4, "")
        } else if (count == 3) {
            setImg(iv1, datas?.get(0)?.avatar)
            setImg(iv2, datas?.get(1)?.avatar)
            setImg(iv3, datas?.get(2)?.avatar)
            setImg(iv4, "")
        } else {
            setImg(iv1, datas?.get(0)?.avatar)
            setImg(iv2, datas?.get(1)?.avatar)
            setImg(iv3, datas?.get(2)?.avatar)
            setImg(iv4, datas?.get(3)?.avatar)
        }
    }

    /**
     * Does nothing for a null view; a null, empty or blank address loads the default drawable
     * directly, otherwise that drawable serves as the placeholder while the address loads.
     */
    private fun setImg(img: ImageView?, url: String?) {
        if (img != null) {
            if (url.isNullOrBlank()) {
                Glide.with(this).load(R.drawable.task_imageview_default)
                    .into(img)
            } else {
                Glide.with(this).load(url).placeholder(R.drawable.task_imageview_default)
                    .into(img)
            }
        }
    }

    private fun registerMessages() {
    }

    fun showMarquee() {

    }

    fun hideMarquee() {
    }
}
