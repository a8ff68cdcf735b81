package com.letv.android.client.album.half.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
import com.letv.core.bean.CommentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The half screen's list: one row per card that has a place on the page (controllerPosition >= 0),
 * in the order of those places. Each card builds its row view once and binds it on every show.
 * Below the cards come the comments of the video, one row each, built by the comment controller.
 */
public class AlbumHalfAdapter extends BaseAdapter {

    private final List<AlbumHalfPositionInterface> mControllers = new ArrayList<AlbumHalfPositionInterface>();
    private final Map<AlbumHalfPositionInterface, View> mViews = new IdentityHashMap<AlbumHalfPositionInterface, View>();

    public void setControllers(List<? extends AlbumHalfPositionInterface> controllers) {
        mControllers.clear();
        for (AlbumHalfPositionInterface controller : controllers) {
            if (controller != null && controller.controllerPosition >= 0) {
                mControllers.add(controller);
            }
        }
        Collections.sort(mControllers, new Comparator<AlbumHalfPositionInterface>() {
            @Override
            public int compare(AlbumHalfPositionInterface a, AlbumHalfPositionInterface b) {
                return a.controllerPosition - b.controllerPosition;
            }
        });
        notifyDataSetChanged();
    }

    public List<AlbumHalfPositionInterface> getControllers() {
        return mControllers;
    }

    public int getControllerListSize() {
        return mControllers.size();
    }

    // ---------------------------------------------------------------- comments (the comment card's rows)

    /** Builds the row of a comment. */
    public interface CommentItemBinder {
        View getCommentItemView(int index, CommentBean comment, View convertView, ViewGroup parent);
    }

    private final List<CommentBean> mComments = new ArrayList<CommentBean>();
    private CommentItemBinder mCommentBinder;

    public void setCommentItemBinder(CommentItemBinder binder) {
        mCommentBinder = binder;
    }

    public void addCommentList(List<CommentBean> comments) {
        if (comments != null) {
            mComments.addAll(comments);
        }
    }

    public List<CommentBean> getCommentList() {
        return mComments;
    }

    public int getCommentListSize() {
        return mComments.size();
    }

    public void clearCommentData() {
        mComments.clear();
    }

    // ----------------------------------------------------------------

    @Override
    public int getCount() {
        return mControllers.size() + (mCommentBinder == null ? 0 : mComments.size());
    }

    @Override
    public Object getItem(int position) {
        return position < mControllers.size() ? mControllers.get(position) : mComments.get(position - mControllers.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mControllers.size() ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= mControllers.size()) {
            int index = position - mControllers.size();
            return mCommentBinder.getCommentItemView(index, mComments.get(index), convertView, parent);
        }
        AlbumHalfPositionInterface controller = mControllers.get(position);
        View view = controller.getParentItemView(position, mViews.get(controller), parent);
        mViews.put(controller, view);
        controller.onBindParentItemView(view);
        return view;
    }
}
