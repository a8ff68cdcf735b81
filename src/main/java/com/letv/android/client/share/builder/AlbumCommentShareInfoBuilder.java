/*
 * Builds share text for a comment on an album. It keeps the parent's target URL and image, and
 * changes only the title, description and statistics tags. Which of title or description carries
 * the comment sentence depends on shareType.
 */
package com.letv.android.client.share.builder;

import android.text.TextUtils;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.core.utils.StringUtils;

public class AlbumCommentShareInfoBuilder extends AlbumShareInfoBuilder {

    String comment;

    public AlbumCommentShareInfoBuilder(ShareConfig.AlbumCommentShareParam params, int shareType) {
        super(params, shareType);
        // The album and video beans are filled by the parent constructor; only the comment text is
        // kept here.
        this.comment = params.comment;
    }

    @Override
    protected String buildTitle() {
        if (videoBean == null)
            return "";
        String mTitle = "";
        // Type 0 puts the comment sentence in the title, types 1, 3 and 4 use the album name, and
        // type 6 uses the raw comment. Type 2 and other types get an empty title.
        switch (shareType) {
        case 0:
            mTitle = getCommentDesc();
            break;
        case 1:
        case 3:
        case 4:
            mTitle = ShareInfoUtils.getAlbumName(videoBean);
            break;
        case 6:
            mTitle = comment;
            break;
        default:
            break;
        }
        return mTitle;
    }

    @Override
    protected String buildDesc() {
        String mDesc = "";
        // Types 1 to 4 carry the comment sentence in the description. For type 2 that leaves an
        // empty title and a filled description.
        switch (shareType) {
        case 1:
        case 2:
        case 3:
        case 4:
            mDesc = getCommentDesc();
            break;
        default:
            break;
        }
        return mDesc;
    }

    @Override
    protected void buildStatisticsInfo() {
        // The parent runs first and fills vid, cid and pid, but returns early when there is no
        // video. The sc value and fragment ids below are set in either case.
        super.buildStatisticsInfo();
        shareStatisticsInfo.sc = 1;
        shareStatisticsInfo.sharefragId = "sh22";
        shareStatisticsInfo.shareCompleteFragId = "sh23";
    }

    /** 拼接分享文字 **/
    private String getCommentDesc() {
        if (videoBean == null)
            return "";
        String albumName = videoBean.nameCn;
        // For cid 9 the singer goes on a second line. For example, name "A" with singer "B" gives
        // "A\nB", and an empty singer leaves "A\n".
        if (videoBean.cid == 9) {
            albumName = videoBean.nameCn + "\n" + (TextUtils.isEmpty(videoBean.singer) ? "" : videoBean.singer);
        }
        String mDes = "";
        if (videoBean != null) {
            mDes = StringUtils.getString(R.string.share_message_comment_plaintext, comment, albumName);
        } else {
            mDes = StringUtils.getString(R.string.share_message_comment_linkcard, comment);
        }
        return mDes;
    }

}
