/*
 * Drives a RecyclerView that edits a channel list split into two groups: channels with top == 0
 * sit under the first header, and the rest sit under the second header, followed by one tip row.
 * One ordered list, mMyChannelItems, holds both groups, and mTopSize marks where the first group
 * ends. Every tap or drag edits that list, adjusts mTopSize and then notifies the RecyclerView.
 * Taps move channels only in edit mode, which a long press or notifiDataChange turns on, and
 * mIsMoveing blocks new input until a delayed refresh or the end of a drag clears it. Leaving edit
 * mode or picking a channel saves the list through UpgcTypesHelper when equalList reports a
 * difference, and setResult hands the chosen id back to FeedChannelsActivity and finishes it.
 */
package com.dorteto.shortvideo.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteto.shortvideo.utils.UpgcTypesHelper;
import com.dorteto.shortvideo.video.activity.FeedChannelsActivity;
import com.dorteto.shortvideo.video.bean.UpgcTypeListBean;
import com.dorteto.shortvideo.video.interfaces.OnDragVHListener;
import com.dorteto.shortvideo.video.interfaces.OnGridItemMoveListener;
import com.dorteto.shortvideo.view.ChannelsBlockHeadView;
import com.dorteto.shortvideo.view.ChannelsBlockItemView;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function 滚动频道列表的adapter
 *
 */
public class HomeHotChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGridItemMoveListener{

    /**
     * Result code that setResult passes to FeedChannelsActivity.setResult along with the Intent.
     */
    public static final int RESULT_CODE = 1004;
    public static final String CHANNEL_ID = "chnnel_ID";//选择频道标识
    public static final String CHANGED = "changed";//频道是否有变化
    /**
     * 固定的，不能移动位置的，可以移动的，不可以移动的 类型
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_LOCK_CHANNEL = 1;
    public static final int TYPE_CHANNEL = 2;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 3;
    public static final int TYPE_OTHER_CHANNEL_TIP = 4;

    /**
     * Length in milliseconds of the translate animation, and the delay before delaynotify rebinds
     * the list.
     */
    private static final long ANIM_TIME = 360L;

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView  mRecyclerView;

    /**
     * Bean given to the constructor; the constructor writes lock = 1 into its first two entries.
     */
    private UpgcTypeListBean mChannelListBean;//真正的频道列表bean
    /**
     * Non-null channels in display order. Indices 0..mTopSize-1 are the first group and the rest
     * are the second group. Adapter position is index + 1 in the first group and index + 2 in the
     * second, because of the headers in front of them.
     */
    private List<UpgcTypeListBean.UpgcTypeItemBean > mMyChannelItems = new ArrayList<UpgcTypeListBean.UpgcTypeItemBean>();

    private boolean isEditMode;//是否是编辑模式
    private boolean isChange = false;//是否改变了 频道位置顺序
    private boolean mFromMineCustom;//直播页面-个人中心入口
    /**
     * While true, taps and long presses are ignored. delaynotify, onItemFinish or the end of
     * startAnimation clears it.
     */
    private boolean mIsMoveing;//正在移动中
    private boolean mNavigationHasChange;
    /**
     * Set by any move in edit mode. statisticsPositionChange runs only while it is set, and
     * notifiDataChange clears it.
     */
    private boolean mChannelChange;//列表中的顺序是否改变
    private Context mContext;
    private float mItemHeight = UIsUtils.dipToPx(44);

    private  Handler delayHandler = new Handler();
    /**
     * Tip holder captured in onCreateViewHolder, so its visibility can change without a rebind.
     */
    private BlockItemViewHolder mTipHolder;
    /**
     * Size of the first group. It is also the adapter position of the last first-group row, so
     * mTopSize + 1 is the second header.
     */
    private int mTopSize;//导航的频道数量
    /**
     * Number of leading locked rows, at positions 1..mLockSize.
     */
    private int mLockSize;//锁住的item数量
    /**
     * Number of non-null channels, set only in the constructor. Comparing mTopSize with it tells
     * how many channels are left in the second group.
     */
    private int mItemSize; //总item数量
    /**
     * mTopSize as it was at construction; equalList treats any difference from it as a change.
     */
    private int mStartTopSize; //开始的时候顶部的数量

