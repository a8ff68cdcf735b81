/*
 * Only calls super.onCreate; it sets no layout and leaves emojiconsFragment unassigned.
 */
package com.letv.android.client.album.smilies;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class TestEmojiActivity extends FragmentActivity {
    SmiliesFragment emojiconsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
