/*
 * Renders a row of four treasure boxes from their status list. updateTreasureBox checks that every
 * per-box array has exactly four slots, then sets each box's image, label, label background, text
 * colour and light animation by status. Each box with status 2 also calls updateDividerTheme,
 * which repaints the three progress dividers from the two drawables in divsRes, so the last such
 * box in list order decides how the dividers look. createLightAnim builds one rotation that all
 * unlocked boxes share. updateDividerPos resizes a divider's layout params by status.
 */
package com.jaldavan.home.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaldavan.common.bean.TreasureBoxStatus
import com.jaldavan.home.R
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.utils.UIsUtils

object TreasureBoxUtils {

    private val TAG = "TreasureBox"

    @JvmStatic
    fun updateTreasureBox(
        ivs: Array<ImageView?>?,
        tvs: Array<TextView?>?,
        boxes: List<TreasureBoxStatus?>,
        boxesRes: IntArray,
        boxesOpenRes: IntArray,
        ivAnims: Array<ImageView?>?,
        divs:Array<View?>?,
        divsRes:Array<Drawable?>?
    ) {
        // Every per-box array must hold exactly four entries, aligned by index with boxes, or the
        // method logs and returns before touching any view. divs and divsRes are not checked, but
        // updateDividerTheme reads divs at 0 to 2 and divsRes at 0 and 1 whenever they are
        // non-null.
        if (ivs?.size != 4) {
            LogUtil.d(TAG, "宝箱ImageView异常...")
            return
        }
        if (tvs?.size != 4) {
            LogUtil.d(TAG, "宝箱TextView异常...")
            return
        }
        if (boxes.isNullOrEmpty() || boxes.size != 4) {
            LogUtil.d(TAG, "宝箱数据异常...")
            return
        }
        if (boxesRes.size != 4 || boxesOpenRes.size != 4) {
            LogUtil.d(TAG, "宝箱资源文件异常...")
            return
        }
        if (ivAnims?.size != 4) {
            LogUtil.d(TAG, "宝箱动效ImageView异常...")
            return
        }
        // One animation instance is started on every unlocked box's light view, so all of them
        // rotate in step.
        var anim = createLightAnim();
        boxes.forEachIndexed { index, treasureBoxStatus ->
            val res = boxesRes[index]
            val op_res = boxesOpenRes[index]
            val iv = ivs[index]
            val tv = tvs[index]
            val aiv = ivAnims[index]
            treasureBoxStatus?.let {
                when (it.status) {
                    // Status 2 keeps the closed image, shows a red claim label and starts the
                    // light. Status 3 switches to the open image. Any other value, including an
                    // unknown code, gets the not-reached styling.
                    2 -> {
                        //解锁
                        iv?.setImageResource(res)
                        tv?.text = "领取"
                        tv?.setBackgroundResource(R.drawable.home_task_item_invate_bg_red)
                        val textColor = BaseApplication.getInstance().getResources().getColor(R.color.white)
                        tv?.setTextColor(textColor)
                        aiv?.startAnimation(anim)
                        // Each call overwrites all three dividers, so only the highest unlocked
                        // index takes effect. For example, unlocked boxes 1 and 3 leave all three
                        // dividers unfinished.
                        updateDividerTheme(index,divs,divsRes)
                    }
                    3 -> {
                        //已拆
                        iv?.setImageResource(op_res)
                        tv?.text = "${it.count}个"
                        tv?.setBackgroundResource(R.drawable.transparent)
                        val textColor = BaseApplication.getInstance().getResources().getColor(R.color.black)
                        tv?.setTextColor(textColor)
                        // Clearing stops a light that was started on an earlier refresh when the
                        // box was still unlocked.
                        aiv?.clearAnimation()
                    }
                    else -> {
                        //未到达
                        iv?.setImageResource(res)
                        tv?.text = "${it.count}个"
                        tv?.setBackgroundResource(R.drawable.transparent)
                        val textColor = BaseApplication.getInstance().getResources().getColor(R.color.black)
                        tv?.setTextColor(textColor)
                        aiv?.clearAnimation()
                    }
                }
            }?:also {
                LogUtil.d(TAG, "宝箱数据为空...")
            }
        }
    }

