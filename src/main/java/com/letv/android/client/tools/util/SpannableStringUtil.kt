/*
 * Builds styled text for labels, tips and prompts by attaching color, bold, size or
 * rounded-background spans to fixed or templated strings. Most ranges are found with indexOf on
 * marker characters in the literal text, so editing a literal can move a range, and setSpan throws
 * when the end comes before the start. The functions share no state.
 */
package com.letv.android.client.tools.util

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.letv.android.client.tools.ui.RoundBackgroundColorSpan
import com.letv.core.utils.UIsUtils

/**
 * @ClassName SpannableStringUtil
 * @Description 获取字符串
 */
object SpannableStringUtil {


    /**
     * 获取合集Tag
     */
    @JvmStatic
    fun getAlbumTag( str:String? ): SpannableString{
        // A null str is appended as the text null; every span below covers only indices 0 to 2,
        // the two-character prefix.
        var  spannableString = SpannableString("合集" + str)
        spannableString.setSpan(StyleSpan(android.graphics.Typeface.NORMAL), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Shrinks the prefix to 0.875 of the surrounding size, so 16px text draws it at 14px.
        spannableString.setSpan( RelativeSizeSpan(0.875f), 0, 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RoundBackgroundColorSpan( Color.parseColor("#FFFED80D"), Color.parseColor("#FF0B0B0B")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * 创建激励视频弹窗内容
     */
    @JvmStatic
    fun getRewardAdTips(): SpannableString {

        var spannableString = SpannableString("倒计时结束后继续观看！\n赚钱别太急，容易扭到腰噢！")
        // Bolds only the first six characters and leaves the rest of both lines plain.
        spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD),0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString
    }

    /**
     * @descripte 计时器任务提示
     */
    @JvmStatic
    fun getTaskTimerTips(firstString:String,time:String,status:String):SpannableString {
        var spannableString = SpannableString("${firstString}在${time}内完成$status")
        // Colors only the time, from after the first "在" to before the first "内"; firstString must
        // contain neither character, or the range shifts and may invert.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF3A00")), spannableString.indexOf("在") + 1, spannableString.indexOf("内"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * @descripte 赚钱信息描述
     */
    @JvmStatic
    fun getTaskVipTips():SpannableString {
        var spannableString = SpannableString("会员用户平均每月做任务赚 3641.86 元")
        // The range runs from after "赚" to before "元", so the amount and its two surrounding
        // spaces are colored.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFED80D")), spannableString.indexOf("赚") + 1, spannableString.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The same range is set to 15dp, converted to pixels because the one-argument
        // AbsoluteSizeSpan takes pixels.
        spannableString.setSpan(AbsoluteSizeSpan(UIsUtils.dipToPx(15f)), spannableString.indexOf("赚") + 1, spannableString.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * @descripte 用户协议提示
     */
    @JvmStatic
    fun getTaskUserAgreement(): SpannableString {
        var spannableString = SpannableString("领取任务前，请阅读《用户协议》")
        // Colors everything after "读" to the end, the bracketed title with both brackets.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff0f93de")), spannableString.indexOf("读") + 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }


    /**
     * @descripte 任务状态提示文本
     */
    @JvmStatic
    fun getTaskStatusTips(): SpannableString {
        var spannableString = SpannableString("开通会员，任务领取无上限哟～")
        // Colors the text between the comma and "哟".
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#fff34235")), spannableString.indexOf("，") + 1, spannableString.indexOf("哟"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * @descripte 兼职用户收益信息
     */
    @JvmStatic
    fun getHomeMoneyCount( count: String): SpannableString {

        var spannableString = SpannableString("兼职用户昨日共赚取 $count ")
        // The exclusive end is lastIndex, the trailing space: with count "12.5" the start is 9 and
        // the end 14, coloring " 12.5".
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ffE42112")), spannableString.indexOf("取") + 1, spannableString.lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 获取带部分加粗的字符串
     * @param boldStr 加粗字符串
     * @param commonStr 普通字符串
     * @return SpannableStringBuilder
     */
    @JvmStatic
    fun getBoldText(boldStr: String?, commonStr: String?): SpannableStringBuilder {
        // A null or empty boldStr gives an empty bold part, so the result can be just commonStr.
        var newBoldStr = if (boldStr.isNullOrEmpty()) "" else boldStr
        val spannableString = SpannableString(newBoldStr)
        //粗体
        spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, newBoldStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder = SpannableStringBuilder() //这是一个可编辑的文本类
        spannableStringBuilder.append(spannableString) //将这个特殊配置的字符串添加进文本内
        if (!commonStr.isNullOrEmpty()) {
            // Appended as a plain String, so this part carries no bold span.
            spannableStringBuilder.append(commonStr)
        }
        return spannableStringBuilder
    }


    /**
     * @descripte 获取登陆提示语
     */
    @JvmStatic
    fun getLoginTips(): SpannableString {

        var spannableString = SpannableString("看视频得金币 瓜分每日浮动收益\n严选任务得矿石   1矿=1元\n邀请好友提现获得  永久分成 坐享其成")
        // The range runs from after "币" to the start of the second line, so it includes the
        // leading space and the newline.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFF80010")), spannableString.indexOf("币") + 1, spannableString.indexOf("严"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second argument true makes the size 16 dip rather than pixels.
        spannableString.setSpan(AbsoluteSizeSpan(16, true), spannableString.indexOf("币") + 1, spannableString.indexOf("严"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFF80010")), spannableString.indexOf("石") + 1, spannableString.indexOf("邀"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(16, true), spannableString.indexOf("石") + 1, spannableString.indexOf("邀"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // lastIndexOf skips the earlier "得" in the first two lines and picks the one on the third
        // line.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFF80010")), spannableString.lastIndexOf("得") + 1, spannableString.indexOf("坐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(16, true), spannableString.lastIndexOf("得") + 1, spannableString.indexOf("坐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }


}
