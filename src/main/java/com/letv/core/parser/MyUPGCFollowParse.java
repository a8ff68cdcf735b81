/*
 * Converts the followed-uploader list into a UPGCFollowListBean. Each entry of "list" becomes a
 * follow bean with the user's id, avatar, nickname and counters, plus up to two recent-upload
 * video beans. Followers without recent uploads are dropped, and beanSize records how many
 * followers had a non-empty recentUpload array. A missing "list" and an empty one both yield null
 * instead of an empty bean.
 */
package com.letv.core.parser;

import com.letv.core.bean.UPGCFollowListBean;
import com.letv.core.utils.BaseTypeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUPGCFollowParse extends LetvMobileParser<UPGCFollowListBean> {

    private static final String LIST = "list";
    private static final String USERPICTURE = "userpicture";
    private static final String USER_NICK_NAME = "userNickName";
    private static final String FAN_NUM = "fanNum";
    private static final String SHARE_VIDEOS = "shareVideos";
    private static final String UID = "uid";
    private static final String RECENT_UPLOAD = "recentUpload";
    private static final String NAME = "name";
    private static final String UPLOAD_TIME = "upload_time";
    private static final String DURATION = "duration";
    private static final String ID = "id";
    private static final String MEDIA_PLAY_COUNT = "media_play_count";
    private static final String PIC = "pic";

    @Override
    protected UPGCFollowListBean parse(JSONObject object) throws Exception {
        if (object != null && has(object, LIST)) {
            JSONArray array = getJSONArray(object, LIST);
            // An empty or absent list returns null, so callers cannot tell "no follows" apart from
            // a missing key.
            if (array == null || array.length() == 0) return null;
            UPGCFollowListBean result = new UPGCFollowListBean();
            ArrayList<UPGCFollowListBean.UPGCFollowBean> list = new ArrayList<UPGCFollowListBean.UPGCFollowBean>();
            // Counts followers whose recentUpload array is non-empty; it is incremented before
            // checking whether any video bean was actually built.
            int beanSize = 0;// 计算有效bean的个数
            for (int i = 0; i < array.length(); i++) {
                JSONObject followJson = array.getJSONObject(i);
                if (followJson != null) {
                    UPGCFollowListBean.UPGCFollowBean bean = new UPGCFollowListBean.UPGCFollowBean();
                    bean.uid = getString(followJson, UID);
                    bean.userpicture = getString(followJson, USERPICTURE);
                    bean.userNickName = getString(followJson, USER_NICK_NAME);
                    bean.fanNum = getLong(followJson, FAN_NUM);
                    bean.shareVideos = getLong(followJson, SHARE_VIDEOS);

                    // A follower with no recentUpload array, or an empty one, is neither counted
                    // nor added to the list.
                    JSONArray jsonArray = getJSONArray(followJson, RECENT_UPLOAD);// 最近的2个节目信息
                    if (jsonArray != null && jsonArray.length() != 0) {
                        ArrayList<UPGCFollowListBean.UPGCFollowVideoBean> listVideo = new ArrayList<UPGCFollowListBean.UPGCFollowVideoBean>();
                        // Math.min caps the loop at two entries: five uploads yield at most two
                        // video beans, and one upload yields at most one.
                        for (int j = 0, size = Math.min(2, jsonArray.length()); j < size; j++) {
                            JSONObject objVideo = getJSONObject(jsonArray, j);
                            // Entries that come back null are skipped, so listVideo may hold fewer
                            // than size videos.
                            if (objVideo != null) {
                                UPGCFollowListBean.UPGCFollowVideoBean video = new UPGCFollowListBean.UPGCFollowVideoBean();
                                video.id = getLong(objVideo, ID);
                                video.pic = getString(objVideo, PIC);
                                video.name = getString(objVideo, NAME);
                                video.duration = getString(objVideo, DURATION);
                                video.media_play_count = getString(objVideo, MEDIA_PLAY_COUNT);
                                video.userNickName = getString(objVideo, USER_NICK_NAME);
                                video.userpicture = getString(objVideo, USERPICTURE);
                                video.upload_time = getString(objVideo, UPLOAD_TIME);
                                listVideo.add(video);
                            }
                        }
                        bean.listVideo = listVideo;
                        beanSize++;
                        // A follower is listed only if at least one video bean was built, so
                        // beanSize can exceed the size of list.
                        if (!BaseTypeUtils.isListEmpty(bean.listVideo)) {
                            list.add(bean);
                        }
                    }
                }
            }
            // Example: follower A with five uploads and follower B with none give beanSize 1 and a
            // list holding A with two videos.
            result.beanSize = beanSize;
            if (!BaseTypeUtils.isListEmpty(list)) {
                // When no follower qualifies, result.list is left as the bean initialised it
                // rather than set to an empty list.
                result.list = list;
            }
            return result;
        }
        return null;
    }

}
