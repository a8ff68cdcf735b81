package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfExpandAdapter;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.utils.BaseTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for half-screen cards whose expanded view is a RecyclerView. Portrait uses a grid or a
 * vertical list; landscape always uses a vertical list.
 */
public abstract class AlbumHalfRecyclerViewController<M extends LetvBaseBean, E> extends AlbumHalfBaseController<M, E> {
    RecyclerView mExpandRecyclerView;
    private AlbumHalfExpandAdapter<M, E> mExpandCardAdapter;

    public AlbumHalfRecyclerViewController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);
    }

    @Override
    public View generatePortraitExpandContainerView() {
        // Each orientation's container is created once and reused, but initData builds a new
        // adapter on every call.
        if (portraitContentView == null) {
            portraitContentView = generateExpandRecyclerView(isGridOnExpand() ? CardViewType.GRID : CardViewType.LIST_VERTICAL);
        }
        mExpandRecyclerView = (RecyclerView) portraitContentView;
        initData();
        return mExpandRecyclerView;
    }

    @Override
    public View generateLandscapeExpandContainerView() {
        if (landscapeContentView == null) {
            landscapeContentView = generateExpandRecyclerView(CardViewType.LIST_VERTICAL);
        }
        mExpandRecyclerView = (RecyclerView) landscapeContentView;
        initData();
        return mExpandRecyclerView;
    }

    protected void initData() {
        mExpandCardAdapter = new AlbumHalfExpandAdapter<>(AlbumHalfRecyclerViewController.this);
        // a leading ad entry is left out of the expanded list
        if (!BaseTypeUtils.isListEmpty(mList) && mList.get(0) instanceof VideoBean
                && !TextUtils.isEmpty(((VideoBean) mList.get(0)).adPosId)) {
            // The copy keeps mList itself intact with its ad entry. With five entries and an ad
            // first, the adapter gets four.
            List<M> list = new ArrayList<>();
            for (M entry : mList) {
                list.add(entry);
            }
            // subList gives a view backed by the copy, starting at index 1.
            List<M> cardBeans = list.subList(1, list.size());
            mExpandCardAdapter.setList(cardBeans);
        } else {
            mExpandCardAdapter.setList(mList);
        }
        mExpandCardAdapter.setOnItemClickListener(new PageCardRecyclerAdapter.OnItemClickListener<M>() {
            @Override
            public void onItemClick(M object, int position) { // 单个item的回调接口
                AlbumHalfRecyclerViewController.this.onClickItem(object, position);
            }
        });
        mExpandRecyclerView.setAdapter(mExpandCardAdapter);
        // The adapter must already be attached before scrolling to the playing item.
        selectPlayVideoPosition();
    }

    @Override
    public void notifyExpandDataSetChanged() {
        // Nothing is refreshed before both the adapter and the list view exist, or while mList is
        // empty.
        if (mExpandCardAdapter != null && mExpandRecyclerView != null) {
            if (BaseTypeUtils.isListEmpty(mList)) {
                return;
            }
            mExpandCardAdapter.notifyDataSetChanged();
        }
    }

    private void selectPlayVideoPosition() {
        if (mExpandRecyclerView == null) {
            return;
        }

        if (BaseTypeUtils.isListEmpty(mList) || mHalfFragment.getCurrPlayingVideo() == null) {
            return;
        }

        // -1 means the playing video is not in mList, and the expanded view is closed. Otherwise
        // the item is scrolled to the top with offset 0.
        int playPosition = mHalfFragment.getPlayingPositionOfList(mList);
        if (playPosition == -1) {
            mHalfFragment.closeExpand();
        } else {
            if (mExpandRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mExpandRecyclerView.getLayoutManager()).scrollToPositionWithOffset(playPosition, 0);
            }
        }
    }

    @Override
    public int getGridNumColumns() {
        return 3;
    }

    @Override
    public void statisticsCardExpandMore() {
    }
}
