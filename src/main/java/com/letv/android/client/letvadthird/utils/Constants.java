/*
 * Shared string constants for the third-party ad module: app ids, vendor names, the SDK/API flag,
 * ad placement type codes, click action ids and splash states. All values are strings, so callers
 * match them with equals against fields such as AdBodyBean.vendor or AdDataBean.actionid, and
 * several values repeat across groups.
 */
package com.letv.android.client.letvadthird.utils;

public class Constants {
    //tt appId
    public final static String TT_APP_ID = "YOUR_TT_APP_ID";
    public final static String LEADING_TT_APP_ID = "YOUR_LEADING_TT_APP_ID";
    //gdt appid
    public final static String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public final static String TORCH_APP_ID = "YOUR_TORCH_APP_ID";
    public final static String KS_APP_ID = "YOUR_KS_APP_ID";
    public final static String JW_APP_ID = "YOUR_JW_APP_ID";

    // 广告来源
    public static final String VENDOR_GDT = "gdt-lj";// 广告方vendor
    public static final String VENDOR_BAIDUMOB = "baidu";// 百度vendor
    public static final String VENDOR_TT = "TT-jl";//头条vendor
    public static final String VENDOR_KS = "KS-lj";//快手vendor
    public static final String VENDOR_VLION = "vlion";//维两广告vendor
    public static final String VENDOR_TSZ = "DX";//天所在vendor
    public static final String VENDOR_YZ = "YZ";//易智vendor
    public static final String VENDOR_AICLK = "aiclk";//爱创vendor
    public static final String VENDOR_THREESPEECH ="sanyan";//三言vendor

    //api接口选值
    public static final String AD_THIRD_API = "0";//通用api接口
    public static final String AD_THIRD_SDK = "1";//通用sdk

    /**
     * Placement codes form a separate space from the flag above: "1" here equals AD_THIRD_SDK, so
     * a value only means something together with the field it was read from.
     */
    public static final String AD_LAUNCH_API = "1";//开屏api接口广告
    public static final String AD_LPRT_API = "2";//图片，直接跳转网页（固定贴片）
    public static final String AD_LTRP_API = "3";//图片，macroses跳转网页（固定贴片）
    public static final String AD_TPDT_API = "4";//图片，固定停留、倒计时跳转第三方（固定贴片）
    public static final String AD_DOUBLE_PIC_API = "5";//banner流媒体广告
    public static final String AD_TRIPLE_PIC_API = "6";//暂无
    public static final String AD_PLATE_API = "8";//信息流广告api接口
    public static final String AD_BANNER_API = "9";//全屏banner接口
    public static final String AD_LAUNCH_SDK = "10";//开屏sdk接口
    public static final String AD_LPRT_SDK = "11";//视频贴片，图片，直接跳转网页（固定贴片）
    public static final String AD_LTRP_SDK = "12";//视频贴片，图片，macroses跳转网页（固定贴片）
    public static final String AD_TPDT_SDK = "14";//图片，固定停留、倒计时跳转第三方（固定贴片）
    public static final String AD_DOUBLE_PIC_SDK = "15";//暂无
    public static final String AD_TRIPLE_PIC_SDK = "16";//全屏贴片接口长视频接口
    public static final String AD_PLATE_SDK = "17";//全屏信息流接口第三方sdk
    public static final String AD_BANNER_SDK = "18";//全屏第三方banner接口(顶部、底部banner)
    public static final String AD_PAUSE_SDK = "19";//全屏第三方暂停广告暂停广告第三方接口
    public static final String AD_NATIVE_SDK = "7";//半屏信息流广告--三方
    //双闪
    public static final String AD_PAUSE_API = "26";//乐视自己拉取的暂停广告接口
    public static final String AD_PAUSE_SDK_TEST = "23";//全屏第三方暂停广告暂停广告第三方接口
    public static final String AD_PAUSE_API_TEST = "22";//乐视自己拉取的暂停广告接口

    public static final String AD_FEEDDARKVIDEO_FEED = "44";
    public static final String AD_LARGE_PICTURE = "45";
    public static final String AD_LAUNCH_SDK_TEST = "47";//测试开屏广告

    public static final String AD_LECMS_TPDT_API = "22";
    public static final String AD_LECMS_TPDT_API_TEST = "25";

    public static final String AD_LECMS_LPRT__API = "23";
    public static final String AD_LECMS_LPRT__API_TEST = "26";

    public static final String AD_LECMS_LTRP_API = "24";
    public static final String AD_LECMS_LTRP_API_TEST = "27";

    //双闪ttbp
    public static final String AD_TTBP_SDK = "27";
    public static final String AD_TTBP_API = "27";

    //test双闪ttbp
    public static final String AD_TTBP_SDK_TEST = "37";
    public static final String AD_TTBP_API_TEST = "37";

    //金刚星
    public static final String AD_FEEDDARKVIDEO_FEED_TEST = "52";
    public static final String AD_LARGE_PICTURE_TEST = "53";
    public static final String AD_REWARD = "38";
    public static final String AD_REWARD_TEST = "54";

    //投放中心广告类型
    public static final String AD_SHORTVIDEO_FEED = "40";//短视频信息流
    public static final String AD_SHORTVIDEO_FRONT = "41"; //短视频前贴片
    public static final String AD_SHORTVIDEO_END_ANDCOUNTDOWN = "42";//短视频生态尾帧 + 图片倒计时尾帧 + 轮播尾帧
    public static final String AD_RECOMMEND_LPRT_SDK = "43"; //互动轮播半屏贴片

    //test投放中心广告类型
    public static final String AD_SHORTVIDEO_FEED_TEST = "48";//短视频信息流
    public static final String AD_SHORTVIDEO_FRONT_TEST = "49"; //短视频前贴片
    public static final String AD_SHORTVIDEO_END_ANDCOUNTDOWN_TEST = "50";//短视频生态尾帧 + 图片倒计时尾帧 + 轮播尾帧
    public static final String AD_RECOMMEND_LPRT_SDK_TEST = "51"; //互动轮播半屏贴片


	//广告跳转动作
    public static final String JUMP_WEB = "0"; //浏览器打开
    public static final String JUMP_DOWNLOAD = "1";//打开下载列表
    public static final String JUMP_HTML = "11";//内嵌网页
    public static final String JUMP_H5 = "12"; //内嵌h5
    public static final String JUMP_APK_DOWNLOAD = "13";//直接下载，不跳转
    public static final String JUMP_APPSTORE_DOWNLOAD = "14";//直接下载，不跳转
    public static final String JUMP_TO_APP = "15"; //跳到第三方应用

    //开屏广告状态
    public final static String SPLASH_AD_SHOWN = "0";//广告已出现
    public final static String SPLASH_AD_DISMISSED = "1";//广告已消失
    public final static String SPLASH_AD_CLICKED = "2";//已点击
    public final static String SPLASH_AD_ERR = "3";//拉取出错
    public final static String SPLASH_AD_REQUEST_TIMEOUT = "4";//拉取超时
}
