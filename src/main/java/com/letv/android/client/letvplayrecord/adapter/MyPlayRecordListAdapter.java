/*
 * Turns a list of play records into the rows of a history list, grouped under "today" and "before"
 * header markers, and handles taps on those rows. setList copies the records and builds mArrayList
 * with string markers mixed in, then hands it to the base adapter. getView renders each position
 * as a folder row, a header or a record row, and upDateUI fills the views a row shares with other
 * rows. The delete-mode flag and the two delete-item lists, shared with the base class, decide
 * whether a tap toggles selection and notifies the observer or dispatches a start-activity
 * message. setList must run before getView so that positions index entries that exist.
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
import com.letv.android.client.commonlib.config.ClosurePlayActivityConfig;
import com.letv.android.client.commonlib.config.MyPlayRecordActivityConfig;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.letvplayrecord.R;
import com.letv.core.bean.PlayRecord;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RecordBaseListAdapter, whose fields mArrayList, mRecordList, mDeleteItems,
 * mDeleteItemsForlist, mIsAllPick, mOberser and mContext hold most of the state used here.
 */
public class MyPlayRecordListAdapter extends RecordBaseListAdapter{

    /**
     * Passed to MyPlayRecordActivityConfig.create when a folder record with upgc 1 is tapped;
     * upDateUI also compares segmentVideo against this value and the next one.
     */
    private static final int GO_TO_SHORT_VIDEO = 2;
    /**
     * Passed to MyPlayRecordActivityConfig.create when a folder record with upgc 2 is tapped.
     */
    private static final int GO_TO_SHORT_LONG_VIDEO = 3;
    /**
     * Copy of the incoming records in input order; only its first entry is checked for today, so
     * the header logic depends on the order the caller passes in.
     */
    private ArrayList<PlayRecord> mNormalRecordList = new ArrayList<PlayRecord>();
    /**
     * The first entries of this list and the next drive the folder rows at positions 0 and 1 in
     * getView; setList clears both.
     */
    private ArrayList<PlayRecord> mShortVideoList = new ArrayList<PlayRecord>();
    private ArrayList<PlayRecord> mShortLongVideoList = new ArrayList<PlayRecord>();
    /**
     * Delete-mode flag set through setDeleteState; when true, rows show check icons, hide
     * next-video areas, and taps toggle selection.
     */
    public boolean mIsDelete;
    /**
     * String resource id of the device label, overwritten by upDateUI for each record row just
     * before it is written to deviceIcon.
     */
    private int mDiviceId;

	/**
	 * Assigns the inherited mContext again after the base constructor, so inflation and the
	 * activity configs below use this context.
	 */
	public MyPlayRecordListAdapter(Context context){
		super(context);
		mContext = context;
	}

	/**
	 * Stores the observer that ItemListener notifies on each selection toggle; while it is null,
	 * taps navigate even in delete mode.
	 */
	@Override
    public void setObserver(IDeleteItemObserver oberser){
        mOberser = oberser;
    }

	/**
	 * Empties the rendered list, the record copy, both folder lists and the grouping copy, so a
	 * new setList starts from nothing.
	 */
	private void clearAllList() {
		mArrayList.clear();
		mRecordList.clear();
		mShortVideoList.clear();
		mShortLongVideoList.clear();
		mNormalRecordList.clear();
	}

	/**
	 * Builds mArrayList from an optional "today" marker, every record in order, and a "before"
	 * marker inserted at the first older record. Example: calDate values 0, 0, 2, 3 give ["today",
	 * r0, r1, "before", r2, r3], since getCutId returns 2 and the today offset adds 1. A null list
	 * clears everything and passes an empty list to the base class.
	 */
	@Override
	public void setList(List list) {
		clearAllList();
		// Casting each item to PlayRecord throws ClassCastException for any other element type.
		if(list!=null){
			for (Object item : list) {
				mRecordList.add((PlayRecord) item);
			}
			for (PlayRecord item : mRecordList) {
				mNormalRecordList.add(item);
			}
		}
		int todayOffset = 0;
		// Only the first record is checked; calDate comes from the base class, and 0 is taken as
		// today.
		if ( mNormalRecordList.size() > 0 && calDate(mNormalRecordList.get(0).updateTime) == 0) {
            mArrayList.add("today");
            todayOffset = 1;
        }
        for (Object item : mNormalRecordList) {
			mArrayList.add(item);
		}
		// getCutId is called twice; both calls scan the same unchanged list, so they return the
		// same index.
		if (getCutId() != -1) {
            mArrayList.add(getCutId() + todayOffset, "before");
        }
        super.setList(mArrayList);

	}

