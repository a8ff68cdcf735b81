/*
 * Feeds a ListView of feed items by merging each incoming page of FeedBean entries into the
 * inherited mList and choosing a row view from each item's style type. setData appends items when
 * action is 2 and prepends them otherwise, then notifies the list. setItemView looks for the
 * holder of the currently playing item among the visible children when no saved holder exists,
 * then refreshes that row's play or pause icon. removePlayStateConvertView empties the playing
 * row's video container before delegating to the base adapter. The playing position, bean and
 * convert view are state shared with the base adapter.
 */
package com.dorteto.shortvideo.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorteto.shortvideo.R;
import com.dorteto.shortvideo.video.bean.FeedBean;
import com.dorteto.shortvideo.video.bean.FeedListBean;
import com.dorteto.shortvideo.video.fragment.HotFeedBaseFragment;
import com.letv.android.client.commonlib.adapter.ViewHolder;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;

@Deprecated
public class HotFeedListAdapter extends HotFeedBaseAdapter {

    public static final String TAG = LogUtil.createTag(HotFeedListAdapter.class);

    /**
     * Last bean handed to setData; it is stored before the null check, so a null call also
     * replaces it.
     */
    FeedListBean hotFeedListBean;

    public HotFeedListAdapter(Context context, int pageType, HotFeedBaseFragment.IAdapterItemCallBack callBack) {
        super(context, pageType, callBack);
    }

    /**
     * For existing [a,b] and incoming [c,d], action 2 yields [a,b,c,d] and any other action yields
     * [c,d,a,b]. The incoming order is kept in both cases. A null bean leaves mList and the list
     * view untouched.
     */
    public void setData(int action, FeedListBean bean) {
        this.hotFeedListBean = bean;
        if (bean == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }

        ArrayList<FeedBean> hotFeedBeans = bean.getFeedList();
        if(action == 2){// 上拉加载更多
            mList.addAll(hotFeedBeans);
        }else{
            mList.addAll(0, hotFeedBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setItemView(ListView listView) {
        ViewHolder holder = getPlayViewHolder();
        if (null == holder) {//保存的holder为空时，重新获取当前播放视频对应的view
            int visibleCount = listView.getChildCount();
            LogInfo.log(TAG, "setItemView save holder is null,playPos=", mPlayingVideoPosition, ",child cout=", visibleCount);
            // mPlayingVideoPosition is used directly as a child index, so the scan only runs when
            // it is below the visible child count. For example, position 3 with 5 children checks
            // only children 3 and 4.
            if (visibleCount > 0 && mPlayingVideoPosition < visibleCount) {
                // The scan stops when the playing holder is found. If no visible child holds
                // the playing item, holder stays null.
                for (int i = mPlayingVideoPosition; i < visibleCount; i++) {
                    View chIldView = listView.getChildAt(i);
                    if (chIldView != null && chIldView.getTag() instanceof ViewHolder) {
                        LogInfo.log(TAG, "setItemView has holder");
                        ViewHolder childHolder = (ViewHolder) chIldView.getTag();
                        if (isPlayingHolder(childHolder)) {
                            holder = childHolder;
                            // An already recorded convert view is kept; the found child is only
                            // stored when none was set.
                            if (mPlayStateConvertView == null) {
                                LogInfo.log(TAG, "setItemView  holder is playing item=", i);
                                mPlayStateConvertView = chIldView;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Neither the saved holder nor any scanned child matched the playing item, so there is no
        // row to update.
        if (null == holder) {
            return;
        }

        // The icon is only refreshed while the playing bean's vid is in play state. A row layout
        // lacking either view ends the call without changes.
        if (mPlayingVideoBean != null && isPlayState(mPlayingVideoBean.getFeedVid())) {
            ImageView playImage = (ImageView) holder.getView(R.id.hot_feed_item_play_icon);
            View replayView = holder.getView(R.id.hot_feed_item_replay_layout);
            if (playImage == null || replayView == null) {
                return;
            }
            setPlayOrPauseImageVisible(playImage, replayView, getCurrentSelectVideoStatus());
        }
    }

    @Override
    public void removePlayStateConvertView() {

        // Clearing the playing row's video container detaches whatever was placed there before the
        // base adapter runs its own cleanup.
        ViewHolder holder = getPlayViewHolder();
        if (null != holder) {
            ViewGroup videoLayout = (ViewGroup) holder.getView(R.id.hot_feed_item_video_layout);
            if (null != videoLayout) {
                videoLayout.removeAllViews();
            }
        }

        super.removePlayStateConvertView();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LogUtil.d(TAG, "getView...");

        // Style 21 is the only branch that receives position + 1 instead of position. Styles 12
        // and 13 share getFeedView, and any style not listed falls back to getCmsView.
        FeedBean detailVideoBean = getVideoItem(position);
        int feedFlowType = detailVideoBean.getStyleType();

        if (feedFlowType == 21) {
            return getAdView(detailVideoBean, convertView, position + 1);//广告处理
        } else if (feedFlowType == 11) {
            return getNoExtraView(detailVideoBean, convertView, position);
        } else if (feedFlowType == 12 || feedFlowType == 13) {
            return getFeedView(detailVideoBean, convertView, position);
        } else if (feedFlowType == 34) {
            return getCmsH5View(detailVideoBean, convertView, position);
        } else if (feedFlowType == 51) {
            return getFollowerView(detailVideoBean, convertView, position);
        } else {
            return getCmsView(detailVideoBean, convertView, position);
        }
    }

}
