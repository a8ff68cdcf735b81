/*
 * Builds a ReplyBean from one reply object. It copies the flat fields, then the author when a user
 * object is present. The reply being answered is read by calling parse on itself, so a chain of
 * quoted replies becomes a chain of nested beans.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.CommentBean;
import com.letv.core.bean.ReplyBean;
import com.letv.core.parser.LetvMasterParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply of a comment: {_id, commentid, content, vtime, isLike, like, user:{uid,ssouid,username,photo},
 * reply:{the reply it answers, same shape}}.
 */
public class ReplyParser extends LetvMasterParser<ReplyBean> {

    @Override
    public ReplyBean parse(JSONObject data) throws JSONException {
        ReplyBean reply = new ReplyBean();
        reply._id = getString(data, "_id");
        reply.commentid = getString(data, "commentid");
        reply.content = getString(data, "content");
        reply.vtime = getString(data, "vtime");
        reply.isLike = getBoolean(data, "isLike");
        reply.like = getInt(data, "like");
        JSONObject user = getJSONObject(data, "user");
        // Without a user object, reply.user is not assigned here, so readers of the bean must
        // allow for it.
        if (user != null) {
            reply.user = new CommentBean.User();
            reply.user.uid = getString(user, "uid");
            reply.user.ssouid = getString(user, "ssouid");
            reply.user.username = getString(user, "username");
            reply.user.photo = getString(user, "photo");
        }
        JSONObject quoted = getJSONObject(data, "reply");
        // An empty reply object counts as no quote, which ends the recursion; each level of JSON
        // nesting adds one recursive call.
        if (quoted != null && quoted.length() > 0) {
            reply.reply = parse(quoted);
        }
        return reply;
    }
}
