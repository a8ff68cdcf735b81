/*
 * Shows a centred guide dialog with an add-content button and a close button, built entirely in
 * onCreateDialog while onCreateView contributes no view. Either button dismisses the dialog. Only
 * an add-content tap is then passed to the listener given to setOnClickListener, so that listener
 * must be set before the user taps. A configuration change that leaves the activity in landscape
 * also dismisses it.
 */
package com.letv.android.client.album.half.vote;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.view.CustomBaseDialog;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

public class VoteGuideDialogFragment extends DialogFragment implements View.OnClickListener{

    private View.OnClickListener onClickListener;
    private Button addContentBtn;
    private Button closeBtn;
	private View root;

    /**
     * Receives only add-content taps, after the dialog has already been dismissed; with no
     * listener set, the button just closes the dialog.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static VoteGuideDialogFragment newInstance() {
        return new VoteGuideDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogInfo.log("vote_guide", "onCreateView");
        // Returning null leaves the dialog built in onCreateDialog as the only UI.
        return null;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the CustomBaseDialog created below takes this root as
        // its content.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.album_half_vote_guide_dialog_layout, null);
        addContentBtn = root.findViewById(R.id.standpoint_add_content_btn);
        closeBtn = root.findViewById(R.id.vote_guide_close);
        addContentBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
		CustomBaseDialog baseDialog = new CustomBaseDialog(getActivity(), root, R.style.letv_like_dialog, Gravity.CENTER);
        baseDialog.setWindowParams(0);
        // Touches outside the dialog don't cancel it, so the buttons are the intended way out.
        baseDialog.setCanceledOnTouchOutside(false);
        return baseDialog;
    }

    @Override
    public void onDestroyView() {
        LogInfo.log("vote_guide", "onDestroyView");
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        LogInfo.log("vote_guide", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (UIsUtils.isLandscape(getActivity())) {
            dismissAllowingStateLoss();
        }
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onClick(View v) {
		// Dismissal comes first for every tap, so the close button needs no branch of its own.
		dismissAllowingStateLoss();
		if(v.getId() == R.id.standpoint_add_content_btn){
			if(this.onClickListener != null){
				this.onClickListener.onClick(v);
			}
		}
	}
}
