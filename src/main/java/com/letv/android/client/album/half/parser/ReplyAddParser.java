package com.letv.android.client.album.half.parser;

import com.letv.core.bean.CommentAddBean;
import com.letv.core.parser.LetvMasterParser;

import org.json.JSONObject;

/** The answer to posting a comment or a reply: {result:"200" when kept, rule, msg}. */
public class ReplyAddParser extends LetvMasterParser<CommentAddBean> {

    @Override
    protected CommentAddBean parse(JSONObject data) {
        CommentAddBean bean = new CommentAddBean();
        bean.result = getString(data, "result");
        bean.rule = getInt(data, "rule");
        bean.msg = getString(data, "msg");
        return bean;
    }
}