    /**
     * Selects or clears every record for deletion. mDeleteItems is always cleared, but
     * mDeleteItemsForlist only when isAllInOne is true. When selecting, only the first record with
     * upgc 1 and the first with upgc 2 are added, one folder entry each, plus every record with
     * any other upgc. Example: upgc values 1, 1, 0, 2, 2 select records 0, 2 and 3 into both
     * lists.
     */
    public void setAllPick(boolean isAllPick, boolean isAllInOne) {
        mIsAllPick = isAllPick;
        mDeleteItems.clear();
        if (isAllInOne) {
            mDeleteItemsForlist.clear();
        }
        // Deselecting stops here, with both lists already emptied, or only mDeleteItems when
        // isAllInOne is false.
        if (null != mRecordList && true == isAllPick) {
            int mshortVideo = 0;
            int mshortLongVideo = 0;
            for (PlayRecord temp : mRecordList) {
                if (temp.upgc == 1 && mshortVideo == 0) {
                    mDeleteItemsForlist.add(temp);
                    mDeleteItems.add(temp);
                    mshortVideo = 1;
                } else if ((temp.upgc == 2) && mshortLongVideo == 0) {
                    mDeleteItemsForlist.add(temp);
                    mDeleteItems.add(temp);
                    mshortLongVideo = 1;
                } else if (temp.upgc != 1 && temp.upgc != 2){
                    mDeleteItems.add(temp);
                    mDeleteItemsForlist.add(temp);
                }
            }
        }
    }

    public boolean getAllPick() {
        return mIsAllPick;
    }

    /**
     * Only stores the flag; rows already drawn change on the next getView or upDateUI.
     */
    public void setDeleteState(boolean deletestatus){
        this.mIsDelete = deletestatus;
    }

	/**
	 * Returns the index in mNormalRecordList of the first record whose calDate is positive, or -1
	 * when there is none, including for an empty list. Example: calDate values 0, 0, 2 return 2.
	 */
	@Override
    protected int getCutId() {
		if(mNormalRecordList != null){
			for (PlayRecord item : mNormalRecordList) {
				if (calDate(item.updateTime ) > 0) {
					return mNormalRecordList.indexOf(item);
				}
			}
		}
        return -1;
    }

	/**
	 * Drops all selections from both delete lists without changing mIsAllPick or notifying the
	 * observer.
	 */
	@Override
	public void clearDeletes() {
		mDeleteItems.clear();
		mDeleteItemsForlist.clear();
	}

