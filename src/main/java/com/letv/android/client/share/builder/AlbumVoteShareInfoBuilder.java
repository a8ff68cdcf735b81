/*
 * Shares an album with the roles a user voted for. It keeps the parent's URL, image and
 * statistics, and puts one vote hint into either the title or the description depending on
 * shareType.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumVoteShareInfoBuilder extends AlbumShareInfoBuilder {

    List<String> roles = new ArrayList<String>();

    public AlbumVoteShareInfoBuilder(ShareConfig.ClickVoteShareParam params, int shareType) {
        super(params, shareType);
        // Replaces the empty default list with the list passed in.
        this.roles = params.roles;
    }

    @Override
    protected String buildTitle() {
        if (videoBean == null)
            return "";
        String title = "";
        // Types 0, 1 and 2 carry the vote hint in the title and types 3 and 4 in the description.
        // Each type therefore gets it in one field only, and type 6 gets it in neither.
        switch (shareType) {
        case 0:
        case 1:
        case 2:
            title = ShareUtils.getVoteShareHint(ShareInfoUtils.getAlbumName(videoBean), ShareInfoUtils.getRoles(roles));
            break;
        default:
            break;
        }
        return title;
    }

    @Override
    protected String buildDesc() {
        if (videoBean == null)
            return "";
        String desc = "";
        switch (shareType) {
        case 3:
        case 4:

            desc = ShareUtils.getVoteShareHint(ShareInfoUtils.getAlbumName(videoBean), ShareInfoUtils.getRoles(roles));
            break;
        default:
            break;
        }
        return desc;
    }
}
