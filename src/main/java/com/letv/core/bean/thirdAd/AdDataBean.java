/*
 * Holds one ad's content, tracking URLs and display data as public fields. The four inner classes
 * hold the values to be put into the click tracking, conversion tracking, link address and extend
 * strings. These inner classes are not static, so each instance belongs to an enclosing
 * AdDataBean. The field initializers create one of each, so all four are non-null on a new object.
 */
package com.letv.core.bean.thirdAd;

import java.util.HashMap;

/**
 * 广告内容对象
 *
 */
public class AdDataBean {

    public String actionid;

    public String title;

    public String subtitle;

    public String name;

    public String linkaddr;

    public String extend;

    /**
     * Array fields, unlike conv_tracking and the replace holders, start as null until assigned.
     */
    public String[] img;

    public String html;

    public String[] logo;

    public String[] clk_tracking;

    public int countdown;

    public String[] imp_tracking;

    /**
     * Keyed by Integer and created empty, so entries can be added without a null check.
     */
    public HashMap<Integer, String> conv_tracking = new HashMap<Integer, String>();

    /**
     * A boxed Boolean, so it can be null, while darkUpperIsFollowed defaults to false.
     */
    public Boolean isShowGoldIcon;

    public boolean darkUpperIsFollowed;
    public String darkUpperUid;
    public String darkUpperHeaderImgUrl;
    public String darkUpperName;

    /**
     * Because the class is an inner class, a new instance made elsewhere needs an AdDataBean to
     * create it through.
     */
    public ClkTrackingReplace clkTrackingReplace = new ClkTrackingReplace();

    public ConvTrackingReplace convTrackingReplace = new ConvTrackingReplace();

    public LinkaddrReplace linkaddrReplace = new LinkaddrReplace();

    public ExtendReplace extendReplace = new ExtendReplace();

    /**
     * 点击监测要替换的参数
     */
    public class ClkTrackingReplace {

        /**
         * 广告按钮点击高
         */
        public String height;

        /**
         * 广告按钮点击宽
         */
        public String width;

        /**
         * 视频素材宽
         */
        public String reqWidth;

        /**
         * 视频素材高
         */
        public String reqHeight;

        /**
         * 广告点击手指放下x坐标
         */
        public String downX;

        /**
         * 广告点击手指放下y坐标
         */
        public String downY;

        /**
         * 广告点击手指离开x坐标
         */
        public String upX;

        /**
         * 广告点击手指离开y坐标
         */
        public String upY;
    }

    /**
     * 转化监测要替换的参数
     */
    public class ConvTrackingReplace {

        /**
         * Has no description here, unlike actionId, which is the conversion click id.
         */
        public String clickid;

        /**
         * 转化点击id
         */
        public String actionId;
    }

    /**
     * 要替换的链接地址参数
     */
    public class LinkaddrReplace {

        /**
         * 广告点击手指放下y坐标
         */
        public String downY;

        /**
         * 广告点击手指放下x坐标
         */
        public String downX;

        /**
         * 广告点击手指离开x坐标
         */
        public String upX;

        /**
         * 广告点击手指离开y坐标
         */
        public String upY;
    }

    /**
     * 要替换的扩展参数
     */
    public class ExtendReplace {

        /**
         * 广告点击手指放下y坐标
         */
        public String downY;

        /**
         * 广告点击手指放下x坐标
         */
        public String downX;

        /**
         * 广告点击手指离开x坐标
         */
        public String upX;

        /**
         * 广告点击手指离开y坐标
         */
        public String upY;
    }

}
