package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Videos shown under "others are watching".
 */
public class RecommendInfoListBean extends ArrayList<RecommendBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
