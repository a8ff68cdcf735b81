/*
 * Builds the album player screen: a bottom frame that stacks full-size layers and a float frame
 * for overlays. After inflation both frames are looked up; setPlayer then puts the play fragment
 * into the bottom frame and the error-top controller into the float frame, hands each the player,
 * and registers this view with the player. The INDEX constants name slot positions in the bottom
 * frame. initWebView lazily lays a full-size web page over everything.
 */
package com.letv.android.client.album.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumErrorTopController;
import com.letv.android.client.album.view.AlbumPlayFragment;

public class AlbumPlayerView extends RelativeLayout {

	public FrameLayout mBottomFrame;
	public RelativeLayout mFloatFrame;
	public TextView mCardCountDownTextView;
	private AlbumPlayer mPlayer;
    WebView mWebView;

	// define index
	private static int index = 0;
	/**
	 * Static initializers run in textual order and each constant takes the counter after
	 * pre-increment, so INDEX_PLAYER is 0, INDEX_BARRAGE 1, and so on up to INDEX_LOADING at 13;
	 * inserting a constant shifts every later value.
	 */
	public static final int INDEX_PLAYER = index;
	public static final int INDEX_BARRAGE = ++index;
	public static final int INDEX_GESTURE = ++index;
	public static final int INDEX_LISTENMODE = ++index;
	public static final int INDEX_VIDEO_CONTROLLER = ++index;
	public static final int INDEX_RIGHT_CENTER_BTNS = ++index;
	public static final int INDEX_LOADING_BG = ++index;
	public static final int INDEX_LOADING_BG_COVER = ++index;
	public static final int INDEX_DLBNA = ++index;
	public static final int INDEX_RECOMMEND = ++index;
	public static final int INDEX_STREAM = ++index;
	public static final int INDEX_ERROR_CODE = ++index;
	public static final int INDEX_NET_ERROR = ++index;
	public static final int INDEX_LOADING = ++index;

	public AlbumPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The frames exist only after this runs, so setPlayer and the add methods must not be
		// called before inflation finishes, or mBottomFrame is still null.
		init();
	}

	private void init() {
		mBottomFrame = (FrameLayout) findViewById(R.id.play_album_bottom_frame);
		mFloatFrame = (RelativeLayout) findViewById(R.id.layout_album_float_frame);
		mCardCountDownTextView = (TextView) findViewById(R.id.channel_card_countdown);
	}

	public void setPlayer(AlbumPlayer player) {
		mPlayer = player;
		// mPlayer must be assigned before both layout steps read it, and the player learns of this
		// view only after its fragment and error controller exist.
		addPlayerLayout();
		addErrorTopLayout();
		mPlayer.setPlayerView(this);
	}

	private void addPlayerLayout() {
		if (mPlayer != null) {
			mPlayer.mAlbumPlayFragment = (AlbumPlayFragment) LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_play_album, null);
			// Index 0 makes the play fragment the first child, so layers added later draw above
			// it.
			mBottomFrame.addView(mPlayer.mAlbumPlayFragment, INDEX_PLAYER, getLP());
			mPlayer.mAlbumPlayFragment.init(mPlayer);
		}
	}

	private void addErrorTopLayout() {
		// With attachToRoot true, inflate returns mFloatFrame itself, which is why the controller
		// is then found by id.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_error_top_frame, mFloatFrame, true);
		mPlayer.mErrorTopController = (AlbumErrorTopController) view.findViewById(R.id.album_error_top_frame);
		mPlayer.mErrorTopController.init(mPlayer);
	}

	public View addRecommendLayout() {
		// With attachToRoot true this returns mBottomFrame, not the inflated tip view.
		return LayoutInflater.from(getContext()).inflate(R.layout.layout_album_recommend_tip, mBottomFrame, true);
	}

	public View addNetErrorLayout() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_net_change, null);
		mBottomFrame.addView(view, getLP());
		return view;
	}

	public void addLoadingLayout(View view) {
		mBottomFrame.addView(view, getLP());
	}

	public static FrameLayout.LayoutParams getLP() {
		return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public FrameLayout getBottomFrame() {
		return mBottomFrame;
	}

	public RelativeLayout getFloatFrame() {
		return mFloatFrame;
	}


    void initWebView() {
        // Once the view exists this returns at once, so repeated calls add only one WebView.
        if (mWebView != null) {
            return;
        }
        mWebView = new WebView(getContext());
        mWebView.setBackgroundColor(Color.WHITE);
        // Added as the last child of this layout, so it covers both frames.
        this.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setClickable(false);
    }

    public void downloadBackground(){};

	public void coverBlackOnVideoView(boolean show) {
	}
}
