/*
 * Reads a video's vote list into a VoteListBean, with one VoteBean per element of data and its
 * options kept in array order. PatchParser turns the answer to casting a vote into a CodeBean of
 * code and msg. Both read the JSON object that LetvMasterParser hands to parse.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.CodeBean;
import com.letv.core.bean.VoteBean;
import com.letv.core.bean.VoteListBean;
import com.letv.core.bean.VoteOptionBean;
import com.letv.core.parser.LetvMasterParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The votes of a video: {data:[{id,title,options:[{optionId,title,img,num,isVote}]}]}; the vote card
 * shows the first with two options. PatchParser reads the answer to a vote: {code:200,msg}.
 */
public class VoteListParser extends LetvMasterParser<VoteListBean> {

    @Override
    protected VoteListBean parse(JSONObject body) {
        VoteListBean list = new VoteListBean();
        JSONArray votes = getJSONArray(body, "data");
        // A body without a data array gives an empty list, and a vote without options is still
        // added, with no options.
        for (int i = 0; votes != null && i < votes.length(); i++) {
            JSONObject v = votes.optJSONObject(i);
            VoteBean vote = new VoteBean();
            vote.id = getString(v, "id");
            vote.title = getString(v, "title");
            JSONArray options = getJSONArray(v, "options");
            for (int j = 0; options != null && j < options.length(); j++) {
                JSONObject o = options.optJSONObject(j);
                VoteOptionBean option = new VoteOptionBean();
                option.optionId = getString(o, "optionId");
                option.title = getString(o, "title");
                option.img = getString(o, "img");
                // num is read as a long and isVote as an int, so the bean keeps the server's
                // number rather than a boolean.
                option.num = getLong(o, "num");
                option.isVote = getInt(o, "isVote");
                vote.options.add(option);
            }
            list.data.add(vote);
        }
        return list;
    }

    public static class PatchParser extends LetvMasterParser<CodeBean> {
        @Override
        protected CodeBean parse(JSONObject body) {
            CodeBean bean = new CodeBean();
            bean.code = getInt(body, "code");
            bean.msg = getString(body, "msg");
            return bean;
        }
    }
}
