/*
 * Holds the state and behaviour shared by the play-record list adapters. This includes the record
 * list, the mixed list of group markers and records that backs the rows, the two pick sets, the
 * delete-mode flag and the pick-change observer. Subclasses build rows and groups through the
 * abstract methods. This class supplies the next-episode click handler, the day comparison used
 * for grouping, the play-time text and the countdown text for segment videos.
 */
package com.letv.android.client.letvplayrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.ClosurePlayActivityConfig;
import com.letv.android.client.letvplayrecord.R;
import com.letv.core.bean.PlayRecord;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvDateFormat;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecordBaseListAdapter extends LetvBaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = RecordBaseListAdapter.class
            .getSimpleName();

    /**
     * View holder for one record row, kept in the row's view tag so click listeners can reach the
     * record and its views. isPicked starts from mIsAllPick, but getView overwrites it.
     */
    protected class ListItem {//主要记录需要操作的数据
        ImageView checkIcon;
        TextView titleTextView, extraTextView;
        TextView subtitleTextView;
        RelativeLayout clickDeleteLayout;
        RelativeLayout nextVideo;// 可点击的下一集
        PlayRecord record;
        boolean isPicked = mIsAllPick;
        TextView percentageTv;
        ImageView imageIcon;
        ImageView record_item_up_icon;
        TextView record_item_up_name;
        TextView record_item_timer;
        TextView deviceIcon;
    }

    /**
     * Told of each single pick and unpick made by tapping a row in delete mode.
     */
    public interface IDeleteItemObserver {
        public void notifyAddSet(PlayRecord record);

        public void notifyDelSet(PlayRecord record);
    }

    /**
     * The target depends on segmentVideo. A value of 1 opens the closure player with albumId and
     * videoNextId, and 2 or 3 open it with the closure fields. Any other value starts the album
     * player on the record's own videoId.
     */
    protected class OnNextVideoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final PlayRecord record = ((ListItem) v.getTag()).record;
            StatisticsUtils.setActionProperty("d332",mRecordList.indexOf(record)+1, PageIdConstant.playRecord);
            if (record.segmentVideo == 1) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(
                        1,
                        new ClosurePlayActivityConfig(mContext).create(
                                "" + record.albumId,
                                "" + record.videoNextId, 4, 0,
                                "")));
            } else if (record.segmentVideo == 2 || record.segmentVideo == 3) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(
                        1,
                        new ClosurePlayActivityConfig(mContext).create(
                                "" +record.closurePid,
                                "" + record.closureNextId, 4,
                                record.closureSource, record.closureAlbumTitle,
                                record.img)));
            } else {
                if(record.type==1){
                    LogInfo.log("Emerson", "-------------OnNextVideoListener onClick");
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create4HotFeed(65, record.albumId, record.videoId, 33, false)));
                    // Only type 1 records send this extra statistics event, which carries the
                    // 1-based position in mRecordList.
                    StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.playRecord, "0", "d37", null, mRecordList.indexOf(record)+1, null);
                }else{
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create4HotFeed(65, record.albumId, record.videoId, 33, false)));
                }
            }
        }

    }

    public static final int TODAY = 0;// ArrayList中“今天”和“更早”的索引
    public static final int BEFORE = 1;
    protected boolean mIsAllPick = false;// 标题是全选还是全不选
    protected IDeleteItemObserver mOberser;// 标题中更改全选/全不选按钮的观察者
    protected Set<PlayRecord> mDeleteItems = new HashSet<PlayRecord>();// 全选/全不选新增/删除的条目
    /**
     * In the shown adapters both pick sets receive the same additions. mDeleteItemsForlist is the
     * set rows read to draw their check state.
     */
    public Set<PlayRecord> mDeleteItemsForlist = new HashSet<PlayRecord>();
    /**
     * Holds records only, in the order given to setList.
     */
    protected ArrayList<PlayRecord> mRecordList = new ArrayList<PlayRecord>();
    /**
     * The rows behind the list: records mixed with the marker strings today and before.
     */
    protected ArrayList<Object> mArrayList = new ArrayList<Object>();

    public boolean mIsDelete;
    protected Context mContext;
    protected int mDiviceId;
    public RecordBaseListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setObserver(IDeleteItemObserver mOberser) {
        this.mOberser = mOberser;
    }

    /**
     * Ignores its argument and always hands mArrayList to the base adapter, so a subclass must
     * fill mArrayList before calling it.
     */
    public void setList(List list) {
        super.setList(mArrayList);
    }

    public abstract void setAllPick(boolean state, boolean isDeleteTab);

    public abstract boolean getAllPick();

    public void setDeleteState(boolean state) {
        mIsDelete = state;
    }

    protected abstract int getCutId();

    protected abstract boolean isGroupStart(int position);

    public abstract void clearDeletes();

    /**
     * Takes updateTime in seconds, clamps negatives to 0, and returns today's day of month minus
     * the record's. A result of 0 means the same day of month. Month and year are not compared, so
     * a record from the 30th seen on the 2nd gives -28.
     */
    protected int calDate(long periodTime) {
        if (periodTime < 0) {
            periodTime = 0;
        }
        Calendar calender = LetvDateFormat
                .getCalender(periodTime * 1000);
        Calendar calender2 = LetvDateFormat.getCalender(System
                .currentTimeMillis());
        int ishours = calender2.get(Calendar.DAY_OF_MONTH)
                - calender.get(Calendar.DAY_OF_MONTH);
        return ishours;
    }

    protected String getPlayTime(PlayRecord playRecord) {
        return StringUtils.getPlayTime(mContext, playRecord);
    }

    protected String getSegmentVideoDestroyTime(PlayRecord record) {
        // No countdown is given for a null record or for segmentVideo 0, 4, 5 or 6.
        if (record == null || record.segmentVideo == 0 || record.segmentVideo == 4
                || record.segmentVideo == 5 || record.segmentVideo == 6) {
            return "";
        }
        // Seconds left of the 24 hours since updateTime. A record updated 3000 s ago leaves 83400
        // s, shown as 23 hours 10 minutes. With 1500 s left it shows 25 minutes, and a negative
        // value shows 0 minutes.
        long visitInternal = 24 * 60 * 60 - (System.currentTimeMillis() / 1000 - record.updateTime);

        String timeLeft = "";
        if (visitInternal < 0) {
            timeLeft = "0" + mContext.getString(R.string.minute);
        } else {
            //<3600s
            if (visitInternal < 3600) {
                timeLeft = (int) visitInternal / 60 + mContext.getString(R.string.minute);
            }
            //>=3600s
            if (visitInternal >= 3600) {
                timeLeft = (int) visitInternal / 3600 + mContext.getString(R.string.hour)
                        + (int) (visitInternal % 3600) / 60 + mContext.getString(R.string.minute);
            }
        }
        // The time text is placed into the time_left_to_destroy_segment_video format string.
        return mContext.getString(R.string.time_left_to_destroy_segment_video, timeLeft);
    }

    protected abstract void upDateUI(ListItem item);

}
