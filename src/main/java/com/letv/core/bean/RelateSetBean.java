package com.letv.core.bean;

/**
 * One row of the related-video screen; type is one of VideoRelatedListBean's *_TYPE values.
 */
public class RelateSetBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public VideoBean tabVideoInfoBean;
    public RecommendBean rect;
}
