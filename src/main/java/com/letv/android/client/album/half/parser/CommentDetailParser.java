/*
 * Fills one CommentDetailBean from a comment object using LetvMasterParser's getters. It then
 * fills the bean's user and appends one reply per element of data, each parsed by a new
 * ReplyParser. A JSONException from any step ends the whole parse, so a data element that is not
 * an object loses the whole comment.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.CommentDetailBean;
import com.letv.core.parser.LetvMasterParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment opened on its own with the page of its replies asked for:
 * {_id, cid, pid, xid, content, vtime, img, img180, img310, imgOri, htime, isLike, like, replynum,
 * page, user:{uid,ssouid,username,photo,isvip,isStar}, data:[reply (ReplyParser's shape)]}.
 */
public class CommentDetailParser extends LetvMasterParser<CommentDetailBean> {

    @Override
    public CommentDetailBean parse(JSONObject data) throws JSONException {
        CommentDetailBean bean = new CommentDetailBean();
        bean._id = getString(data, "_id");
        bean.cid = getInt(data, "cid");
        bean.pid = getLong(data, "pid");
        // The reply calls the video id xid; the bean stores it as vid.
        bean.vid = getLong(data, "xid");
        bean.content = getString(data, "content");
        bean.vtime = getString(data, "vtime");
        bean.img = getString(data, "img");
        bean.img180 = getString(data, "img180");
        bean.img310 = getString(data, "img310");
        bean.imgOri = getString(data, "imgOri");
        bean.htime = getInt(data, "htime");
        bean.isLike = getBoolean(data, "isLike");
        bean.like = getInt(data, "like");
        bean.replynum = getInt(data, "replynum");
        // replyPage is set only when page is present, so a reply without it leaves the bean's own
        // value in place.
        if (data.has("page")) {
            bean.replyPage = getInt(data, "page");
        }
        JSONObject user = getJSONObject(data, "user");
        if (user != null) {
            bean.user.uid = getString(user, "uid");
            bean.user.ssouid = getString(user, "ssouid");
            bean.user.username = getString(user, "username");
            bean.user.photo = getString(user, "photo");
            bean.user.isvip = getInt(user, "isvip");
            // isStar is true only for 1; 0, 2 or any other value gives false.
            bean.user.isStar = getInt(user, "isStar") == 1;
        }
        JSONArray replies = getJSONArray(data, "data");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            bean.data.add(new ReplyParser().parse(replies.getJSONObject(i)));
        }
        return bean;
    }
}
