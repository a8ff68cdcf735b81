/*
 * Shows a centered, modal popup as a DialogFragment, offering a tip message, a "don't show again"
 * option, a cancel button and a login button. onCreateDialog inflates the layout into root and
 * calls findview, which binds the views and attaches the click handlers, before wrapping root in a
 * CustomBaseDialog. The "don't show again" handler writes a preference through PreferencesManager
 * and reads it back to choose its icon. Cancel only dismisses, while login first dispatches a
 * LeMessage on the message bus and then dismisses.
 */
package com.letv.android.client.album.half.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.android.client.commonlib.view.CustomBaseDialog;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.TipUtils;

/**
 * The view fields stay null until findview runs from onCreateDialog, so no listener or other code
 * should touch them before the dialog is created.
 */
public class HalfPlayCommentLikeFragment extends DialogFragment {
    private View root;
    private TextView contentTipTextView;
    private TextView noLongTipTv;
    private TextView cancelTv;
    private TextView loginTv;
    private CustomBaseDialog mDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogInfo.log("ljnalex", "----onCreateView----");
        // The content is supplied by the dialog built in onCreateDialog
        return null;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogInfo.log("carey", "----onCreateDialog----");
        // No parent is given because CustomBaseDialog hosts root. The layout must be inflated
        // before findview, which looks up every view through root.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.detailplay_half_like_popupwindow, null);
        findview();
        // The custom dialog receives root together with a style and center gravity, so the
        // fragment's own view from onCreateView is not used.
        mDialog = new CustomBaseDialog(getActivity(), root,R.style.letv_like_dialog, Gravity.CENTER);
        // A touch outside the popup does not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void findview() {
        contentTipTextView = (TextView) root.findViewById(R.id.detailplay_half_comment_like_tip2);
        // The tip text is fetched from TipUtils by key, with a string resource passed alongside
        // it.
        String currentContent = TipUtils.getTipMessage("100212", R.string.detail_comment_like_pop_2);
        contentTipTextView.setText(currentContent);
        noLongTipTv = (TextView) root.findViewById(R.id.detailplay_half_comment_like_tip3);
        cancelTv = (TextView) root.findViewById(R.id.detailplay_half_comment_like_bottom_left);
        loginTv = (TextView) root.findViewById(R.id.detailplay_half_comment_like_bottom_right);

        noLongTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager.getInstance().setCommentLikeDialog();
                // The icon follows the value read after the setter. A true
                // getCommentLikeDialogShow gives the normal icon, and false gives the selected
                // one.
                Drawable drawable = PreferencesManager.getInstance().getCommentLikeDialogShow() ?
                        getActivity().getResources().getDrawable(R.drawable.comment_like_pop_notip_normal) :
                        getActivity().getResources().getDrawable(R.drawable.comment_like_pop_notip_selected);
                noLongTipTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without changing any preference.
                dismiss();
            }

        });
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the login request to the message bus, then close the dialog
                LeMessageManager.getInstance().dispatchMessage(getActivity(), new LeMessage(1904, new LoginSdkConfig.LoginSuccessParam(16, "", 1)));
                // Runs after the dispatch, so the message is sent while the dialog is still
                // showing.
                dismiss();
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Like the other empty lifecycle overrides, it only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
