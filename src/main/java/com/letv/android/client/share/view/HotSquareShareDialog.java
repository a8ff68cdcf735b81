package com.letv.android.client.share.view;

import androidx.fragment.app.DialogFragment;

/**
 * The hot-square share dialog handed out by message 1700. Nothing in the app asks for it or
 * shows it, so it carries no members of its own.
 */
public class HotSquareShareDialog extends DialogFragment {
}
