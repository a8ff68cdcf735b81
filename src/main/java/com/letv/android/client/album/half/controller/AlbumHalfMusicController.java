/*
 * Drives the music card on the half-screen album page: setData loads a list of MusicCardBean items
 * and sizes the card, and the bind callbacks write each song's title and singer into holders built
 * from the parsed layout. Clicking an item records a statistic and then either plays it or, when
 * LetvConfig.isLeading() is true, shows a toast and hands the song to an external music activity
 * one second later. In that mode an inner LeadingLogic shares mList with the controller and asks
 * RelatedMusicManager for attention and download state. Its listeners set flags on the beans, and
 * a per-song dialog reads those flags to build its labels.
 */
package com.letv.android.client.album.half.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter.ItemViewHolder;
import com.letv.android.client.commonlib.provider.RelatedMusicManager;
import com.letv.android.client.commonlib.view.TitleWithListDialog;
import com.letv.core.bean.AlbumCardList.CardArrayList;
import com.letv.core.bean.AlbumCardList.MusicCardBean;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.config.LetvConfig;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumHalfMusicController extends AlbumHalfRecyclerViewController<MusicCardBean, AlbumHalfMusicController.MusicCardViewHolder> {

    /**
     * Created only when LetvConfig.isLeading() is true and null otherwise, so every use below sits
     * behind the same check.
     */
    private LeadingLogic mLeadingLogic;
    /**
     * Last pending jump posted by goMusicPlay, kept so onDestroy can remove it from the shared
     * handler; each new jump replaces the one stored before.
     */
    private Runnable mDelayRunnable;

    public AlbumHalfMusicController(Context context, AlbumHalfFragment mParent, AlbumPlayer mPlayer) {
        super(context, mParent, mPlayer);
        if (LetvConfig.isLeading()) {
            mLeadingLogic = new LeadingLogic();
        }
    }

    /**
     * Resets controllerPosition to -1 first, so a null or empty list leaves the card unplaced and
     * keeps the previous mList. Otherwise the position comes from card.musicCard.position, the
     * style falls back to "106" and the title to the music_origin string, and the layout is sized
     * from the list length.
     */
    public void setData(CardArrayList<MusicCardBean> mList, AlbumPageCard card, boolean isFirstLoad) {
        controllerPosition = -1;
        if (BaseTypeUtils.isListEmpty(mList)) {
            return;
        }
        this.mList = mList;
        controllerPosition = card.musicCard.position;
        String style = StringUtils.getString(mList.cardStyle, "106");
        String title = StringUtils.getString(mList.cardTitle, R.string.music_origin);
        setCardParams(mList.cardRows, style, title);
        setLayoutParams(card, card.musicCard, mList.size());
        // Every load refreshes attention and download state for the new list.
        if (LetvConfig.isLeading()) {
            mLeadingLogic.queryLeadingData();
        }
    }

    @Override
    public MusicCardViewHolder createCardItemHolder(LayoutParser parser, String type) {
        return new MusicCardViewHolder(mContext, parser, type);
    }

    /**
     * Used by both closed and expanded binding. The title is nameCn, prefixed with songType and a
     * hyphen when songType is set: songType "A" and nameCn "B" give "A-B". Singer visibility is
     * set explicitly in both branches, hidden when singerName is empty.
     */
    private void fillData(MusicCardViewHolder holder, final MusicCardBean bean) {
        String name = TextUtils.isEmpty(bean.songType) ? bean.nameCn : bean.songType + "-" + bean.nameCn;
        holder.name.setText(name);
        if (TextUtils.isEmpty(bean.singerName)) {
            holder.singer.setVisibility(View.GONE);
        } else {
            holder.singer.setVisibility(View.VISIBLE);
            holder.singer.setText("演唱者: " + bean.singerName);
        }

        // The more button is shown only in leading mode; its listener captures this row's bean, so
        // the dialog opens for the song that was tapped.
        if (LetvConfig.isLeading()) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLeadingLogic.setOnMoreClick(bean);
                }
            });
        }
    }

    @Override
    public void onBindClosedCardItemViewHolder(ItemViewHolder<MusicCardViewHolder> holder, MusicCardBean bean, int position) {
        fillData(holder.mCardHolder, bean);
    }

    @Override
    public void onBindExpandCardItemViewHolder(ItemViewHolder<MusicCardViewHolder> holder, MusicCardBean bean, int position, int screens) {
        fillData(holder.mCardHolder, bean);
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        // Turning to landscape closes the more dialog; other orientation changes leave it open.
        if (LetvConfig.isLeading() && UIsUtils.isLandscape()) {
            mLeadingLogic.hideDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LetvConfig.isLeading()) {
            mLeadingLogic.onDestroy();
        }
        // Cancels a jump still waiting out its one-second delay, so no activity is started after
        // the controller is destroyed.
        ThreadManager.getInstance().mHandler.removeCallbacks(mDelayRunnable);
    }

    @Override
    protected void onClickItem(MusicCardBean bean, int absolutePos) {
        // The position is reported one-based, so the first item sends 1. In leading mode the song
        // goes to the external music app instead of the in-page play(bean).
        statistics(true, "h32", absolutePos + 1, getTitle(), null, false, true);
        if (LetvConfig.isLeading()) {
            mLeadingLogic.goMusicPlay(bean);
        } else {
            play(bean);
        }
    }

    /**
     * Holds the three views of one music item, looked up by name in the layout parsed for the card
     * type; each lookup is handed a new detached view of the matching class.
     */
    static class MusicCardViewHolder {
        TextView name;
        TextView singer;
        ImageView more;

        MusicCardViewHolder(Context context, LayoutParser parser, String type) {
            name = parser.getViewByName(type, "name", new TextView(context));
            singer = parser.getViewByName(type, "singer", new TextView(context));
            more = parser.getViewByName(type, "more", new ImageView(context));
        }
    }

    @Override
    public void statisticsCardExposure() {
        statisticsCard("19", "h32");
    }

    @Override
    public void statisticsCardExpandMore() {
        // Expanding the card sends the same event code as an item click, but with position 0.
        statistics(true, "h32", 0, getTitle(), null, false, false);
    }

    /**
     * Leading-mode helper that works on the outer controller's mList and mContext. Attention and
     * download state lives on the MusicCardBean objects themselves (isAttention, isDownloaded,
     * abCanClick, dbCanClick); the manager listeners write it, and the dialog and click handlers
     * read it.
     */
    private class LeadingLogic {

        private static final String MUSIC_APP_ACTION = "com.letv.music.view.song";
        private static final String MUSIC_ID = "id";
        private static final int FUNCTION_ATTENTION = 0;
        private static final int FUNCTION_DOWNLOAD = 1;

        private static final long SECOND_IN_MILLIS = 1000;

        private TitleWithListDialog mDialog;
        private MusicCardBean mCurDialogBean;
        /**
         * The xiamiId of every bean in mList, in list order. It is rebuilt by each
         * queryLeadingData and reused when the dialog opens.
         */
        private List<String> mXiamiIds = new ArrayList<>();
        private RelatedMusicManager mRelatedMusicManager;

        /**
         * Registers both listeners on the shared RelatedMusicManager instance. Field initialisers
         * run before this constructor body, so the listener fields are already set here.
         */
        LeadingLogic() {
            mRelatedMusicManager = RelatedMusicManager.getInstance(mContext);
            mRelatedMusicManager.addOnAttentionListener(mOnAttentionListener);
            mRelatedMusicManager.addOnDownloadListener(mOnDownloadListener);
        }

        /**
         * No query is sent when the list yields no ids, or after onDestroy has cleared the
         * manager. Results come back through the two listeners below.
         */
        private void queryLeadingData() {
            mXiamiIds.clear();
            for (MusicCardBean bean : mList) {
                mXiamiIds.add(bean.xiamiId);
            }
            if (mXiamiIds.size() != 0 && mRelatedMusicManager != null) {
                mRelatedMusicManager.queryAttentionTask(mXiamiIds);
                mRelatedMusicManager.queryDownloadTask(mXiamiIds);
            }
        }

        /**
         * Requires mContext to be an Activity because of the cast. The dialog is built once and
         * reused, but its click listener is replaced on each call so it acts on the bean just
         * tapped.
         */
        void setOnMoreClick(final MusicCardBean bean) {
            mCurDialogBean = bean;
            if (mDialog == null) {
                mDialog = new TitleWithListDialog((Activity) mContext);
            }
            mDialog.setOnFunctionClickListener(new TitleWithListDialog.OnFunctionClickListener() {
                @Override
                public void onFunctionClick(int position) {

                    // Positions follow the order of the names built in notifyDialogDataSetChanged:
                    // 0 is attention and 1 is download. The dialog hides after either.
                    switch (position) {
                        case FUNCTION_ATTENTION:
                            onAttentionClick(bean);
                            break;
                        case FUNCTION_DOWNLOAD:
                            onDownloadClick(bean);
                            break;
                    }
                    mDialog.hide();
                }
            });
            mDialog.show();
            // Must follow show(), because notifyDialogDataSetChanged returns early unless the
            // dialog is showing. The download query after it refreshes the labels again when its
            // result arrives.
            notifyDialogDataSetChanged();
            mRelatedMusicManager.queryDownloadTask(mXiamiIds);
        }

        /**
         * Returns without change if the dialog is absent or hidden, or if no bean was chosen.
         * Otherwise it builds two labels, attention first and download second, each picking the
         * done or not-done string from the current bean's flags. Attention callbacks only change
         * flags, so their effect appears on the next call here.
         */
        private void notifyDialogDataSetChanged() {
            if (mDialog == null || !mDialog.isShowing() || mCurDialogBean == null) {
                return;
            }
            List<String> names = new ArrayList<>();
            names.add(mCurDialogBean.isAttention ? mContext.getString(R.string.component_dialog_attentioned) : mContext.getString(R.string.component_dialog_attention));
            names.add(mCurDialogBean.isDownloaded ? mContext.getString(R.string.component_dialog_downloaded) : mContext.getString(R.string.component_dialog_download));
            mDialog.setFunctionNames(names);
        }

        void hideDialog() {
            if (mDialog != null) {
                mDialog.hide();
            }
        }

        /**
         * Shows a prompt, then after SECOND_IN_MILLIS (1000 ms) on the ThreadManager handler
         * starts an activity for MUSIC_APP_ACTION, with the bean's vid passed as a string extra.
         * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. Any exception,
         * such as no app answering the action, is logged and shown as an error toast.
         */
        void goMusicPlay(final MusicCardBean bean) {
            ToastUtils.showToast(R.string.detail_music_jump_prompt);

            ThreadManager.getInstance().mHandler.postDelayed(mDelayRunnable = new Runnable() {
                @Override
                public void run() {

                    try {
                        Intent intent = new Intent(MUSIC_APP_ACTION);
                        intent.putExtra(MUSIC_ID, String.valueOf(bean.vid));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(R.string.detail_music_jump_error_prompt);
                    }
                }
            }, SECOND_IN_MILLIS);
        }

        /**
         * Ignored until an attention query result has set abCanClick, and after onDestroy. Acts as
         * a toggle: a followed song is removed and any other song is added. The bean flag changes
         * only when the listener reports success.
         */
        private void onAttentionClick(MusicCardBean bean) {
            if (bean.abCanClick && mRelatedMusicManager != null) {
                if (bean.isAttention) {
                    mRelatedMusicManager.deleteAttentionTask(bean.xiamiId);
                } else {
                    mRelatedMusicManager.insertAttentionTask(bean.xiamiId);
                }
            }
        }

        /**
         * Starts a download only for a song not yet downloaded, and only once a download query has
         * set dbCanClick; there is no path here to remove a download.
         */
        private void onDownloadClick(MusicCardBean bean) {
            if (bean.dbCanClick && !bean.isDownloaded && mRelatedMusicManager != null) {
                mRelatedMusicManager.insertDownloadTask(bean.xiamiId);
            }
        }

        private RelatedMusicManager.OnAttentionListener mOnAttentionListener = new RelatedMusicManager.OnAttentionListener() {

            @Override
            public void onInsertAttentionResult(boolean isSuccess, String xiamiId) {
                if (BaseTypeUtils.isListEmpty(mList)) {
                    return;
                }
                int size = mList.size();
                // The loop runs only for a successful result with a non-null id, and stops at the
                // first bean with that id. For example, list ids [a, b, a] and a successful insert
                // of a mark only index 0.
                for (int i = 0; xiamiId != null && isSuccess && i < size; ++i) {
                    MusicCardBean bean = mList.get(i);
                    if (xiamiId.equals(bean.xiamiId)) {
                        bean.isAttention = true;
                        break;
                    }
                }
            }

            @Override
            public void onDeleteAttentionResult(boolean isSuccess, String xiamiId) {
                if (BaseTypeUtils.isListEmpty(mList)) {
                    return;
                }
                int size = mList.size();
                for (int i = 0; xiamiId != null && isSuccess && i < size; ++i) {
                    MusicCardBean bean = mList.get(i);
                    if (xiamiId.equals(bean.xiamiId)) {
                        bean.isAttention = false;
                        break;
                    }
                }
            }

            @Override
            public void onQueryAttentionResult(List<String> xiamiIds) {
                if (BaseTypeUtils.isListEmpty(mList)) {
                    return;
                }
                int size = mList.size();
                // Rewrites every bean: each becomes clickable and is marked followed only if its
                // id appears in the returned list. For example, returned [x] over list ids [x, y]
                // leaves x followed and y not.
                for (int i = 0; i < size; ++i) {
                    MusicCardBean bean = mList.get(i);
                    bean.abCanClick = true;
                    bean.isAttention = false;
                    for (String id : xiamiIds) {
                        if (id.equals(bean.xiamiId)) {
                            bean.isAttention = true;
                            break;
                        }
                    }
                }
            }

        };

        private RelatedMusicManager.OnDownloadListener mOnDownloadListener = new RelatedMusicManager.OnDownloadListener() {

            @Override
            public void onInsertDownloadResult(boolean isSuccess, String xiamiId) {
            }

            @Override
            public void onQueryDownloadResult(List<String> xiamiIds) {
                if (BaseTypeUtils.isListEmpty(mList)) {
                    return;
                }
                int size = mList.size();
                // Same rewrite for download state. Unlike the attention query, it also refreshes
                // an open dialog, so the labels update after setOnMoreClick re-queries.
                for (int i = 0; i < size; ++i) {
                    MusicCardBean bean = mList.get(i);
                    bean.dbCanClick = true;
                    bean.isDownloaded = false;
                    for (String id : xiamiIds) {
                        if (id.equals(bean.xiamiId)) {
                            bean.isDownloaded = true;
                            break;
                        }
                    }
                }
                notifyDialogDataSetChanged();
            }

        };

        /**
         * Releases the manager and nulls it. queryLeadingData and both click handlers check for
         * null, so later calls to them do nothing.
         */
        public void onDestroy() {
            if (mRelatedMusicManager != null) {
                mRelatedMusicManager.destory();
                mRelatedMusicManager = null;
            }
        }
    }

}
