/*
 * Collects the shared constants for the item-type list: distinct int codes that label each entry,
 * two web addresses, and string style codes. Everything is a static final that other classes read
 * in place. The only value that runs code is MY_COUPON_URL, which picks one of two addresses from
 * a preferences flag when the class is initialised.
 */
package com.jaldavan.user.constant;

import com.letv.core.db.PreferencesManager;

/**
 * The int codes are not declared in numeric order. For example, TYPE_TICKET is 14 and sits above
 * 13 down to 10. They run from 1 to 56 with gaps, plus 1000 for TYPE_MORE. Each value is distinct,
 * so check every taken value before adding a new code so that switch labels stay unique.
 */
public class MineItemTypeConstant {

    public static final int TYPE_PLAY_RECORDS = 1;// 播放记录
    public static final int TYPE_COLLECTIONS = 2;// 我的收藏
    public static final int TYPE_DOWNLOADS = 3;// 我的下载
    public static final int TYPE_REGISTRATIONS = 4;
    public static final int TYPE_POINTS = 5;
    public static final int TYPE_INVATION_PRIZE = 6;// 邀请有奖
    public static final int TYPE_APPLE_INVITEE = 7;
    public static final int TYPE_UNICOM = 8;
    public static final int TYPE_FEEDBACK = 9;// 用户反馈中心
    public static final int TYPE_TICKET = 14;
    public static final int TYPE_MY_FOLLOW = 13;// 我的关注
    public static final int TYPE_MALL_ORDER_CENTER = 12;// 我的商城订单
    public static final int TYPE_MY_ACCOUNT = 11;// 我的账户
    public static final int TYPE_SETTINGS = 10;// 设置
    public static final int TYPE_LEBOX = 17;// 乐盒
    public static final int TYPE_BRIBERY_MONEY = 15;// 现金红包
    public static final int TYPE_SHOPPING = 16;//超级购物车
    public static final int TYPE_CARD_CUSTOM = 18;// 卡片定制
    public static final int TYPE_DMS = 19;
    public static final int TYPE_FREE_FLOW_6G = 20;// 6G免费流量包
    public static final int TYPE_LEADING_LEMI_COMMUNITY = 21;// 乐米社区入口
    public static final int TYPE_ACTIVITY_CENTER = 23;//活动中心
    public static final int TYPE_GAME_CENTER = 22;//游戏中心
    public static final int TYPE_REMOTER = 24;//遥控器
    public static final int TYPE_SCAN_BAR_CADE = 25;//扫码条形码
    public static final int TYPE_TOPIC = 26;//话题
    public static final int TYPE_LE_CHILD = 27;//乐视儿童版
    public static final int TYPE_BEI_ZENG_NUMBER = 28;//被赠送人手机号
    public static final int TYPE_FINACE = 32;// 理财
    public static final int TYPE_IREADER = 31;
    public static final int TYPE_VIDEO_TRANFER = 30;// 视频传输
    public static final int TYPE_GAME_LEBZ = 33;
    public static final int TYPE_SIGN_IN = 34;// 签到
    public static final int TYPE_LZX_READER = 35;
    public static final int TYPE_THIRDMALL = 36;// 第三方商城
    public static final int TYPE_APPLET = 37;// 小程序
    public final static int TYPE_HUYA = 38;// 虎牙
    public static final int TYPE_MORE = 1000;// 更多
    public static final int TYPE_OPERATION_ONE = 39;// 运营位一
    public static final int TYPE_OPERATION_TWO = 40;// 运营位二
    public static final int TYPE_OPERATION_THREE = 41;// 运营位三
    public static final int TYPE_OPERATION_FOUR = 42;// 运营位四
    public static final int TYPE_OPERATION_FIVE = 43;// 运营位五
    public static final int TYPE_QRCODE_SWEEP = 44;// 扫码
    public static final int TYPE_MY_FANS = 45;// 我的粉丝
    /**
     * Shares its label with TYPE_MY_FOLLOW but is a separate code, 46 against 13, so matching one
     * never matches the other.
     */
    public static final int TYPE_MY_UPFOLLOW = 46;// 我的关注
    public static final int TYPE_INTERERSTCENTER = 55;// 兴趣中心

    public static final int TYPE_INTERERSTOPERATION = 56;//兴趣中心运营位

    public final static String LEMI_COMMUNITY_URL = "http://bbs.le.com/?!FROM=LETVAPP";
    /**
     * Not a compile-time constant, so it is computed when the class is initialised and reads
     * isTestApi() at that single moment; switching the test flag afterwards leaves this address
     * unchanged in the running process.
     */
    public final static String MY_COUPON_URL = (PreferencesManager.getInstance().isTestApi() ?
            "http://minisite.le.com/msite/payUserCenterM/usercentertest/movieCode/index.shtml" : "http://minisite.le.com/msite/payUserCenterM/ticket/index.shtml?ref=hyzxgyq_m");

    /**
     * Style codes are strings, so a match needs the exact text: the zero-padded seven-character
     * form here never equals a plain number such as 1.
     */
    public final static String PLAYRECORDSTYLE = "0000001";  //播放记录
    public final static String DOWNLOADSTYLE = "0000002";
    public final static String STYLESIDESLIP = "561";
    public final static String STYLEONE = "486";
    public final static String STYLETWO = "487";
    public final static String STYLESLIDESHOW = "560"; //轮播图
    public final static String PERSONALSERVICESTYLE = "432"; //个人中心综合样式
    public final static String INTERESTCENTERSTYLE = "635";

}
