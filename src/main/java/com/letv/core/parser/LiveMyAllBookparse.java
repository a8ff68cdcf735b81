package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.LiveMyAllBookBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的直播预约数据解析
 */
public class LiveMyAllBookparse extends LetvMobileParser<LiveMyAllBookBean> {
    /** 尚未直播 */
    private static final String NO_END_LIST = "noEndList";
    /** 已经直播 */
    private static final String END_LIST = "endList";
    /** 返回结果 */
    private static final String RESULT = "result";

    /** 是否是 尚未直播 */
    private boolean mIsbook;

    /**
     * @param isbook 是否是 尚未直播
     */
    public LiveMyAllBookparse(boolean isbook) {
        super();
        mIsbook = isbook;
    }

    @Override
    protected LiveMyAllBookBean parse(JSONObject object) throws Exception {
        if (object == null)
            return null;
        // A missing "result" gives null. A present "result" with no usable list gives an empty
        // bean.
        LiveMyAllBookBean mBean = null;
        if (object.has(RESULT)) {
            JSONObject mobj = object.getJSONObject(RESULT);
            mBean = new LiveMyAllBookBean();
            // Each instance fills only one list, chosen by the constructor flag: the not-yet-live
            // list when true, the ended list when false. The other list is left as the bean
            // created it.
            if (mIsbook) {
                List noEndList = getListBean(mobj, NO_END_LIST);
                if (noEndList != null)
                    mBean.mNoEndList.addAll(noEndList);
            } else {
                List endList = getListBean(mobj, END_LIST);
                if (endList != null)
                    mBean.mEndList.addAll(endList);
            }
        }
        return mBean;
    }

    /**
     * 解析指定列表中的频道与体育直播数据，列表不存在或为空时返回 null
     */
    private List getListBean(JSONObject object, String obj) throws Exception {
        if (object == null || !object.has(obj))
            return null;
        JSONArray mJsonList = object.getJSONArray(obj);
        // An empty or missing array gives null rather than an empty list, so the caller adds
        // nothing.
        if (mJsonList == null || mJsonList.length() <= 0)
            return null;
        LiveSportsParser sportsParser = new LiveSportsParser();
        sportsParser.mFrom = 2;
        JSONObject jh = null;
        String channel_type;
        LiveBeanLeChannelParser dsc = new LiveBeanLeChannelParser();
        List mList = new ArrayList();
        // == 获取单个数据的节目列表信息
        for (int i = 0; i < mJsonList.length(); i++) {
            jh = mJsonList.getJSONObject(i);
            if (jh == null)
                continue;
            channel_type = getString(jh, "channel_type");
            if (jh.has("data")) {
                JSONObject arr = jh.getJSONObject("data");
                // Type "1" goes to the channel parser and "2" to the sports parser. Entries of any
                // other type, or without a "data" object, are skipped.
                if (TextUtils.equals(channel_type, "1"))
                    mList.add(dsc.parse(arr));
                else if (TextUtils.equals(channel_type, "2"))
                    mList.add(sportsParser.parse(arr));
            }
        }
        return mList;
    }

}
