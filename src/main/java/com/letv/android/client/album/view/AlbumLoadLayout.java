/*
 * Overlay layout that switches the album player between a loading panel and three error panels:
 * request error, jump error and IP error. Each panel is built lazily the first time its getter
 * runs. Its constructor inflates its layout, adds it as a full-size child and registers itself in
 * mLayoutMap under its id. Every getter then makes that panel the only visible one and returns it,
 * so callers fill in text through the returned panel. finish() drops all panels, so they are
 * rebuilt on next use.
 */
package com.letv.android.client.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.view.LeBaseLoadingView;
import com.letv.android.client.commonlib.view.PlayLoadLayout;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.bean.TipMapBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.HashMap;
import java.util.Map;

public class AlbumLoadLayout extends RelativeLayout {
    private static final int LAYOUT_IDLE = 0;
    private static final int LAYOUT_LOAD = 1;
    private static final int LAYOUT_REQUEST_ERROR = 2;
    private static final int LAYOUT_JUMP_ERROR = 3;
    private static final int LAYOUT_IP_ERROR = 4;
    /**
     * Panel registry keyed by the LAYOUT_* ids. Each panel's constructor puts itself here, and the
     * getters, showLayoutWithId and isViewShowing read from it. A getter only builds a panel when
     * its key is missing, so there is at most one panel per id.
     */
    Map<Integer, AlbumLoadInterface> mLayoutMap = new HashMap<>();
    /**
     * Receives button clicks and error notices from the panels. It may be null, and every use
     * checks for that.
     */
    PlayLoadLayout.PlayLoadLayoutCallBack callBack;
    private boolean isVip;
    /**
     * Panel constructors read this to restyle their buttons, and checkShowGif reads it on every
     * loading update. Call setNonCopyright before the first getter call, because panels that are
     * already built keep their original button styling.
     */
    boolean mIsNonCopyright;
    private AlbumPlayer mPlayer;
    ColorStateList nonCopyrightColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{Color.WHITE, BaseApplication.getInstance().getResources().getColor(R.color.letv_color_noncopyright)});
    int nonCopyrightBg = R.drawable.noncopyright_btn_selector;

    /**
     * Click handler for the request-error retry button. It forwards to callBack.onRequestErr only
     * when a callback is set.
     */
    class RequestErrClickListener implements OnClickListener {
        RequestErrClickListener() {
        }

        public void onClick(View v) {
            if (AlbumLoadLayout.this.callBack != null) {
                AlbumLoadLayout.this.callBack.onRequestErr();
            }
        }
    }

    /**
     * Common shape of every panel: the root view whose visibility showLayoutWithId toggles.
     */
    private interface AlbumLoadInterface {
        View getView();
    }

    public class IpErrorView implements AlbumLoadInterface {
        private TextView ip_error_call_text;
        private TextView ip_error_text;
        private RelativeLayout mFrame;

        class WebViewClickListener implements OnClickListener {
            private final String webViewUrl;

            WebViewClickListener(String webViewUrl) {
                this.webViewUrl = webViewUrl;
            }

            public void onClick(View v) {
                // The page only opens when the layout's context is an Activity; otherwise the
                // click does nothing.
                if (AlbumLoadLayout.this.getContext() instanceof Activity) {
                    new LetvWebViewActivityConfig(AlbumLoadLayout.this.getContext()).launch(this.webViewUrl, true, false, 16);
                }
            }
        }

        /**
         * Adds the panel as a child and registers it under index, which getIpErrorView relies on
         * to find it afterwards.
         */
        public IpErrorView(AlbumLoadLayout layout, Context context, int index) {
            this.mFrame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_album_load_ip_error, null);
            AlbumLoadLayout.this.addLoadView(this.mFrame);
            this.ip_error_text = (TextView) this.mFrame.findViewById(R.id.ip_error_text);
            this.ip_error_call_text = (TextView) this.mFrame.findViewById(R.id.ip_error_call_text);
            layout.mLayoutMap.put(index, this);
            if (AlbumLoadLayout.this.mIsNonCopyright) {
                this.ip_error_call_text.setTextColor(AlbumLoadLayout.this.nonCopyrightColor);
                this.ip_error_call_text.setBackgroundResource(AlbumLoadLayout.this.nonCopyrightBg);
            }
        }

        /**
         * Shows msg with each '#' turned into a line break, so "a#b" shows as two lines. msg must
         * be non-null because replace is called on it. The call button appears only when tip
         * 100097 (button text) and tip 100098 (page URL) are both non-empty and errorArea is CN.
         * Any other combination hides the button and returns early.
         */
        public void ipError(String msg, PlayLoadLayout.IpErrorArea errorArea) {
            String text = msg.replace("#", "\n");
            this.ip_error_text.setText(text);
            String callText = TipUtils.getTipMessage("100097");
            String webViewUrl = TipUtils.getTipMessage("100098");
            if (TextUtils.isEmpty(callText) || TextUtils.isEmpty(webViewUrl) || errorArea != PlayLoadLayout.IpErrorArea.CN) {
                this.ip_error_call_text.setVisibility(View.GONE);
                return;
            }
            this.ip_error_call_text.setVisibility(View.VISIBLE);
            this.ip_error_call_text.setText(callText);
            // A new listener is attached on each call, so the button opens the URL from the latest
            // call.
            this.ip_error_call_text.setOnClickListener(new WebViewClickListener(webViewUrl));
        }

        public View getView() {
            return this.mFrame;
        }
    }

    public class JumpErrorView implements AlbumLoadInterface {
        private TextView jump_error_btn;
        private TextView jump_error_button_disable;
        private TextView jump_error_text;
        private RelativeLayout mFrame;

        class JumpErrClickListener implements OnClickListener {
            JumpErrClickListener() {
            }

            public void onClick(View v) {
                if (AlbumLoadLayout.this.callBack != null) {
                    AlbumLoadLayout.this.callBack.onJumpErr();
                }
            }
        }

        public JumpErrorView(AlbumLoadLayout layout, Context context, int index) {
            this.mFrame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_album_load_jump_error, null);
            AlbumLoadLayout.this.addLoadView(this.mFrame);
            this.jump_error_text = (TextView) this.mFrame.findViewById(R.id.jump_error_text);
            this.jump_error_btn = (TextView) this.mFrame.findViewById(R.id.jump_error_button);
            this.jump_error_button_disable = (TextView) this.mFrame.findViewById(R.id.jump_error_button_disable);
            layout.mLayoutMap.put(index, this);
            this.jump_error_btn.setOnClickListener(new JumpErrClickListener());
            if (AlbumLoadLayout.this.mIsNonCopyright) {
                this.jump_error_btn.setTextColor(AlbumLoadLayout.this.nonCopyrightColor);
                this.jump_error_btn.setBackgroundResource(AlbumLoadLayout.this.nonCopyrightBg);
            }
        }

        /**
         * Notifies calledInError, then sets the message from tip 100051, falling back to the
         * string resource, and hides the disabled label. The jump button's visibility is left as
         * an earlier call set it.
         */
        public void jumpError() {
            if (AlbumLoadLayout.this.callBack != null) {
                AlbumLoadLayout.this.callBack.calledInError();
            }
            this.jump_error_text.setText(TipUtils.getTipMessage("100051", R.string.dialog_jump_error_title));
            this.jump_error_button_disable.setVisibility(View.GONE);
        }

        /**
         * pageType chooses the message: 0 uses tip 100053, and any other value uses 100051. Then 1
         * shows the clickable button with tip 100054 text, and 2 hides it and shows the disabled
         * label with tip 100056 text. Any other value, 0 included, hides both.
         */
        public void jumpError(int pageType) {
            if (AlbumLoadLayout.this.callBack != null) {
                AlbumLoadLayout.this.callBack.calledInError();
            }
            this.jump_error_text.setText(TipUtils.getTipMessage(pageType == 0 ? "100053" : "100051", R.string.dialog_jump_error_title));
            if (pageType == 1) {
                this.jump_error_btn.setVisibility(View.VISIBLE);
                this.jump_error_btn.setText(TipUtils.getTipMessage("100054", R.string.jump_to_page_play));
                this.jump_error_button_disable.setVisibility(View.GONE);
            } else if (pageType == 2) {
                this.jump_error_btn.setVisibility(View.GONE);
                this.jump_error_button_disable.setText(TipUtils.getTipMessage("100056", R.string.dialog_jump_error_web));
                this.jump_error_button_disable.setVisibility(View.VISIBLE);
            } else {
                this.jump_error_btn.setVisibility(View.GONE);
                this.jump_error_button_disable.setVisibility(View.GONE);
            }
        }

        /**
         * Also records an exposure statistic first. An empty errorText falls back to tip 100051.
         * With isWeb, the button is shown and the label hidden, and an empty otherText keeps the
         * button's current text. Without isWeb, the button is hidden and the label shows
         * otherText, or is hidden as well when otherText is empty. For example, (x, "", false)
         * leaves only the message.
         */
        public void jumpError(String errorText, String otherText, boolean isWeb) {
            if (AlbumLoadLayout.this.callBack != null) {
                AlbumLoadLayout.this.callBack.calledInError();
            }
            errorExposure();
            if (TextUtils.isEmpty(errorText)) {
                this.jump_error_text.setText(TipUtils.getTipMessage("100051", R.string.dialog_jump_error_title));
            } else {
                this.jump_error_text.setText(errorText);
            }
            if (isWeb) {
                this.jump_error_btn.setVisibility(View.VISIBLE);
                this.jump_error_button_disable.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(otherText)) {
                    this.jump_error_btn.setText(otherText);
                    return;
                }
                return;
            }
            this.jump_error_btn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(otherText)) {
                this.jump_error_button_disable.setVisibility(View.GONE);
                return;
            }
            this.jump_error_button_disable.setVisibility(View.VISIBLE);
            this.jump_error_button_disable.setText(otherText);
        }

        /**
         * Returns "" while the button is not visible, so callers get its text only when it is on
         * screen.
         */
        public String getJumpBtnText() {
            return this.jump_error_btn.getVisibility() == View.VISIBLE ? this.jump_error_btn.getText().toString() : "";
        }

        /**
         * Records against the full-play page in landscape and the half-play page otherwise.
         */
        private void errorExposure() {
            String pageID;
            if (UIsUtils.isLandscape()) {
                pageID = PageIdConstant.fullPlayPage;
            } else {
                pageID = PageIdConstant.halfPlayPage;
            }
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), pageID, "19", "c76", null, -1, null);
        }

        public View getView() {
            return this.mFrame;
        }
    }

    public class LoadingView implements AlbumLoadInterface {
        private ImageView mGifImageView;
        private RelativeLayout mFrame;
        private LeBaseLoadingView mLoading;
        private LeBaseLoadingView mLoading2;
        private View mLoadingWithGifFrame;
        private TextView mLoadingTxt;
        private View mLoadingWithoutGifFrame;
        private TextView mLoadingTxt2;
        /**
         * True until loadGif starts a download, and stopLoading sets it back, so the GIF is
         * fetched at most once per loading cycle.
         */
        private boolean shouldCheckGif;

        /**
         * initWithNonCopyright looks up its view through the whole layout, so it must run after
         * addLoadView has attached this panel's frame.
         */
        public LoadingView(AlbumLoadLayout layout, Context context, int index) {
            this.shouldCheckGif = true;
            this.mFrame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_album_load_loading, null);
            AlbumLoadLayout.this.addLoadView(this.mFrame);
            this.mLoading = (LeBaseLoadingView) this.mFrame.findViewById(R.id.loading);
            this.mLoadingTxt = (TextView) this.mFrame.findViewById(R.id.loadingTxt);
            this.mGifImageView = (ImageView) this.mFrame.findViewById(R.id.album_load_gif);
            this.mLoading2 = (LeBaseLoadingView) this.mFrame.findViewById(R.id.loading2);
            this.mLoadingTxt2 = (TextView) this.mFrame.findViewById(R.id.loadingTxt2);
            this.mLoadingWithGifFrame = this.mFrame.findViewById(R.id.loading_with_gif);
            this.mLoadingWithoutGifFrame = this.mFrame.findViewById(R.id.loading_without_gif);
            layout.mLayoutMap.put(index, this);
            this.mLoading.setAnimArguments(LeBaseLoadingView.PLAY_ANIM);
            if (AlbumLoadLayout.this.mIsNonCopyright) {
                initWithNonCopyright();
            }
        }

        public void loading() {
            loading(false);
        }

        /**
         * show controls whether the loading text (tip 100001) is visible, and the text is only
         * reset when shown. checkShowGif then picks which frame and animation run.
         */
        public void loading(boolean show) {
            LogUtil.d("sguotao", "loading@AlbumLoadLayout...248");
            if (show) {
                this.mLoadingTxt.setText(TipUtils.getTipMessage("100001", R.string.player_loading));
                this.mLoadingTxt.setVisibility(View.VISIBLE);
            } else {
                this.mLoadingTxt.setVisibility(View.GONE);
            }
            checkShowGif();
        }

        /**
         * The title only decides the wording: a non-empty title picks the will-play tip 100071,
         * and an empty one picks the loading tip 100001. The title itself is never displayed.
         */
        public void loadingVideo(String title) {
            LogUtil.d("sguotao", "loading@AlbumLoadLayout...264");
            this.mLoadingTxt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                this.mLoadingTxt.setText(TipUtils.getTipMessage("100071", R.string.will_play));
            } else {
                this.mLoadingTxt.setText(TipUtils.getTipMessage("100001", R.string.player_loading));
            }
            checkShowGif();
        }

        /**
         * A null coverUrl falls back to the plain loading state. Otherwise the cover view, found
         * anywhere in the layout, is shown and filled by the downloader with a placeholder and
         * center crop. The non-GIF frame, the first spinner and the text are made visible
         * directly. checkShowGif is not called, so no animation is started or stopped here.
         */
        public void loadCover(String coverUrl) {
            if (coverUrl == null) {
                loading();
                return;
            }
            ImageView coverView = (ImageView) AlbumLoadLayout.this.findViewById(R.id.hot_feed_cover);
            coverView.setVisibility(View.VISIBLE);
            ImageDownloader.getInstance().download(coverView, coverUrl, R.drawable.placeholder_no_corner, ImageView.ScaleType.CENTER_CROP, false, false);
            this.mLoadingWithoutGifFrame.setVisibility(View.VISIBLE);
            this.mLoading.setVisibility(View.VISIBLE);
            this.mLoadingTxt.setVisibility(View.VISIBLE);
        }

        /**
         * Text precedence: a false showTxt hides the text whatever else is passed. Otherwise a
         * non-empty txt wins, then willPlay picks tip 100071, else tip 100001. For example, (true,
         * "", true) shows the will-play tip.
         */
        public void loading(boolean showTxt, String txt, boolean willPlay) {
            this.mLoadingTxt.setVisibility(View.VISIBLE);
            if (!showTxt) {
                this.mLoadingTxt.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(txt)) {
                this.mLoadingTxt.setText(txt);
            } else if (willPlay) {
                this.mLoadingTxt.setText(TipUtils.getTipMessage("100071", R.string.will_play));
            } else {
                this.mLoadingTxt.setText(TipUtils.getTipMessage("100001", R.string.player_loading));
            }
            checkShowGif();
        }

        /**
         * Stops both animations, hides the GIF and re-arms shouldCheckGif. stopLoadingAnim calls
         * this whenever the loading panel is hidden or the layout finishes.
         */
        public void stopLoading() {
            this.mLoading.stop();
            this.mLoading2.stop();
            this.mGifImageView.setVisibility(View.GONE);
            this.shouldCheckGif = true;
        }

        private void checkShowGif() {
            if (AlbumLoadLayout.this.mIsNonCopyright) {
                this.mLoadingWithGifFrame.setVisibility(View.GONE);
                this.mLoadingWithoutGifFrame.setVisibility(View.GONE);
                stopLoading();
            } else if (AlbumLoadLayout.this.mPlayer != null && AlbumLoadLayout.this.mPlayer.isFromHot()) {
                this.mGifImageView.setVisibility(View.GONE);
                this.mLoadingWithGifFrame.setVisibility(View.GONE);
                this.mLoadingWithoutGifFrame.setVisibility(View.VISIBLE);
                // The first text is copied after the caller has set it, so the frame without the
                // GIF shows the same wording and visibility.
                this.mLoadingTxt2.setVisibility(this.mLoadingTxt.getVisibility());
                this.mLoadingTxt2.setText(this.mLoadingTxt.getText());
                this.mLoading.stop();
                this.mLoading2.start();
            } else if (AlbumLoadLayout.this.mPlayer != null && AlbumLoadLayout.this.mPlayer.getFlow() != null && !AlbumLoadLayout.this.mPlayer.getFlow().mIsStartPlay) {
                this.mGifImageView.setVisibility(View.VISIBLE);
                this.mLoadingWithGifFrame.setVisibility(View.VISIBLE);
                this.mLoadingWithoutGifFrame.setVisibility(View.GONE);
                this.mLoading.start();
                this.mLoading2.stop();
                loadGif();
            } else {
                this.mGifImageView.setVisibility(View.GONE);
                this.mLoadingWithGifFrame.setVisibility(View.GONE);
                this.mLoadingWithoutGifFrame.setVisibility(View.VISIBLE);
                this.mLoadingTxt2.setVisibility(this.mLoadingTxt.getVisibility());
                this.mLoadingTxt2.setText(this.mLoadingTxt.getText());
                this.mLoading.stop();
                this.mLoading2.start();
            }
        }

        private void loadGif() {
            if (this.shouldCheckGif) {
                this.shouldCheckGif = false;
                // isVip is passed with the normal and VIP GIF resources. A later setVip has no
                // effect until stopLoading re-arms the check.
                ImageDownloader.getInstance().loadGif(this.mGifImageView, AlbumLoadLayout.this.isVip, R.drawable.player_loading_gif, R.drawable.player_loading_gif_vip);
            }
        }

        public View getView() {
            return this.mFrame;
        }

        public void initWithNonCopyright() {
            this.mLoading.setVisibility(View.GONE);
            AlbumLoadLayout.this.findViewById(R.id.noncopyright_loading).setVisibility(View.VISIBLE);
        }
    }

    public class RequestErrorView implements AlbumLoadInterface {
        private RelativeLayout mFrame;
        private TextView request_error_btn;
        private TextView request_error_text;

        public RequestErrorView(AlbumLoadLayout layout, Context context, int index) {
            this.mFrame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_album_load_request_error, null);
            AlbumLoadLayout.this.addLoadView(this.mFrame);
            this.request_error_text = (TextView) this.mFrame.findViewById(R.id.request_error_text);
            this.request_error_btn = (TextView) this.mFrame.findViewById(R.id.request_error_btn);
            layout.mLayoutMap.put(index, this);
            this.request_error_btn.setOnClickListener(new RequestErrClickListener());
            if (AlbumLoadLayout.this.mIsNonCopyright) {
                this.request_error_btn.setTextColor(AlbumLoadLayout.this.nonCopyrightColor);
                this.request_error_btn.setBackgroundResource(AlbumLoadLayout.this.nonCopyrightBg);
            }
        }

        /**
         * The shorter overloads fill in null text, error code "-2" and null button text, so they
         * keep the retry button visible.
         */
        public void requestError() {
            requestError(null, "-2");
        }

        public void requestError(String text) {
            requestError(text, "-2");
        }

        public void requestError(String text, String errorCode) {
            requestError(text, errorCode, null);
        }

        /**
         * The retry button is hidden for error codes "-1", "0208" and "01000" and shown for every
         * other code, null included. An empty text falls back to tip 100075's message; if that tip
         * is missing or empty, the previous text stays. An empty btnText uses tip 100076, with the
         * try-again string as fallback.
         */
        public void requestError(String text, String errorCode, String btnText) {
            if (TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "0208") || TextUtils.equals(errorCode, "01000")) {
                this.request_error_btn.setVisibility(View.GONE);
            } else {
                this.request_error_btn.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {
                this.request_error_text.setText(text);
            } else {
                TipMapBean.TipBean mBean = TipUtils.getTipBean("100075");
                if (!(mBean == null || TextUtils.isEmpty(mBean.message))) {
                    this.request_error_text.setText(mBean.message);
                }
            }
            if (TextUtils.isEmpty(btnText)) {
                this.request_error_btn.setText(TipUtils.getTipMessage("100076", R.string.try_again));
            } else {
                this.request_error_btn.setText(btnText);
            }
        }

        public View getView() {
            return this.mFrame;
        }
    }

    /**
     * No panel is created here; each one appears on its first getter call.
     */
    public AlbumLoadLayout(Context context) {
        super(context);
    }

    /**
     * checkShowGif reads this on each loading update. A null player selects the fallback loading
     * frame.
     */
    public void setPlayer(AlbumPlayer player) {
        this.mPlayer = player;
    }

    public void setCallBack(PlayLoadLayout.PlayLoadLayoutCallBack cb) {
        this.callBack = cb;
    }

    public void setNonCopyright() {
        this.mIsNonCopyright = true;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Create-then-show pattern shared by all four getters. The constructor registers the panel in
     * mLayoutMap, so the final lookup returns the new instance. A call always switches the display
     * to this panel, even if the caller only wants a reference.
     */
    public LoadingView getLoadingView() {
        if (BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_LOAD) == null) {
            new LoadingView(this, getContext(), LAYOUT_LOAD);
        }
        showLayoutWithId(LAYOUT_LOAD);
        return (LoadingView) BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_LOAD);
    }

    public RequestErrorView getRequestErrorView() {
        if (BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_REQUEST_ERROR) == null) {
            new RequestErrorView(this, getContext(), LAYOUT_REQUEST_ERROR);
        }
        showLayoutWithId(LAYOUT_REQUEST_ERROR);
        return (RequestErrorView) BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_REQUEST_ERROR);
    }

    public JumpErrorView getJumpErrorView() {
        if (BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_JUMP_ERROR) == null) {
            new JumpErrorView(this, getContext(), LAYOUT_JUMP_ERROR);
        }
        showLayoutWithId(LAYOUT_JUMP_ERROR);
        return (JumpErrorView) BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_JUMP_ERROR);
    }

    public IpErrorView getIpErrorView() {
        if (BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_IP_ERROR) == null) {
            new IpErrorView(this, getContext(), LAYOUT_IP_ERROR);
        }
        showLayoutWithId(LAYOUT_IP_ERROR);
        return (IpErrorView) BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_IP_ERROR);
    }

    /**
     * Shows the panel with the given id and hides the rest, skipping panels without a view.
     * Leaving the loading panel stops its animations so they do not keep running while hidden.
     */
    private void showLayoutWithId(int id) {
        for (Integer key : this.mLayoutMap.keySet()) {
            if (!(this.mLayoutMap.get(key) == null || this.mLayoutMap.get(key).getView() == null)) {
                this.mLayoutMap.get(key).getView().setVisibility(key.intValue() == id ? View.VISIBLE : View.GONE);
            }
        }
        if (id != LAYOUT_LOAD) {
            stopLoadingAnim();
        }
    }

    /**
     * True while the loading panel or the request-error panel is visible.
     */
    public boolean isLoadingShow() {
        return isViewShowing(LAYOUT_LOAD) || isViewShowing(LAYOUT_REQUEST_ERROR);
    }

    /**
     * True while any of the three error panels is visible.
     */
    public boolean isErrorTagShow() {
        return isViewShowing(LAYOUT_REQUEST_ERROR) || isViewShowing(LAYOUT_JUMP_ERROR) || isViewShowing(LAYOUT_IP_ERROR);
    }

    /**
     * Stops the animations before the children are removed, then clears the registry so the next
     * getter builds a fresh panel.
     */
    public void finish() {
        stopLoadingAnim();
        removeAllViews();
        this.mLayoutMap.clear();
    }

    /**
     * False when the panel was never built, has no view, or is invisible or gone.
     */
    private boolean isViewShowing(int id) {
        AlbumLoadInterface albumLoad = BaseTypeUtils.getElementFromMap(this.mLayoutMap, id);
        return (albumLoad == null || albumLoad.getView() == null || albumLoad.getView().getVisibility() != View.VISIBLE) ? false : true;
    }

    /**
     * Each panel fills the layout with its content centered.
     */
    private void addLoadView(RelativeLayout frame) {
        // Panels are stacked as overlapping full-size children; only the visibility set by
        // showLayoutWithId decides which one is seen.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frame.setGravity(Gravity.CENTER);
        addView(frame, params);
    }

    /**
     * Acts only on a loading panel that is already built; it never creates one.
     */
    private void stopLoadingAnim() {
        if (BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_LOAD) != null) {
            ((LoadingView) BaseTypeUtils.getElementFromMap(this.mLayoutMap, LAYOUT_LOAD)).stopLoading();
        }
    }
}