	/**
	 * Inflates a fresh view on each call and ignores any recycled convertView. Position 0, and
	 * position 1 when both folder lists have entries, show folder rows for the first short-long or
	 * short-video record. Every other position reads mArrayList directly: the "today" and "before"
	 * markers become headers and records become full rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Out-of-range positions return the recycled view untouched instead of throwing.
	    if (position < 0 || position >= getCount()) {
            return convertView;
        }
		// The short-long folder takes precedence at position 0; the short-video folder then moves
		// to position 1 in the third branch.
		if (BaseTypeUtils.getElementFromList(mShortLongVideoList, 0) != null && position == 0) {
			convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_folder, false, 0);
			Object item = mShortLongVideoList.get(position);
			ListItem a = new ListItem();
            PlayRecord temp = (PlayRecord) item;
            a.isPicked = mDeleteItemsForlist.contains(temp);
            a.record = temp;
			a.titleTextView = (TextView) convertView.findViewById(R.id.record_item_title);
			a.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
			a.nextVideo = (RelativeLayout) convertView.findViewById((R.id.next_video_layout));
			a.imageIcon = (ImageView) convertView.findViewById(R.id.playrecord_image);
			a.clickDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.click_delete_layout);
			a.percentageTv = (TextView) convertView.findViewById(R.id.video_play_percentage);
            convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			upDateUI(a);
			convertView.setTag(a);
			convertView.setOnClickListener(new ItemListener());
		}else if(BaseTypeUtils.getElementFromList(mShortVideoList, 0) != null && position == 0){
	                convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_folder, false, 0);
	                Object item = mShortVideoList.get(position);
	                ListItem a = new ListItem();
	                PlayRecord temp = (PlayRecord) item;
	                a.isPicked = mDeleteItemsForlist.contains(temp);
	                a.record = temp;
	                a.titleTextView = (TextView) convertView.findViewById(R.id.record_item_title);
	                a.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
	                a.nextVideo = (RelativeLayout) convertView.findViewById((R.id.next_video_layout));
	                a.imageIcon = (ImageView) convertView.findViewById(R.id.playrecord_image);
	                a.clickDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.click_delete_layout);
	                a.percentageTv = (TextView) convertView.findViewById(R.id.video_play_percentage);
	                convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
	                upDateUI(a);
	                convertView.setTag(a);
	                convertView.setOnClickListener(new ItemListener());
		}else if(BaseTypeUtils.getElementFromList(mShortLongVideoList, 0) != null && position == 1 && BaseTypeUtils.getElementFromList(mShortVideoList, 0) != null){
            convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_folder, false, 0);
            Object item = mShortVideoList.get(0);
            ListItem a = new ListItem();
            PlayRecord temp = (PlayRecord) item;
            a.isPicked = mDeleteItemsForlist.contains(temp);
            a.record = temp;
            a.titleTextView = (TextView) convertView.findViewById(R.id.record_item_title);
            a.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
            a.nextVideo = (RelativeLayout) convertView.findViewById((R.id.next_video_layout));
            a.imageIcon = (ImageView) convertView.findViewById(R.id.playrecord_image);
            a.clickDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.click_delete_layout);
            a.percentageTv = (TextView) convertView.findViewById(R.id.video_play_percentage);
            convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            upDateUI(a);
            convertView.setTag(a);
            convertView.setOnClickListener(new ItemListener());
        } else {
			// Reference comparison with == works because setList inserted these same string
			// literals, which Java interns; an equal string built at runtime would not match.
			if (mArrayList.get(position) == "today") {
				convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_title);
				return convertView;
			} else if (mArrayList.get(position) == "before") {
				convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_title);
				((TextView) convertView.findViewById(R.id.record_list_title)).setText(mContext.getString(R.string.more_early));
				return convertView;
			}
			// Record row; its ListItem also carries subtitle, device, timer and uploader views
			// that folder rows leave null, and upDateUI's upgc 0 path needs them.
			convertView = PublicLoadLayout.createPage(mContext, R.layout.play_record_list_item, false, 0);
			Object item = mArrayList.get(position);
			ListItem a = new ListItem();
	        PlayRecord temp = (PlayRecord) item;
            a.isPicked = mDeleteItemsForlist.contains(temp);
            a.record = temp;
            a.titleTextView = (TextView) convertView.findViewById(R.id.record_item_title);
            a.subtitleTextView = (TextView) convertView.findViewById(R.id.record_item_subtitle);
            a.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
            a.nextVideo = (RelativeLayout) convertView.findViewById((R.id.next_video_layout));
            a.imageIcon = (ImageView) convertView.findViewById(R.id.playrecord_image);
            a.clickDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.click_delete_layout);
            a.percentageTv = (TextView) convertView.findViewById(R.id.video_play_percentage);
            a.deviceIcon = (TextView) convertView.findViewById(R.id.device_icon);
            a.record_item_timer = (TextView) convertView.findViewById(R.id.record_item_timer);
            a.record_item_up_name = (TextView) convertView.findViewById(R.id.record_item_up_name);
            a.record_item_up_icon = (ImageView) convertView.findViewById(R.id.record_item_up_icon);
            a.record_item_timer.setVisibility(View.VISIBLE);
            // playedDuration is multiplied by 1000 before formatting; the cast to long keeps large
            // values from overflowing int, e.g. 3,000,000 would exceed int range after the
            // multiply.
            a.record_item_timer.setText(StringUtils.stringForTimeNoHour(((long)temp.playedDuration   * 1000l)));
            // The uploader line falls back from userNickName to closureVid; INVISIBLE rather than
            // GONE keeps its space in the layout.
            if(!(TextUtils.isEmpty(temp.userNickName))){
                a.record_item_up_name.setVisibility(View.VISIBLE);
                a.record_item_up_name.setText(temp.userNickName);
            } else if(!TextUtils.isEmpty(temp.closureVid)){
                a.record_item_up_name.setVisibility(View.VISIBLE);
                a.record_item_up_name.setText(temp.closureVid);
            } else{
                a.record_item_up_name.setVisibility(View.INVISIBLE);
            }
            // Same fallback for the round avatar: picture first, then closurePid, each passed as
            // the image address to the downloader.
            if(!(TextUtils.isEmpty(temp.picture))){
                a.record_item_up_icon.setVisibility(View.VISIBLE);
                ImageDownloader.getInstance().download(a.record_item_up_icon, a.record.picture, R.drawable.placeholder_corner,new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
            } else if(!TextUtils.isEmpty(temp.closurePid)){
                a.record_item_up_icon.setVisibility(View.VISIBLE);
                ImageDownloader.getInstance().download(a.record_item_up_icon, a.record.closurePid, R.drawable.placeholder_corner,new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
            } else{
                a.record_item_up_icon.setVisibility(View.INVISIBLE);
            }

            // Only the last entry of mArrayList gets the bottom divider, while folder rows always
            // show it.
            if (position == mArrayList.size() - 1) {
                convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            }
            // upDateUI sets next-video visibility here, before the code below decides whether the
            // area gets a click handler.
            upDateUI(a);
            // Attaches the next-video click handler when segmentVideo is 2 or 3 with a non-empty
            // closureNextId, or 1 with a non-zero videoNextId, or for any other record with a
            // non-zero videoNextId and a channelId of 16, 2, 5, 11 or 1021.
            if (a.record.segmentVideo == 2 || a.record.segmentVideo == 3) {
                if (!TextUtils.isEmpty(a.record.closureNextId)) {
                    LogInfo.log("Emerson", "--------"+a.record.closureNextId);
                    a.nextVideo.setTag(a);
                    a.nextVideo.setOnClickListener(new OnNextVideoListener());
                }
            } else if(a.record.segmentVideo == 1){
                if (a.record.videoNextId != 0) {
                    LogInfo.log("Emerson", "--------"+a.record.closureNextId);
                    a.nextVideo.setTag(a);
                    a.nextVideo.setOnClickListener(new OnNextVideoListener());
                }
            }else if (a.record.videoNextId != 0 &&
                    (a.record.channelId == 16
                         || a.record.channelId == 2
                         || a.record.channelId == 5
                         || a.record.channelId == 11
                         || a.record.channelId == 1021)) {
                LogInfo.log("Emerson", "--------"+a.record.videoNextId);
                a.nextVideo.setTag(a);
                a.nextVideo.setOnClickListener(new OnNextVideoListener());
            }
            // The tag lets ItemListener recover the row's ListItem and record from the clicked
            // view.
            convertView.setTag(a);
            convertView.setOnClickListener(new ItemListener());
        }
		// Hides row 0 when the entry after it is the "before" marker and neither folder list has
		// entries; the view still occupies its position but is not shown.
		if(position == 0 && mArrayList.size() > 1 && "before".equals(mArrayList.get(1)) && mShortVideoList.size() == 0 && mShortLongVideoList.size() == 0){
		    convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

    /**
     * Handles taps on whole rows. In delete mode with an observer, it flips the row's pick state
     * in both delete lists and reports the change. Otherwise it dispatches a message that opens
     * the folder list or a player, chosen first by upgc and then by segmentVideo.
     */
    private class ItemListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ListItem item = (ListItem) v.getTag();
            LogInfo.log("Emerson","-------------ItemListener onClick");
            // Delete mode without an observer falls through to navigation.
            if (mIsDelete && (null != mOberser)) {
                if (item.isPicked) {
                    item.checkIcon.setImageResource(R.drawable.select_none);
                    item.isPicked = false;
                    mDeleteItems.remove(item.record);
                    mDeleteItemsForlist.remove(item.record);
                    mOberser.notifyDelSet(item.record);
                } else {
                    item.checkIcon.setImageResource(R.drawable.selected_red);
                    item.isPicked = true;
                    mDeleteItems.add(item.record);
                    mDeleteItemsForlist.add(item.record);
                    mOberser.notifyAddSet(item.record);
                }
            } else {
                AlbumPlayActivityConfig config = new AlbumPlayActivityConfig(
                        mContext);
                PlayRecord r = item.record;
                LogInfo.log("Emerson", "---ItemListener onClick---"+r.albumId+"----"+r.videoId);
                // Zeroes albumId on the record itself when it equals videoId, so the change stays
                // in the shared lists and applies to every branch below.
                if(r.albumId == r.videoId){
                    r.albumId = 0;
                }
                // upgc is checked before segmentVideo, so folder records always open the folder
                // list whatever their segment type.
                if (item.record.upgc == 1) {
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new MyPlayRecordActivityConfig(mContext).create(GO_TO_SHORT_VIDEO)));
                }else if(item.record.upgc == 2){
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new MyPlayRecordActivityConfig(mContext).create(GO_TO_SHORT_LONG_VIDEO)));
                }else if (item.record.segmentVideo == 1) {
                    // segmentVideo 1 passes album and video ids as strings; segment types 2 and 3
                    // use the closure fields instead.
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new ClosurePlayActivityConfig(mContext).create(r.albumId+"",r.videoId+"",4,0,"")) );
                }else if (item.record.segmentVideo == 2 || item.record.segmentVideo == 3) {
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new ClosurePlayActivityConfig(mContext).create(r.closurePid, r.closureVid, 4,r.closureSource,r.closureAlbumTitle,r.img)) );
                }else{
                    // Reports the 1-based position of the record in mRecordList; indexOf gives -1
                    // for an absent record, which is reported as 0.
                    StatisticsUtils.setActionProperty("d332", mRecordList.indexOf(r) + 1,PageIdConstant.playRecord);
                    // Both branches dispatch the same message, so type does not change the result.
                    if (r.type == 1) {
                        LeMessageManager.getInstance().dispatchMessage(
                                new LeMessage(
                                        1,
                                        config.create4HotFeed(
                                                65L,
                                                r.albumId, r.videoId, 33,
                                                false)));
                    } else {
                        LeMessageManager.getInstance().dispatchMessage(
                                new LeMessage(
                                        1,
                                        config.create4HotFeed(
                                                65L,
                                                r.albumId, r.videoId, 33,
                                                false)));
                    }
                    LogInfo.log("播放记录-视频列表");
                    StatisticsUtils.statisticsActionInfo(mContext,
                            PageIdConstant.playRecord, "0", "h72", "-", -1, null);
                }
            }
        }

    }

    /**
     * Fills a row from item.record. In delete mode, the check icon matches isPicked. Records with
     * upgc 0 get a device label, title, cover and play-time subtitle; others become folder rows
     * titled by upgc. A null record leaves the row untouched.
     */
    @Override
    protected void upDateUI(ListItem item) {
        if(item.record == null) {
            return;
        }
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
        // This path writes deviceIcon and subtitleTextView, which only record rows from getView
        // set, so a row inflated from the folder layout must carry a non-zero upgc.
        if(item.record.upgc == 0){
            // Any source other than TV, PC, PAD and WEB is labelled as phone.
            switch (item.record.getFrom()) {
                case TV:
                    mDiviceId = R.string.record_device_tv;
                    break;

                case PC:
                    mDiviceId = R.string.record_device_pc;
                    break;

                case PAD:
                    mDiviceId = R.string.record_device_pad;
                    break;

                case WEB:
                    mDiviceId = R.string.record_device_web;
                    break;

                default:
                    mDiviceId = R.string.record_device_phone;
                    break;
            }

            RelativeLayout.LayoutParams mLp = (RelativeLayout.LayoutParams) item.titleTextView.getLayoutParams();
            // Shows next-video for segmentVideo 2 or 3 with a closureNextId, for segmentVideo 1
            // with a non-zero videoNextId, or for other records with a non-zero videoNextId in
            // channel 16, 2, 5, 11 or 1021; delete mode always hides it.
            if (item.record.segmentVideo == GO_TO_SHORT_VIDEO || item.record.segmentVideo == GO_TO_SHORT_LONG_VIDEO) {
                if (mIsDelete || TextUtils.isEmpty(item.record.closureNextId)) {
                    item.nextVideo.setVisibility(View.GONE);
                } else {
                    item.nextVideo.setVisibility(View.VISIBLE);
                }
            }else if(item.record.segmentVideo == 1){
                if (mIsDelete || item.record.videoNextId == 0) {
                    item.nextVideo.setVisibility(View.GONE);
                } else {
                    item.nextVideo.setVisibility(View.VISIBLE);
                }
            } else if (mIsDelete
                    || ((item.record.channelId != 16
                         && item.record.channelId != 2
                         && item.record.channelId != 5
                         && item.record.channelId != 11
                         && item.record.channelId != 1021)
                    || item.record.videoNextId == 0)) {
                item.nextVideo.setVisibility(View.GONE);
            } else {
                item.nextVideo.setVisibility(View.VISIBLE);
            }
            mLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            item.titleTextView.setLayoutParams(mLp);
            // An empty title leaves the layout's default text; a non-empty title may carry HTML
            // markup, which Html.fromHtml renders.
            if (!TextUtils.isEmpty(item.record.title)) {
                item.titleTextView.setText(Html.fromHtml(item.record.title));
            }

            // Uses img, falling back to img300 when img is null or empty.
            ImageDownloader.getInstance().download(
                    item.imageIcon,
                    TextUtils.isEmpty(item.record.img) ? item.record.img300
                            : item.record.img, R.drawable.placeholder_corner,
                    ImageView.ScaleType.FIT_XY, true, true);
            // mDiviceId was set by the switch above in this same call, so each row gets its own
            // record's label.
            item.deviceIcon.setText(mDiviceId);
            item.subtitleTextView.setText(getPlayTime(item.record));
            // Hides next-video again after the rules above, so the area ends up gone for every
            // record row.
            item.nextVideo.setVisibility(View.GONE);
        }else{
            item.nextVideo.setVisibility(View.VISIBLE);
            ImageDownloader.getInstance().download(
                    item.imageIcon,
                    TextUtils.isEmpty(item.record.img) ? item.record.img300
                            : item.record.img, R.drawable.placeholder_corner,
                    ImageView.ScaleType.FIT_XY, true, true);
            // Each folder kind gets its own title: upgc 1 through TipUtils, upgc 2 a fixed string,
            // and any other non-zero upgc the generic play-records title.
            if(item.record.upgc == 1){
                item.titleTextView.setText(TipUtils.getTipMessage(
                        "5000000",R.string.short_list_title));
            }else if(item.record.upgc == 2) {
                item.titleTextView.setText(R.string.short_long_list_title);
            }else{
                item.titleTextView.setText(R.string.my_play_records);
            }
            // As with record rows, next-video is made visible above and then ends up gone.
            item.nextVideo.setVisibility(View.GONE);
        }
    }

    /**
     * True when the entry just before itemIndex is a header marker, so the item opens a date
     * group; index 0 is never a group start. Example: ["today", r0, r1] gives true for 1 and false
     * for 2.
     */
    @Override
    protected boolean isGroupStart(int itemIndex) {
            return (itemIndex - 1) >= 0
                    && (mArrayList.get(itemIndex - 1) == "today" || mArrayList.get(itemIndex - 1) == "before");
    }

}
