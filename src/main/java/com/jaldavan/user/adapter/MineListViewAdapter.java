/*
 * Builds a list of content blocks. Each MineBlockBean becomes one card whose nested RecyclerView
 * is filled by a child adapter chosen from the block's contentStyle. Style "1" gets an
 * ExtensionAdapter in a vertical list, and style "2" gets an OperationAdapter in a four-column
 * grid with a shared SpaceItemDecoration. Other styles, and blocks whose matching list is empty,
 * stay blank. Every bind first resets the title, line and background. The grid gap mMargin is a
 * field written at bind time and read by the decoration during layout.
 */
package com.jaldavan.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.user.R;
import com.jaldavan.user.bean.MineListBean;
import com.letv.core.bean.MyProfileListBean;
import com.letv.core.bean.PlayRecord;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.HashMap;
import java.util.List;

public class MineListViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Activity mActivity;

    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * Right-hand gap in pixels between grid columns. It is recomputed on each style "2" bind and
     * read by SpaceItemDecoration.
     */
    private int mMargin;

    private List<PlayRecord> mPlayRecordList;
    private List<Object> mDownloadAlbumList;

    private List<MineListBean.MineBlockBean> mList;

    private HashMap<Integer, MineFragmentViewHolder> mSlideshowViewHolderMap = new HashMap<>();
    /**
     * One decoration object is shared by every nested grid. It is removed before being added again
     * so that a recycled card never holds it twice, which would double the gaps.
     */
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();

    public MineListViewAdapter(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    /**
     * Null or empty input is ignored, which keeps the previous blocks on screen and skips the
     * refresh.
     */
    public void setData(List<MineListBean.MineBlockBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mList = list;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If inflation throws, the holder wraps this blank view, and all of its lookups find
        // nothing. clearViewData() therefore checks each field for null before using it.
        View view = new View(mContext);
        try {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_content_item_layout, parent, false);
            return new MineFragmentViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MineFragmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineFragmentViewHolder fragmentViewHolder = (MineFragmentViewHolder) holder;
        if (position < 0) {
            return;
        }
        setViewData(fragmentViewHolder, position);
    }

    private void clearViewData(MineFragmentViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.title != null) {
            holder.title.setVisibility(View.GONE);
        }
        if (holder.line != null) {
            holder.line.setVisibility(View.GONE);
        }
        if (holder.root != null) {
            holder.root.setBackground(null);
        }
    }

    private void setViewData(MineFragmentViewHolder holder, int position) {
        // Clearing first matters because a reused card may still show the title, line and
        // background of the block it held before.
        clearViewData(holder);
        MineListBean.MineBlockBean blockBean = BaseTypeUtils.getElementFromList(mList, position);
        // A missing block, or one with an empty contentStyle, leaves the card in its cleared
        // state.
        if (blockBean == null || TextUtils.isEmpty(blockBean.contentStyle)) {
            return;
        }
        // Both checks must pass. For example, contentStyle "1" with an empty extensionList leaves
        // the card cleared.
        if (blockBean.contentStyle.equals("1") && !BaseTypeUtils.isListEmpty(blockBean.extensionList)) {
            initExtensionView(holder, blockBean);
        }else if(blockBean.contentStyle.equals("2") && !BaseTypeUtils.isListEmpty(blockBean.operationList)){
            initOperationStyleOneView(holder,blockBean);
        }
    }

    private void initOperationStyleOneView(MineFragmentViewHolder holder, MineListBean.MineBlockBean blockBean) {
        holder.line.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(blockBean.blockName);
        if (holder.root != null) {
            holder.root.setBackgroundResource(R.drawable.user_cash_bg);
        }

        // A new child adapter is made on every bind, so nothing from the previous block carries
        // over into the grid.
        final OperationAdapter adapter = new OperationAdapter(mContext);
        holder.recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(manager);
        // Horizontal gap between the four grid columns
        mMargin = (UIsUtils.getMinScreen() - UIsUtils.dipToPx(80) * 4 - UIsUtils.dipToPx(20)) / 3;
        // With a 1080-px minimum screen where dipToPx(80) is 240 and dipToPx(20) is 60, mMargin is
        // (1080 − 960 − 60) / 3 = 20 px. The value is set before the decoration is attached, so
        // the next layout reads the new gap.
        holder.recyclerView.removeItemDecoration(spaceItemDecoration);
        holder.recyclerView.addItemDecoration(spaceItemDecoration);

        adapter.setData(blockBean.operationList);
        adapter.notifyDataSetChanged();
    }

    private void initExtensionView(MineFragmentViewHolder holder, MineListBean.MineBlockBean blockBean) {
        ExtensionAdapter adapter = new com.jaldavan.user.adapter.ExtensionAdapter(mContext);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.recyclerView.setLayoutManager(manager);
        // The extension list needs no column gaps, so the shared decoration is taken off in case
        // this card last showed a grid.
        holder.recyclerView.removeItemDecoration(spaceItemDecoration);

        adapter.setData(blockBean.extensionList);
        adapter.notifyDataSetChanged();
    }

    private void initPlayRecordAndDownloadView(final MineFragmentViewHolder fragmentViewHolder, int position) {

    }

    /**
     * Wraps the card's root, title, separator line and nested list. All four stay null when the
     * blank fallback view is used.
     */
    class MineFragmentViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView title;
        View line;
        RecyclerView recyclerView;

        public MineFragmentViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
            recyclerView = itemView.findViewById(R.id.recyclerview);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void removeOperationSlideshowView() {
        mSlideshowViewHolderMap.clear();
    }

    public void operationSlideshowStartMove() {

    }

    public void operationSlideshowStopMove(boolean isStopAll) {

    }

    private void initOperationStyleTwoView(MineFragmentViewHolder fragmentViewHolder, MyProfileListBean.MyProfileBlockBean blockBean) {

    }

    private void initOperationStyleSlideshowView(MineFragmentViewHolder fragmentViewHolder, final MyProfileListBean.MyProfileBlockBean blockBean) {

    }

    private void initOperationStyleSideslipView(MineFragmentViewHolder fragmentViewHolder, final MyProfileListBean.MyProfileBlockBean blockBean) {

    }

    private void initPersonalServiceView(MineFragmentViewHolder fragmentViewHolder, final MyProfileListBean.MyProfileBlockBean blockBean) {

    }

    private void initOperiView(MineFragmentViewHolder fragmentViewHolder, final MyProfileListBean.MyProfileBlockBean blockBean) {

    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildLayoutPosition(view);
            // Column index within the row. Position 5 gives 1 and gets mMargin on its right;
            // position 7 gives 3 and gets none.
            int pos = itemPosition % 4;
            LogInfo.log("spacedebug", "itemPosition ---> " + itemPosition + "pos --> " + pos + ",mMargin -- > " + mMargin);
            // The last column of each row gets no right margin
            if (pos == 3) {
                LogInfo.log("spacedebug", "pos --> " + pos);
                outRect.set(0, 0, 0, 0);
            } else {
                LogInfo.log("spacedebug", "pos --> " + pos);
                outRect.set(0, 0, mMargin, 0);
            }
        }
    }

}
