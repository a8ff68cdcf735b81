/*
 * Carries every value a share action needs: title, content, image path, target URL, share type,
 * statistics info and a completion callback. Values are set once in the constructor and exposed
 * only through getters.
 */
package com.letv.android.client.share.bean;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.listener.ShareCompeletCallback;
import com.letv.core.bean.LetvBaseBean;

/**
 * 
 * 将分享方式中需要使用到的数据bean再此处进行统一的整合
 */
public class ShareInfoBean implements LetvBaseBean {

    private String title;
    private String content;
    private String imgPath;
    private String targetUrl;
    private ShareStatisticInfoBean shareStatisticInfo;
    /** 分享类型 **/
    private String shareTargetType;

    /**
     * Completion hook handed on with the share data; the constructor accepts null.
     */
    private ShareCompeletCallback shareCompeletCallback;

    /**
     * Watch the parameter order. The target URL comes before the image URL, and mImgUrl is stored
     * as imgPath.
     */
    public ShareInfoBean(String mTitle, String mContent, String mTargetUrl, String mImgUrl, String shareTargetType,
            ShareStatisticInfoBean shareStatisticInfo, ShareCompeletCallback shareCompeletCallback) {
        title = mTitle;
        content = mContent;
        imgPath = mImgUrl;
        targetUrl = mTargetUrl;
        this.shareTargetType = shareTargetType;
        this.shareStatisticInfo = shareStatisticInfo;
        this.shareCompeletCallback = shareCompeletCallback;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getShareTargetType() {
        return shareTargetType;
    }

    /**
     * 统计分享信息
     */
    public ShareStatisticInfoBean getShareStatisticInfo() {
        return shareStatisticInfo;
    }

    public ShareCompeletCallback getShareCompeletCallback() {
        return shareCompeletCallback;
    }

}
