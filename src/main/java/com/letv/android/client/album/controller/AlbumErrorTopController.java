package com.letv.android.client.album.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;

import java.util.EnumSet;
import java.util.Observable;
import java.util.Observer;

/**
 * The layer above the video for errors that stop the play (layout layout_album_error_top_frame):
 * it is shown while any reason (a pay wall) holds it, and carries the play error code.
 */
public class AlbumErrorTopController extends RelativeLayout implements Observer {

    public enum AlbumErrorFlag {
        VipError, PlayError
    }

    private AlbumPlayer mPlayer;
    private TextView mErrorCodeView;
    private final EnumSet<AlbumErrorFlag> mFlags = EnumSet.noneOf(AlbumErrorFlag.class);
    private int mSwitchViewVisibility = View.VISIBLE;

    public AlbumErrorTopController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(AlbumPlayer player) {
        mPlayer = player;
        mErrorCodeView = (TextView) findViewById(R.id.album_error_code);
    }

    public void show(AlbumErrorFlag flag) {
        mFlags.add(flag);
        setVisibility(View.VISIBLE);
    }

    public void hide(AlbumErrorFlag flag) {
        mFlags.remove(flag);
        if (mFlags.isEmpty()) {
            setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isErrorCodeVisible() {
        return mErrorCodeView != null && mErrorCodeView.getVisibility() == View.VISIBLE;
    }

    /** The stream switch of the error layer; hidden for Dolby and panorama plays. */
    public void setVisibilityForSwitchView(int visibility) {
        mSwitchViewVisibility = visibility;
    }

    /** Shows (or clears, show false) the code of a play error. */
    public void setPlayErrorCode(String code, boolean show) {
        if (mErrorCodeView == null) {
            return;
        }
        if (show && !TextUtils.isEmpty(code)) {
            mErrorCodeView.setText(code);
            mErrorCodeView.setVisibility(View.VISIBLE);
            show(AlbumErrorFlag.PlayError);
        } else {
            mErrorCodeView.setText("");
            mErrorCodeView.setVisibility(View.GONE);
            hide(AlbumErrorFlag.PlayError);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
