/*
 * Feeds a list view with short-video play records split into a same-day group and an earlier
 * group, by inserting the marker strings "today" and "before" into mArrayList ahead of the records
 * each one heads. setList rebuilds mRecordList and mArrayList, getView turns markers into title
 * rows and records into item rows, and upDateUI fills each item row from its record. After
 * setDeleteState(true), with an observer set, a tap picks or unpicks a row: it updates both pick
 * sets and notifies the observer. Outside that mode, a tap logs statistics and dispatches a
 * start-activity message for the record. getView reads rows from mArrayList by position, so
 * setList must run first.
 */
package com.letv.android.client.letvplayrecord.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.letvplayrecord.R;
import com.letv.core.bean.PlayRecord;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.List;

public class MyShortVideoListAdapter extends RecordBaseListAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = MyShortVideoListAdapter.class
            .getSimpleName();

    public MyShortVideoListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void setObserver(IDeleteItemObserver mOberser) {
        this.mOberser = mOberser;
    }

    /**
     * Casts every element to PlayRecord, so any other element type throws ClassCastException. A
     * null list leaves both lists empty and the adapter shows no rows.
     */
    public void setList(List list) {
        mArrayList.clear();
        this.mRecordList.clear();
        if (list != null) {
            for (Object object : list) {
                this.mRecordList.add((PlayRecord) object);
            }
        }
        boolean isShowTodayTitle = false;
        // 从mRecordList计算出mArrayList
        int cutId = -1;// 取值区间是[0,mRecordList.size()]
        if (mRecordList.size() > 0) {
            // The today header depends only on whether the first record's day difference is zero.
            if (calDate(mRecordList.get(TODAY).updateTime) == 0) {// 如果有今日
                isShowTodayTitle = true;
                mArrayList.add("today");
            }
            for (PlayRecord playRecord : mRecordList) {
                mArrayList.add(playRecord);
            }
            cutId = getCutId();
            // Example: day differences [0, 0, 1, 3] give cutId 2, which moves to 3 past the today
            // header, so mArrayList becomes [today, r0, r1, before, r2, r3]. Differences [1, 2]
            // give [before, r0, r1].
            if (cutId != -1) {// 如果有更早
                cutId += isShowTodayTitle ? 1 : 0;// 索引跳过今日
                mArrayList.add(cutId, "before");
            }
        }
        // Goes through the base setList, which hands mArrayList to the base adapter whatever
        // argument it receives.
        super.setList(mArrayList);
    }

    @Override
    protected boolean isGroupStart(int position) {
        int pos = position - 1;// 与当前position相同group的第一条在pos位置上
        // Reference comparison matches because the markers stored in setList are these same string
        // literals, which Java interns. An equal string built at runtime would not match.
        if (pos >= 0 && (mArrayList.get(pos) == "today" || mArrayList.get(pos) == "before")) {
            return true;
        }
        return false;
    }

    /**
     * Selecting all fills both pick sets with every record. Deselecting always empties
     * mDeleteItems, but it empties mDeleteItemsForlist, which getView reads for check marks, only
     * when isDeleteTab is true.
     */
    public void setAllPick(boolean state, boolean isDeleteTab) {
        mIsAllPick = state;
        mDeleteItems.clear();
        if (isDeleteTab) {
            mDeleteItemsForlist.clear();
        }
        if (mRecordList != null) {
            if (mIsAllPick) {
                for (PlayRecord iter : mRecordList) {
                    mDeleteItems.add(iter);
                    mDeleteItemsForlist.add(iter);
                }
            }
        }
    }

    public boolean getAllPick() {
        return mIsAllPick;
    }

    public void setDeleteState(boolean state) {
        mIsDelete = state;
    }

    /**
     * Returns the mRecordList index of the first record whose day difference from today is
     * positive, or -1 when there is none.
     */
    protected int getCutId() {// 从mRecordList获得更早的索引
        boolean isAfter24Hour = false;
        int cutId = -1;
        if (mRecordList != null) {
            for (PlayRecord iter : mRecordList) {
                if (calDate(iter.updateTime) > 0) {
                    cutId = mRecordList.indexOf(iter);
                    isAfter24Hour = true;
                    break;
                }
            }
        }
        return isAfter24Hour ? cutId : -1;
    }

    public void clearDeletes() {
        mDeleteItems.clear();
        mDeleteItemsForlist.clear();
    }

    /**
     * Click handler for record rows. It reads the row's ListItem back from the view tag set in
     * getView.
     */
    private class ItemListener implements View.OnClickListener {

        private boolean isHot = false;

        public ItemListener(boolean isHot) {
            this.isHot = isHot;
        }

        @Override
        public void onClick(View v) {
            ListItem item = (ListItem) v.getTag();
            LogInfo.log("Emerson", "-------------ItemListener onClick");
            // Toggling needs both delete mode and an observer. With no observer set, a tap in
            // delete mode starts playback instead.
            if (mIsDelete && mOberser != null) {
                // Only this row's check icon is redrawn. The record leaves both sets before the
                // observer hears of it.
                if (item.isPicked) {
                    item.checkIcon.setImageResource(R.drawable.select_none);
                    item.isPicked = false;
                    mDeleteItems.remove(item.record);
                    mDeleteItemsForlist.remove(item.record);
                    mOberser.notifyDelSet(item.record);
                } else {
                    item.checkIcon
                            .setImageResource(R.drawable.selected_red);
                    item.isPicked = true;
                    mDeleteItems.add(item.record);
                    mDeleteItemsForlist.add(item.record);
                    mOberser.notifyAddSet(item.record);
                }
            } else {
                PlayRecord record = item.record;
                // The statistics position is 1-based within mRecordList, so header rows are not
                // counted.
                StatisticsUtils.setActionProperty("sv01", mRecordList.indexOf(record)+1, PageIdConstant.playShortRecord);
                if(record.type==1){
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create4HotFeed(65, record.albumId, record.videoId, 33, false)));
                }else{
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create4HotFeed(65, record.albumId, record.videoId, 33, false)));
                }
                LogInfo.log("播放记录-视频列表");
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.playRecord, "0", "h72", "-", -1, null);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions outside the row count return convertView unchanged.
        if (position < 0 || position >= getCount()) {
            return convertView;
        }
        // Title rows are built fresh on each call. The today row keeps the layout's own title
        // text, while the before row replaces it with the more_early string.
        if (mArrayList.get(position) == "today") {
            return PublicLoadLayout.createPage(mContext, R.layout.play_record_list_title);
        } else if (mArrayList.get(position) == "before") {
            convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_title);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.record_list_title);
            textView.setText(mContext.getString(R.string.more_early));
            return convertView;
        }
        // convertView is never reused for record rows; each call inflates a new row and a new
        // ListItem.
        ListItem item = new ListItem();

        View view = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_item, false, 0);
        PlayRecord model = (PlayRecord) mArrayList.get(position);
        // Check state comes from mDeleteItemsForlist, so picks survive the row being rebuilt.
        item.isPicked = (mDeleteItemsForlist.contains(model)) ? true : false;
        item.record = model;

        item.titleTextView = (TextView) view
                .findViewById(R.id.record_item_title);
        item.subtitleTextView = (TextView) view
                .findViewById(R.id.record_item_subtitle);
        item.checkIcon = (ImageView) view.findViewById(R.id.check_icon);
        item.nextVideo = (RelativeLayout) view.findViewById(R.id.next_video_layout);
        item.imageIcon = (ImageView) view.findViewById(R.id.playrecord_image);
        item.clickDeleteLayout = (RelativeLayout) view.findViewById(R.id.click_delete_layout);
        item.percentageTv = (TextView) view.findViewById(R.id.video_play_percentage);
        item.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
        float rateT = 0;
        // Bar width in dip is the played share of 98, cut to a whole number and capped at 96.
        // Played 30 of 120 gives 24. A zero total, or played at least equal to total, gives 0, and
        // then the bar keeps the layout's own visibility.
        if (model.totalDuration != 0) {
            rateT = model.playedDuration / model.totalDuration;
            if (rateT < 1) {
                rateT = (int) ((double) model.playedDuration * 1.0d
                        / model.totalDuration * 1.0d * 98d);
            } else {
                rateT = 0;
            }
        } else {
            rateT = 0;
        }
        //强制压缩一下进度条
        if (0 != rateT) {
            ViewGroup.LayoutParams percentageTvLp = item.percentageTv
                    .getLayoutParams();
            float compresse = rateT > 96 ? 96 : rateT;
            percentageTvLp.width = UIsUtils.dipToPx(compresse);
            item.percentageTv.setLayoutParams(percentageTvLp);
            item.percentageTv.setVisibility(View.VISIBLE);
        }
        // Only the last entry of mArrayList shows the bottom divider.
        if (position == mArrayList.size() - 1) {
            view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
        upDateUI(item);

        // Next-episode clicks are wired only for records that have a next video id and are in
        // channel 16, 2, 5, 11 or 1021. upDateUI uses the same test to show the button.
        if (item.record.videoNextId != 0 &&
                (item.record.channelId == 16 || item.record.channelId == 2 || item.record.channelId == 5
                        || item.record.channelId == 11 || item.record.channelId == 1021)) {
            LogInfo.log("Emerson", "--------" + item.record.videoNextId);
            item.nextVideo.setTag(item);
            item.nextVideo.setOnClickListener(new OnNextVideoListener());

        }

        view.setTag(item);
        view.setOnClickListener(new ItemListener(false));
        // A record at position 0 that is directly followed by the before header has no today
        // header above it, and its row is hidden.
        if (position == 0 && mArrayList.size() > 1
                && "before".equals(mArrayList.get(TODAY + 1))) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Fills a row from item.record, and returns at once when the record is null.
     */
    protected void upDateUI(ListItem item) {
        if (item.record == null) {
            return;
        }

        // In delete mode the check icon shows the pick state and the next-episode button is
        // hidden.
        if (mIsDelete) {
            if (item.isPicked) {
                item.checkIcon.setImageResource(R.drawable.selected_red);
            } else {
                item.checkIcon.setImageResource(R.drawable.select_none);
            }
            item.checkIcon.setVisibility(View.VISIBLE);
            item.nextVideo.setVisibility(View.GONE);
        } else {
            item.checkIcon.setVisibility(View.GONE);
        }

        // mDiviceId is a shared field that is overwritten on every call and read a few lines
        // below. Any source not listed falls back to the phone label.
        switch (item.record.getFrom()) {
            case PAD:
                mDiviceId = R.string.record_device_pad;
                break;
            case PC:
                mDiviceId = R.string.record_device_pc;
                break;
            case TV:
                mDiviceId = R.string.record_device_tv;
                break;
            case WEB:
                mDiviceId = R.string.record_device_web;
                break;
            default:
                mDiviceId = R.string.record_device_phone;
                break;
        }
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) item.titleTextView
                .getLayoutParams();

        if (!mIsDelete && (item.record.channelId == 16 || item.record.channelId == 2 || item.record.channelId == 5 ||
                item.record.channelId == 11 || item.record.channelId == 1021) && item.record.videoNextId != 0) {
            item.nextVideo.setVisibility(View.VISIBLE);
        } else {
            item.nextVideo.setVisibility(View.GONE);
        }
        // The title width is reset to wrap content on every fill.
        layoutParams4.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.titleTextView.setLayoutParams(layoutParams4);
        // Titles are parsed as HTML. An empty title leaves the layout's default text.
        if (!TextUtils.isEmpty(item.record.title)) {
            item.titleTextView.setText(Html.fromHtml(item.record.title));
        }
        // The cover uses img, and falls back to img300 only when img is empty.
        ImageDownloader.getInstance().download(
                item.imageIcon,
                TextUtils.isEmpty(item.record.img) ? item.record.img300
                        : item.record.img, R.drawable.placeholder_corner,
                ImageView.ScaleType.FIT_XY, true, true);
        item.deviceIcon.setText(mDiviceId);

        item.subtitleTextView.setText(getPlayTime(item.record));
    }
}
