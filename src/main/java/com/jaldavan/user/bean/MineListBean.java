/*
 * Holds parsed personal-page blocks: each block has a name, a content style, and lists of
 * extension groups and operation entries, with each entry carrying a picture, title, link, id,
 * type and weight.
 */
package com.jaldavan.user.bean;

import com.letv.core.bean.LetvBaseBean;

import java.util.ArrayList;
import java.util.List;

public class MineListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class MineExtensionItemBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String cur_pic;
        public String title;
        public String url;
        public String id;
        public int type;
        public int weight;
    }

    public static class MineExtensionBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public List<MineExtensionItemBean> list = new ArrayList<>();
    }

    public static class MineOperationItemBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String pic;
        public String title;
        public String url;
        public String id;
        public int type;
        public int weight;
        public String subTitle;
    }

    public static class MineBlockBean implements LetvBaseBean {
        public String blockName;
        public String contentStyle;
        /**
         * Both lists in a block start empty rather than null, so a new block can be iterated
         * before any data is put in.
         */
        public List<MineExtensionBean> extensionList = new ArrayList<>();
        public List<MineOperationItemBean> operationList = new ArrayList<>();
    }

    private static final int TYPE_GAME_CENTER = 22;
    private static final int TYPE_ACTIVITY_CENTER = 23;

    /**
     * This top-level block list, like the nested lists, begins as an empty ArrayList.
     */
    public List<MineBlockBean> list = new ArrayList<>();

}
