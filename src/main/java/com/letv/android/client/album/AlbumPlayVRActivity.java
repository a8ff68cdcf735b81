package com.letv.android.client.album;

/**
 * The detail page of a VR video (AlbumPlayVRActivityConfig): the same page, its player marked VR.
 */
public class AlbumPlayVRActivity extends AlbumPlayActivity {
    @Override
    public String getActivityName() {
        return AlbumPlayVRActivity.class.getSimpleName();
    }
}