    /**
     *  更新宝箱进度条状态
     */
    @JvmStatic
    fun updateDividerTheme(index: Int,divs:Array<View?>?,divsRes:Array<Drawable?>?){
        // Position 0 of divsRes is the unfinished background and position 1 the finished one.
        val unFinishBg = divsRes?.get(0)
        val finishBg = divsRes?.get(1)
        // For index 1 to 3, the index is the number of leading dividers painted unfinished: index
        // 2 gives unfinished, unfinished, finished. Index 0 and any other value paint all three
        // finished.
        when(index){
            1->{
                divs?.get(0)?.background = unFinishBg
                divs?.get(1)?.background = finishBg
                divs?.get(2)?.background = finishBg
            }
            2->{
                divs?.get(0)?.background = unFinishBg
                divs?.get(1)?.background = unFinishBg
                divs?.get(2)?.background = finishBg
            }
            3->{
                divs?.get(0)?.background = unFinishBg
                divs?.get(1)?.background = unFinishBg
                divs?.get(2)?.background = unFinishBg
            }
            else->{
                divs?.get(0)?.background = finishBg
                divs?.get(1)?.background = finishBg
                divs?.get(2)?.background = finishBg
            }
        }
    }

    /**
     * 微调整个divider的起终点位置
     */
    private fun updateDividerPos(status:Int,index:Int,divs:Array<View?>?){
        // Indices 1 to 3 map to divs 0 to 2. Any other value is only logged.
        if(index==0){
            //不作处理
            return
        }
        val one = divs?.get(0)
        val two = divs?.get(1)
        val three = divs?.get(2)
        when(index){
            1->{
                // Status 3 widens the divider to 50dp with a -25dp right margin, and any other
                // status restores 40dp with -15dp. The existing layout params are cast to
                // RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout.
                if(status==3){
                    LogUtil.d(TAG,"第 1 个 divider,修改前宽度:${one?.layoutParams?.width}")
                    one?.layoutParams?.width = UIsUtils.dipToPx(50f)
                    (one?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-25f)
                    LogUtil.d(TAG,"第 1 个 divider,修改后宽度:${one?.layoutParams?.width}")
                }else{
                    LogUtil.d(TAG,"第 1* 个 divider,恢复前宽度:${one?.layoutParams?.width}")
                    one?.layoutParams?.width = UIsUtils.dipToPx(40f)
                    (one?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-15f)
                    LogUtil.d(TAG,"第 1* 个 divider,恢复后宽度:${one?.layoutParams?.width}")
                }
            }
            2->{
                if(status==3){
                    LogUtil.d(TAG,"第 2 个 divider,修改前宽度:${two?.layoutParams?.width}")
                    two?.layoutParams?.width = UIsUtils.dipToPx(50f)
                    (two?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-25f)
                    LogUtil.d(TAG,"第 2 个 divider,修改后宽度:${two?.layoutParams?.width}")
                }else{
                    LogUtil.d(TAG,"第 2* 个 divider,恢复前宽度:${two?.layoutParams?.width}")
                    two?.layoutParams?.width = UIsUtils.dipToPx(40f)
                    (two?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-15f)
                    LogUtil.d(TAG,"第 2* 个 divider,恢复后宽度:${two?.layoutParams?.width}")
                }
            }
            3->{
                if(status==3){
                    LogUtil.d(TAG,"第 3 个 divider,修改前宽度:${three?.layoutParams?.width}")
                    three?.layoutParams?.width = UIsUtils.dipToPx(50f)
                    (three?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-25f)
                    LogUtil.d(TAG,"第 3 个 divider,修改后宽度:${three?.layoutParams?.width}")
                }else{
                    LogUtil.d(TAG,"第 3* 个 divider,恢复前宽度:${three?.layoutParams?.width}")
                    three?.layoutParams?.width = UIsUtils.dipToPx(40f)
                    (three?.layoutParams as RelativeLayout.LayoutParams).rightMargin = UIsUtils.dipToPx(-15f)
                    LogUtil.d(TAG,"第 3* 个 divider,恢复后宽度:${three?.layoutParams?.width}")
                }
            }
            else->{
                LogUtil.d(TAG,"第 N 个 divider...")
            }
        }
    }

    private fun createLightAnim():RotateAnimation{
        // The animation turns 3,600,000 degrees over 50,000,000 ms, which is one full turn every 5
        // seconds around the view's centre. The linear interpolator keeps that speed constant.
        val rotateAnimation = RotateAnimation(0f, 360f * 10000, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF,0.5f)
        rotateAnimation.duration = 5000L * 10000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        return rotateAnimation
    }
}
