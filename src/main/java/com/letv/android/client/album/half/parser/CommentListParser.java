/*
 * Turns a comment-list JSON response into a CommentListBean holding one flat list of comments.
 * canParse reads header.status into an instance field that getData and parse then read, so it must
 * run first on the same instance; getData hands over the body object only for status 1. parse
 * appends entries from topData, godData, authData and data in that order, tagging each with a
 * level, and adjusts topCount and total along the way. Each entry, with its user, source and
 * nested replies, is built by addObjectToList.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.CommentBean;
import com.letv.core.bean.CommentListBean;
import com.letv.core.parser.LetvMasterParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser extends LetvMasterParser<CommentListBean> {

    protected final String HEADER = "header";
    protected final String BODY = "body";
    protected final String STATUS = "status";
    protected final String RESULT = "result";
    protected final String TOTAL = "total";
    protected final String DATA = "data";

    private final String RULE = "rule";
    private final String _ID = "_id";
    private final String CONTENT = "content";
    private final String VTIME = "vtime";
    private final String CTIME = "ctime";
    private final String CITY = "city";
    private final String REPLYNUM = "replynum";
    private final String SHARE = "share";
    private final String LIKE = "like";
    private final String IMG = "img";
    private final String IMGPACK = "imgPack";
    private final String HTIME = "htime";
    private final String PID = "pid";
    private final String XID = "xid";
    private final String CID = "cid";
    private final String TITLE = "title";
    private final String FLAG = "flag";
    private final String ISLIKE = "isLike";

    private final String USER = "user";
    private final String UID = "uid";
    private final String SSOUID = "ssouid";
    private final String USERNAME = "username";
    private final String PHOTO = "photo";
    private final String ISVIP = "isvip";
    private final String ISSTAR = "isStar";
    private final String SOURCE = "source";
    private final String LINK = "link";
    private final String LINK_A = "link_a";
    private final String LINK_T = "link_t";
    private final String DETAIL = "detail";
    private final String ID = "id";

    private final String REPLYS = "replys";

    protected final String AUTHDATA = "authData";

    private final String DECLARATION = "announcementData";

    private final String TOPDATA = "topData";
    private final String GODDATA = "godData";

    private final String VOTE_FLAG = "voteFlag";

    private final String COMMENT_TOTAL = "comment_total";

    @Override
    public CommentListBean parse(JSONObject obj) throws JSONException {
        CommentListBean bean = new CommentListBean();
        // status is the value left by canParse; any other value returns an empty bean with no
        // error message.
        if (status == 1) {
            if (has(obj, RESULT)) {
                String result = getString(obj, RESULT);
                // result is compared as text; any other value goes into errorMsg, while a missing
                // result key yields an empty bean with no error.
                if ("200".equals(result)) {
                    // Integer.valueOf throws NumberFormatException, not JSONException, when the
                    // rule text is not an integer.
                    bean.rule = Integer.valueOf(getString(obj, RULE));
                    bean.total = getInt(obj, TOTAL);
                    bean.comment_total = getInt(obj, COMMENT_TOTAL);
                    bean.data = new ArrayList<CommentBean>();
                    // Pinned comments get level 1 and each one raises topCount.
                    if (has(obj, TOPDATA)) {
                        JSONArray topArray = getJSONArray(obj, TOPDATA);
                        if (topArray != null && topArray.length() > 0) {
                            for (int i = 0; i < topArray.length(); i++) {
                                JSONObject data = topArray.getJSONObject(i);
                                addObjectToList(bean, 1, data);
                                bean.topCount = bean.topCount + 1;
                            }
                        }
                    }
                    // Entries here get level 2 and also raise topCount, so 2 topData plus 1
                    // godData items give topCount 3, occupying list positions 0 to 2.
                    if (has(obj, GODDATA)) {
                        JSONArray topArray = getJSONArray(obj, GODDATA);
                        if (topArray != null && topArray.length() > 0) {
                            for (int i = 0; i < topArray.length(); i++) {
                                JSONObject data = topArray.getJSONObject(i);
                                addObjectToList(bean, 2, data);
                                bean.topCount = bean.topCount + 1;
                            }
                        }
                    }
                    // These level-0 entries add to total but not to topCount; a server total of 10
                    // with 2 entries here becomes 12.
                    if (has(obj, AUTHDATA)) {
                        JSONArray topArray = getJSONArray(obj, AUTHDATA);
                        if (topArray != null && topArray.length() > 0) {
                            bean.total += topArray.length();
                            for (int i = 0; i < topArray.length(); i++) {
                                JSONObject data = topArray.getJSONObject(i);
                                addObjectToList(bean, 0, data);
                            }
                        }
                    }
                    if (has(obj, DECLARATION)) {
                        JSONObject object = getJSONObject(obj, DECLARATION);
                        if (object != null) {
                            // optString returns "" for a missing key, so absent announcement
                            // fields become empty strings rather than null.
                            bean.declaration.content = object.optString(CONTENT);
                            bean.declaration.link_a = object.optString(LINK_A);
                            bean.declaration.link_t = object.optString(LINK_T);
                        }
                    }
                    if (has(obj, DATA)) {
                        // The data array is read only when total is positive after the authData
                        // adjustment, so authData entries alone can make it be read when the
                        // server total was 0.
                        if (bean.total > 0) {
                            JSONArray array = getJSONArray(obj, DATA);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject data = array.getJSONObject(i);
                                    addObjectToList(bean, 0, data);
                                }
                            }
                        }
                    }

                    // An empty list is handed back as null rather than as an empty list.
                    if (bean.data.size() == 0) {
                        bean.data = null;
                    }

                } else {
                    bean.errorMsg = result;
                }
            }
        }
        return bean;
    }

    /**
     * Builds one comment and appends it to bean.data, so call order sets list order; user fields
     * come from the nested user object and source fields from the nested source object, and isStar
     * is true only for the value 1.
     */
    private void addObjectToList(CommentListBean bean, int level, JSONObject data) throws JSONException {
        CommentBean sub = new CommentBean();
        sub._id = getString(data, _ID);
        sub.cid = getString(data, CID);
        sub.city = getString(data, CITY);
        sub.content = getString(data, CONTENT);
        LogInfo.log("CommentList", "-----content = " + sub.content);
        sub.ctime = getLong(data, CTIME);
        sub.flag = getInt(data, FLAG);
        sub.voteFlag = getInt(data, VOTE_FLAG);
        sub.htime = getInt(data, HTIME);
        sub.img = getString(data, IMG);
        sub.isLike = getBoolean(data, ISLIKE);
        sub.like = getInt(data, LIKE);
        sub.pid = getString(data, PID);
        sub.replynum = getInt(data, REPLYNUM);
        sub.share = getInt(data, SHARE);
        sub.title = getString(data, TITLE);
        sub.vtime = getString(data, VTIME);
        sub.xid = getString(data, XID);
        // Bean.User
        sub.user = new CommentBean.User();
        JSONObject userObject = getJSONObject(data, USER);
        sub.user.username = getString(userObject, USERNAME);
        sub.user.ssouid = getString(userObject, SSOUID);
        sub.user.photo = getString(userObject, PHOTO);
        sub.user.isvip = getInt(userObject, ISVIP);
        sub.user.isStar = getInt(userObject, ISSTAR) == 1 ? true : false;
        // Bean.Source
        sub.source = new CommentBean.Source();
        JSONObject sourceObject = getJSONObject(data, SOURCE);
        sub.source.detail = getString(sourceObject, DETAIL);
        sub.source.link = getString(sourceObject, LINK);
        sub.source.id = getInt(sourceObject, ID);
        sub.level = level;
        // 评论下的回复部分
        if (has(data, REPLYS)) {
            JSONArray addArray = getJSONArray(data, REPLYS);
            // The replys list is created only for a non-empty array, and each element is parsed by
            // a new ReplyParser.
            if (addArray != null && addArray.length() > 0) {
                sub.replys = new LinkedList<>();
                for (int j = 0; j < addArray.length(); j++) {
                    JSONObject addData = addArray.getJSONObject(j);
                    sub.replys.add(new ReplyParser().parse(addData));
                }
            }
        }
        bean.data.add(sub);
    }

    /**
     * Holds the header status between canParse, getData and parse, so one instance handling two
     * responses at once would mix their statuses.
     */
    private int status;

    @Override
    protected boolean canParse(String data) {
        try {
            JSONObject dataJSON = new JSONObject(data);
            if (dataJSON.has(HEADER)) {
                status = getInt(dataJSON.getJSONObject(HEADER), STATUS);

                if (status == 3) {
                    return false;
                } else if (status == 1) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected JSONObject getData(String data) throws Exception {
        // Non-1 status yields null instead of the body.
        if (status == 1) {
            return getJSONObject(new JSONObject(data), BODY);
        }
        return null;
    }

}
