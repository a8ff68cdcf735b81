package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The emoji or colour-font set of one smilies tab.
 */
public class EmojiBeanArray extends ArrayList<EmojiBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