    /**
     * Rows in front of the first-group channels: one header.
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Rows in front of the second-group channels: both headers.
     */
    private static final int COUNT_PRE_OTHER_HEADER = 2;


    /**
     * When true, taps outside edit mode return without choosing a channel.
     */
    public void setFrom(boolean from){
        mFromMineCustom = from;
    }

    public HomeHotChannelsAdapter(Context context,ItemTouchHelper helper
            , UpgcTypeListBean list, RecyclerView recyclerView){
        mContext = context;
        mItemTouchHelper = helper;
        mRecyclerView = recyclerView;
        mChannelListBean = list;
        // With no list or an empty one, every counter stays zero, so getItemCount is 3 and only
        // the headers and the tip show.
        if (list == null || BaseTypeUtils.isListEmpty(list.mList)) {
            return;
        }
        // Example: five non-null items, none locked and three with top 0, give mItemSize 5,
        // mTopSize 3 and mLockSize 2.
        for (int i = 0; i < list.mList.size(); i++) {
            if (list.mList.get(i) == null) {
                continue;
            }
            mItemSize ++;
            mMyChannelItems.add(list.mList.get(i));
            if (list.mList.get(i).top == 0){
                mTopSize ++;
            }
            if (list.mList.get(i).lock  == 1){
                mLockSize ++;
            }
            // Raw entries 0 and 1 are forced to locked and counted. The check uses the raw index,
            // so a null at index 0 or 1 has already been skipped by continue and is not forced.
            if (i == 0 && list.mList.get(0).lock != 1){
                list.mList.get(0).lock = 1;
                mLockSize++;
            }
            if (i == 1 && list.mList.get(1).lock != 1){
                list.mList.get(1).lock = 1;
                mLockSize++;
            }
        }
        mStartTopSize = mTopSize;
    }

    /**
     * Example: mLockSize 2, mTopSize 4 and 7 channels give 10 rows. Row 0 is a header, rows 1-2
     * are locked, rows 3-4 are channels, row 5 is the second header, rows 6-8 are channels and row
     * 9 is the tip.
     */
    @Override
    public int getItemViewType(int position){
        if (position == 0){//我的频道的header
            return  TYPE_MY_CHANNEL_HEADER;
        }else if (position > 0 && position < mLockSize + 1) {// 不可以拖动的，顶部的两条
            return TYPE_LOCK_CHANNEL;
        }else if (position == mTopSize + 1) {//其他频道的header
            return  TYPE_OTHER_CHANNEL_HEADER;
        }else if (position == getItemCount() - 1){
            return  TYPE_OTHER_CHANNEL_TIP;
        }
        return TYPE_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view ;
        // Locked, movable and tip rows share ChannelsBlockItemView, and setType tells it which
        // kind it is; headers use ChannelsBlockHeadView.
        if (viewType == TYPE_CHANNEL || viewType == TYPE_LOCK_CHANNEL || viewType == TYPE_OTHER_CHANNEL_TIP ) {
            view = new ChannelsBlockItemView(mContext);
            viewHolder = new BlockItemViewHolder(view);
            ((ChannelsBlockItemView) view).setType(viewType);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewType == TYPE_CHANNEL){

                        // Taps during a layout pass or an unfinished move are dropped, so the list
                        // never changes while the RecyclerView is still placing rows.
                        if (mRecyclerView.isComputingLayout() || mIsMoveing){
                            return;
                        }
                        // The position is read at tap time rather than bind time, because
                        // notifyItemMoved changes a holder's position without rebinding it.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        if (isEditMode){
                            // mIsMoveing stays set until delaynotify runs after ANIM_TIME.
                            mChannelChange = true;
                            mIsMoveing = true;
                            // A tap in rows 1..mTopSize sends the channel to the head of the
                            // second group. A tap below the second header appends it to the first
                            // group.
                            if (adapterPosition < mTopSize + 1) {//我的频道点击
                                moveMyToOther(viewHolder.getAdapterPosition());
                                delaynotify();

                            }else if (adapterPosition > mTopSize + 1){//其他频道点击
                                doClickOtherToNavigation(parent,adapterPosition);
                            }
                        }else {//非编辑模式
                            if (mFromMineCustom){//直播页面-个人中心入口
                                return;
                            }
                            // Outside edit mode, only first-group taps pick a channel; position -
                            // 1 turns the row into a list index. Second-group taps do nothing.
                            if (adapterPosition < mTopSize + 1) {//我的频道点击
                                doItemClick(true, adapterPosition - 1 );
                            } else {//其他频道点击

                            }
                        }
                    }else if (viewType == TYPE_LOCK_CHANNEL){
                        if (mFromMineCustom){//直播页面-个人中心入口
                            return;
                        }
                        int adapterPosition = viewHolder.getAdapterPosition();
                        // Locked rows come right after the first header, so position - 1 is their
                        // list index.
                        doItemClick(true, adapterPosition - 1);//锁定的频道点击
                    }
                }
            });
            if (viewType == TYPE_CHANNEL) {// 长按处理逻辑
                // Only movable rows can start a drag. A long press also enters edit mode, tells
                // FeedChannelsActivity, and hands the holder to ItemTouchHelper; onItemFinish
                // clears mIsMoveing afterwards.
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        if (mRecyclerView.isComputingLayout() || mIsMoveing){
                            return false;
                        }
                        mIsMoveing = true;
                        if (!isEditMode) {
                            isEditMode = true;
                            // Full rebind so every row and both headers redraw in edit style
                            // before the drag starts.
                            notifyDataSetChanged();
                            if (mContext instanceof FeedChannelsActivity) {
                                ((FeedChannelsActivity)mContext).updateEditState(true);
                            }

                        }
                        mItemTouchHelper.startDrag(viewHolder);

                        return true;
                    }
                });
            }else if (viewType == TYPE_OTHER_CHANNEL_TIP) {//尾部tips
                // Kept for setTipViewVisiable, which changes the tip without rebinding it.
                mTipHolder = (HomeHotChannelsAdapter.BlockItemViewHolder) viewHolder;
            }
        } else {//导航标题
            view = new ChannelsBlockHeadView(mContext);
            // ChannelsBlockHeadView type 0 is the first header and type 1 is the second.
            int type = 0;
            if (viewType == TYPE_OTHER_CHANNEL_HEADER){
                type = 1;
            }
            ((ChannelsBlockHeadView) view).setType(type);
            viewHolder = new BlockHeadViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 编辑模式、正常模式切换
     * @return
     */
    public boolean notifiDataChange(boolean isEdit) {
        // Returns the new mode. Leaving edit mode saves before the rebind.
        isEditMode = isEdit;
        if (!isEdit) {
            saveChannels();
        }
        notifyDataSetChanged();
        mChannelChange = false;
        return isEditMode;
    }

    /**
     * 编辑模式频道移动情况数据统计
     */
    public void statisticsPositionChange() {
        // Runs only in edit mode after at least one move.
        if (!isEditMode || !mChannelChange){
            return;
        }

        if (!BaseTypeUtils.isListEmpty(mMyChannelItems)){
            StringBuilder stringBuilder = new StringBuilder();
            // Builds "sorts=" followed by the type ids joined with ':'. Id "3000" is written as
            // "0" and always gets a ':' after it. Example: ids 3000, 12 and 7 give "sorts=0:12:7".
            stringBuilder.append("sorts=");
            for (int i = 0;i < mMyChannelItems.size(); i++) {
                if (mMyChannelItems.get(i) == null) {
                    continue;
                }
                String typeId = mMyChannelItems.get(i).mTypeId;
                if (TextUtils.equals(typeId, "3000")) {
                    stringBuilder.append("0");
                    stringBuilder.append(":");
                }else if (i == mMyChannelItems.size() - 1){
                    stringBuilder.append(typeId);
                }else {
                    stringBuilder.append(typeId);
                    stringBuilder.append(":");
                }
            }

        }
    }

    private void doClickOtherToNavigation(ViewGroup parent,final int position) {

        // mTopSize == mItemSize - 1 means the tapped channel is the only one left in the second
        // group, so the tip is hidden before the channel moves up.
        if (mTopSize == mItemSize - 1) {
                setTipViewVisiable(View.INVISIBLE);
        }
        moveOtherToMy(position);
        delaynotify();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_MY_CHANNEL_HEADER || type == TYPE_OTHER_CHANNEL_HEADER) {
            final BlockHeadViewHolder headHolder = (BlockHeadViewHolder) holder;
            // The second argument tells the header whether any channel is still outside the first
            // group.
            headHolder.view.updateView(isEditMode,mTopSize < mItemSize);
        } else {
            final BlockItemViewHolder itemHolder = (BlockItemViewHolder) holder;
            // The tip is invisible but keeps its space when three or fewer channels remain in the
            // second group. It is gone outside edit mode, and visible otherwise. Example:
            // mItemSize 10 and mTopSize 7 make it invisible. Any tip holder other than mTipHolder
            // is hidden.
            if (type == TYPE_OTHER_CHANNEL_TIP){
                int visiable = View.VISIBLE;
                if (mTopSize >= mItemSize - 3) {
                    visiable = View.INVISIBLE;
                }else if (!isEditMode){
                        visiable = View.GONE;
                }
                setTipViewVisiable(visiable);
                if (itemHolder != mTipHolder) {
                    itemHolder.view.setVisibility(View.GONE);
                }
                return;
            }

            UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean;
            // Second-group rows start at mTopSize + 2 and subtract both headers; first-group rows
            // subtract one. Example with mTopSize 3: position 2 reads index 1 and position 5 reads
            // index 3.
            if (position >= mTopSize + COUNT_PRE_OTHER_HEADER){
                upgcTypeItemBean = mMyChannelItems.get(position - COUNT_PRE_OTHER_HEADER);
            }else {
                upgcTypeItemBean = mMyChannelItems.get(position - COUNT_PRE_MY_HEADER);
            }
            itemHolder.view.setVisibility(View.VISIBLE);
            // The last argument is true only for first-group rows.
            itemHolder.view.setItemData(upgcTypeItemBean.mTitle,isEditMode,position <= mTopSize);

        }

    }

    /**
     * Does nothing until the tip holder has been created.
     */
    private void setTipViewVisiable(int visiable){
        if (mTipHolder == null) {
            return;
        }
        mTipHolder.view.setVisibility(visiable);
    }



    @Override
    public int getItemCount() {
        // The two headers and the tip wrap around the channel rows.
        return  COUNT_PRE_OTHER_HEADER + COUNT_PRE_MY_HEADER + mMyChannelItems.size();
    }

    public int getTopSize() {
        return mTopSize;
    }

    /**
     * 开始拖拽的item 执行动画
     */
    private void startAnimation(RecyclerView recyclerView,final View currentView,float targetX,float targetY){

        // The snapshot goes into the RecyclerView's parent, so it can slide over the list without
        // being recycled with the rows.
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = addMirrorView(viewGroup, recyclerView, currentView);
        // targetX and targetY share the coordinates of the row's left and top, so the differences
        // are the distances to travel.
        TranslateAnimation translateAnimation = getTranslateAnimator(targetX - currentView.getLeft(),

                targetY - currentView.getTop());
        // The real row is hidden so only the sliding snapshot shows; the end listener shows it
        // again.
        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The animation has finished: input is unblocked, the snapshot is removed, the row
                // is shown again, and a rebind shows the new order.
                mIsMoveing = false;
                viewGroup.removeView(mirrorView);
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 我的频道或导航item移动至其他频道
     *
     * @param startPosition
     */
    private void moveMyToOther(final int startPosition){

        // Converts a first-group adapter position to a list index.
        int myPosition = startPosition - 1;
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, myPosition) == null) {
            return;
        }

        // A visible tip is hidden. If the tip is not visible and exactly three channels remain in
        // the second group, it collapses instead.
        if (mTipHolder != null && mTipHolder.itemView.getVisibility() == View.VISIBLE){
            setTipViewVisiable(View.INVISIBLE);
        }else if (mTipHolder != null && mTopSize == mItemSize - 3){
            setTipViewVisiable(View.GONE);
        }

        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(myPosition);
        // top = 1 takes the channel out of the first group.
        upgcTypeItemBean.top = 1;
        // myPosition is below mTopSize, so inserting at mTopSize does not shift it. The item ends
        // at index mTopSize - 1, which after the decrement is the head of the second group.
        // Example: mTopSize 4 and a tap on position 2 move index 1 to index 3. The append branch
        // only runs when mTopSize equals the list size and gives the same result.
        if (mTopSize + 1 > mMyChannelItems.size()) {
            mMyChannelItems.add(upgcTypeItemBean);
            mMyChannelItems.remove(myPosition);
        }else {
            mMyChannelItems.add(mTopSize, upgcTypeItemBean);
            mMyChannelItems.remove(myPosition);
        }
        // mTopSize + 1 is taken before the decrement. It is the old second header's row, which
        // becomes the first second-group row.
        notifyItemMoved(startPosition, mTopSize + 1);
        mTopSize --;

    }


    /**
     * After ANIM_TIME the whole list rebinds, so view types and headers catch up with mTopSize,
     * and taps are accepted again. setResult drops any pending run.
     */
    private void delaynotify(){
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                mIsMoveing = false;
            }
        },ANIM_TIME);
    }

    /**
     * 其他频道item移动至我的频道
     *
     * @param position
     */
    private void moveOtherToMy(final int position){
        // -1 means there is no channel at that row, and nothing is notified.
        int mOldPosition = processItemRemoveAdd(position);
        if (mOldPosition == -1){
            return;
        }
        // mTopSize has already been incremented, so it equals the new row, the last first-group
        // row. Example: mTopSize 3 and a tap on position 7 move index 5 to index 3, make mTopSize
        // 4, and notify 7 → 4.
        notifyItemMoved(mOldPosition, mTopSize);


    }

    /**
     * 处理item的移除与增加: 其他频道移到我的频道
     *
     * @param oldPosition
     * @return oldPosition，item不存在时返回-1
     */
    private int processItemRemoveAdd(int oldPosition) {
        // Subtracts both headers to turn a second-group row into a list index.
        int mOldPosition = oldPosition - 2;
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, mOldPosition) == null) {
            return -1;
        }

        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(mOldPosition);
        upgcTypeItemBean.top = 0;
        // The source index is past mTopSize, so removing it first leaves the insert index
        // unchanged.
        mMyChannelItems.remove(mOldPosition);
        mMyChannelItems.add(mTopSize, upgcTypeItemBean);
        mTopSize ++;
        return oldPosition;
    }

    /**
     * 添加镜像view
     *
     * @param parent
     * @param recyclerView
     */
    private ImageView addMirrorView(ViewGroup parent,RecyclerView recyclerView, View oldView) {
        // Clearing and re-enabling the drawing cache makes getDrawingCache capture the row as it
        // looks now.
        oldView.destroyDrawingCache();
        oldView.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(oldView.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        oldView.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        oldView.getLocationOnScreen(locations);
        int[] parentLocations = new int[2];
        recyclerView.getLocationOnScreen(parentLocations);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        int offset = UIsUtils.dipToPx(44);
        // The margins put the snapshot at the row's screen x, and at its y measured from the
        // RecyclerView's top plus a fixed 44dp.
        layoutParams.setMargins(locations[0], locations[1] - parentLocations[1] + offset, 0, 0);
        parent.addView(mirrorView, layoutParams);
        return mirrorView;
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition,boolean isFromTop,boolean isFromBottom) {

        //此处位置都是position,不需要考虑header。
        if (getItemViewType(toPosition) == TYPE_OTHER_CHANNEL_HEADER){
            LogInfo.log("devuser","-----other");
        }

        // The dragged channel goes to the end of the first group. When it comes from the second
        // group, mTopSize grows to include it.
        if (isFromTop){
            //其他频道 ->improtant 顶部
            if (fromPosition < mTopSize + 1){
               addNavigationLast(fromPosition - 1);
            }else {
                addNavigationLast(fromPosition - 2);
                mTopSize ++;
            }
        }else if (isFromBottom){
            //from top ->other
            if (fromPosition < mTopSize + 1){
                //顶部->其他频道
                addLastItem(fromPosition - 1);
                // A first-group channel sent to the end of the list leaves the first group, so the
                // group shrinks by one.
                mTopSize --;
            }else {
                // A second-group channel moves only when dropped on the last channel row,
                // getItemCount() - 2. Any other target returns without changing the list or
                // notifying.
                if (toPosition != getItemCount() - 2){//防止滑动时候出问题
                    return;
                }
                addLastItem(fromPosition - 2);
            }

        }else {
            //从mpmNavigationRecycler 拖动
            if (fromPosition > mTopSize + 1 && toPosition < mTopSize + 1){
                // Second group to first group: the flag becomes top 0 and the group grows.
                // Example: mTopSize 3 and a drag from 6 to 2 move index 4 to index 1, making
                // mTopSize 4.
                setItemTop(fromPosition - 2, 0);
                addAndRemove(fromPosition - 2, toPosition - 1);
                mTopSize ++;
            }else if (fromPosition < mTopSize + 1 && toPosition > mTopSize + 1){
                //这边选中时 顶部的要-1，其他频道的header 要-1   (加1，减1才更处理较小) 其实和下一行的的处理是一样的
                setItemTop(fromPosition - 1, 1);
                // First group to second group: the source subtracts one header and the target
                // subtracts two, and the first group shrinks.
                addAndRemove(fromPosition - 1, toPosition - 2);
                mTopSize --;
            }else if (fromPosition < mTopSize + 1 && toPosition < mTopSize + 1) {
                //这边选中时 顶部的要-1，其他频道的header 要-1
                addAndRemove(fromPosition - 1, toPosition - 1);
            } else if (fromPosition > mTopSize + 1 && toPosition > mTopSize + 1) {
                // Both rows are in the second group, so both subtract the two headers.
                addAndRemove(fromPosition - 2, toPosition - 2);
            }
        }
        // Tip after a drag: gone while more than three channels remain in the second group,
        // invisible when a bottom drag leaves one, and shown 300 ms later when none remain and the
        // drag went upward.
        if (mTopSize < mItemSize - 3) {
            setTipViewVisiable(View.GONE);
        }else if (mTopSize == mItemSize - 1 && isFromBottom){
            setTipViewVisiable(View.INVISIBLE);
        }else if (mTopSize == mItemSize && toPosition < fromPosition){
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTipViewVisiable(View.VISIBLE);
                }
            },300);
        }
        // The reported target is never the tip row; a drop on the last position reports the row
        // before it.
        notifyItemMoved(fromPosition,toPosition == getItemCount() - 1 ? toPosition - 1 :  toPosition);
        mChannelChange = true;
    }

    private void addNavigationLast(int fromPosition) {
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, fromPosition) == null) {
            return;
        }
        // Example: with mTopSize 3, source 5 shifts to 6 after the insert and is removed there, so
        // the item lands at index 3. Source 1 is removed unshifted, so the item lands at index 2,
        // the last of the first group.
        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(fromPosition);
        // The insert at mTopSize shifts the source right only when the source index is at or
        // after mTopSize.
        mMyChannelItems.add(mTopSize, upgcTypeItemBean);
        mMyChannelItems.remove(fromPosition < mTopSize ? fromPosition : fromPosition + 1);
    }

    /**
     * Missing or null indices are skipped without error.
     */
    private void setItemTop(int index, int top) {
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, index) != null) {
            mMyChannelItems.get(index).top = top;
        }
    }

    /**
     * 将from位置的item移到列表末尾
     * @param fromPosition
     */
    private void addLastItem(int fromPosition) {
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, fromPosition) == null) {
            return;
        }
        // The item is appended first; fromPosition is below the old size, so the removal takes the
        // original and the item ends last.
        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(fromPosition);
        mMyChannelItems.add(upgcTypeItemBean);
        mMyChannelItems.remove(fromPosition);
    }

    /**
     * 移动中普通类型的处理
     * @param fromPosition
     * @param toPosition
     */
    private void addAndRemove(int fromPosition, int toPosition) {
        // Leaves the item at index toPosition, or last if toPosition is past the end.
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, fromPosition) == null) {
            return;
        }
        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(fromPosition);
        // Moving down: the item is inserted one past the target, and the earlier source is not
        // shifted, so after the removal it sits at toPosition. Example: [a,b,c,d] with 0→2 becomes
        // [a,b,c,a,d], then [b,c,a,d]. When toPosition + 1 is past the last index, the item is
        // appended instead.
        if (fromPosition < toPosition) {
            if (toPosition + 1 > mMyChannelItems.size() - 1) {
                mMyChannelItems.add(upgcTypeItemBean);
                mMyChannelItems.remove(fromPosition);
            } else {
                mMyChannelItems.add(toPosition + 1, upgcTypeItemBean);
                mMyChannelItems.remove(fromPosition);
            }
        } else {
            // Moving up: the insert shifts the source right by one, hence fromPosition + 1.
            // Example: [a,b,c,d] with 3→1 becomes [a,d,b,c,d], then [a,d,b,c].
            mMyChannelItems.add(toPosition, upgcTypeItemBean);
            mMyChannelItems.remove(fromPosition + 1);
        }
    }


    //移动后的item header
    class BlockHeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The header view the holder was built with, cast once so onBindViewHolder can call
         * updateView.
         */
        ChannelsBlockHeadView view;

        public BlockHeadViewHolder(View itemView) {
            super(itemView);
            view = (ChannelsBlockHeadView) itemView;
        }
    }

    //移动的 普通类型item
    class BlockItemViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        /**
         * The row view the holder was built with, cast once for setItemData and visibility
         * changes.
         */
        ChannelsBlockItemView view;

        public BlockItemViewHolder(View itemView) {
            super(itemView);
            view = (ChannelsBlockItemView) itemView;

        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemFinish() {
            // Rebinds after a drag unless a layout pass is running, and unblocks input either way.
            if (!mRecyclerView.isComputingLayout()){
                notifyDataSetChanged();
            }
            mIsMoveing = false;
        }

    }

    /**
     * 平移动画
     *
     * @param targetX
     * @param targetY
     * @return
     */
    private TranslateAnimation getTranslateAnimator(float targetX, float targetY) {
        // Moves from the view's own spot by the given absolute offsets. fillAfter keeps it at the
        // end point until startAnimation removes it.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
                targetX, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, targetY);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }


    /**
     * 保存本地的mzc
     */
    private void saveMzcid() {
        // Nothing is saved for an empty list.
        if (BaseTypeUtils.isListEmpty(mMyChannelItems)) {
            return;
        }
        UpgcTypeListBean mychannelLists = UpgcTypesHelper.getInstance().getTyeListBean();
        // Compares against the list UpgcTypesHelper holds now.
        if (mychannelLists != null && equalList(mychannelLists.mList, mMyChannelItems)) {//和之前的频道list是一样的，没必要保存
            return;
        }
        if (mychannelLists != null) {
            // The stored list's contents are replaced in place, then written to local storage, and
            // a preference flag is set.
            mychannelLists.mList.clear();
            mychannelLists.mList.addAll(mMyChannelItems);
            UpgcTypesHelper.getInstance().saveToLocal();
            PreferencesManager.getInstance().setIsDoHeadType(true);
        }
        // isChange becomes true even when UpgcTypesHelper had no list, and setResult sends it as
        // CHANGED.
        isChange = true;
    }

    private void updateMap(String channelId,int index) {
        if (mChannelListBean == null) {
            return;
        }
    }

    /**
     * 点击频道的处理
     *
     * @param checked 是否是选中状态
     * @param position item所在的位置
     */
    private void doItemClick(boolean checked, int position) {
        // The toast only warns; the selection goes ahead.
        if (!NetworkUtils.isNetworkAvailable()) {
            UIsUtils.showToast("网络异常，请检查网络！");
        }
        if (BaseTypeUtils.getElementFromList(mMyChannelItems, position) == null) {
            return;
        }
        UpgcTypeListBean.UpgcTypeItemBean upgcTypeItemBean = mMyChannelItems.get(position);
        // An empty type id is reported as "9999".
        if (TextUtils.isEmpty(upgcTypeItemBean.mTypeId)) {
            setResult("9999");
        } else {
            setResult(upgcTypeItemBean.mTypeId);
        }
    }


    public boolean getIsChange() {
        UpgcTypeListBean mychannelLists = UpgcTypesHelper.getInstance().getTyeListBean();
        // Counts as changed when nothing is stored or equalList finds a difference.
        return (mychannelLists == null || !equalList(mychannelLists.mList, mMyChannelItems));
    }

    /**
     * 点击频道后，携带回去点击选中的频道id
     *
     * @param channelId
     */
    public void setResult(String channelId,boolean changed) {
        // Saves only when asked to and the list differs. mContext must be a FeedChannelsActivity,
        // or the casts below throw ClassCastException.
        if (changed) {
            if (getIsChange()) {
                saveMzcid();
            }
        }
        Intent intent = new Intent();
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(CHANGED, isChange);
        ((FeedChannelsActivity) mContext).setResult(RESULT_CODE, intent);
        ((FeedChannelsActivity) mContext).finish();
        // Drops pending delaynotify and tip runnables so they do not touch the adapter after the
        // activity finishes.
        delayHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Called by notifiDataChange when edit mode ends; writes only when getIsChange is true.
     */
    public void saveChannels() {
        if (getIsChange()) {
            saveMzcid();
        }
    }

    /**
     * Always asks for a save, which still happens only if the list differs.
     */
    public void setResult(String channelId) {
        setResult(channelId, true);
    }

    /**
     * True for locked, movable and tip rows; false for both headers.
     */
    public boolean isNormalType(int position){
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CHANNEL || viewType == TYPE_LOCK_CHANNEL ||viewType == TYPE_OTHER_CHANNEL_TIP){
            return true;
        }
        return false;
    }

    /**
     * The first argument is the stored list and the second is the current one, which shadows the
     * field. Any change in first-group size returns false before comparing items. For each current
     * item, the stored item at the same index must be in the same group. A first-group item past
     * the end of the stored list is a difference, but a second-group item there is not.
     */
    public boolean equalList(List list, List mMyChannelItems) {
        if (mStartTopSize != mTopSize) {
            return false;
        }
        for (int i = 0; i < mMyChannelItems.size(); i++) {

            if (((UpgcTypeListBean.UpgcTypeItemBean) mMyChannelItems.get(i)).top == 0) {
                if (list.size() <= i) {
                    return false;
                }else if (((UpgcTypeListBean.UpgcTypeItemBean) list.get(i)).top != 0){
                    return false;
                }
            }else {
                if (list.size() > i && ((UpgcTypeListBean.UpgcTypeItemBean) list.get(i)).top == 0){
                    return false;
                }
            }
            // Titles are compared only where the stored list has index i; stored entries past the
            // current size are never examined.
            if (!(list.size() <= i) && !TextUtils.equals(((UpgcTypeListBean.UpgcTypeItemBean) BaseTypeUtils.getElementFromList(list, i)).mTitle,
                    ((UpgcTypeListBean.UpgcTypeItemBean) BaseTypeUtils.getElementFromList(mMyChannelItems, i)).mTitle)) {
                return false;
            }

        }

        return true;
    }

}
