/*
 * Feeds the half screen's list view with three kinds of rows in one sequence: first the placed
 * cards sorted by controllerPosition, then the short videos, then the comments. getCount, getItem,
 * getItemViewType and getView all split a position by the same two offsets, the number of cards
 * and the number of short videos, so the three lists must not change between notifyDataSetChanged
 * and the list's next layout. Each card's view is kept in an identity map and handed back to that
 * card as its convert view. Comment rows come from the registered CommentItemBinder, and comments
 * count as rows only once a binder is set.
 */
package com.letv.android.client.album.half.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
import com.letv.core.bean.CommentBean;
import com.letv.core.bean.ShortVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The half screen's list: one row per card that has a place on the page (controllerPosition >= 0),
 * in the order of those places. Each card builds its row view once and binds it on every show.
 * Below the cards come the comments of the video, one row each, built by the comment controller
 * (or, on a page with the short-video card, the short videos, one row each).
 */
public class AlbumHalfAdapter extends BaseAdapter {

    /**
     * Holds only cards with a place (controllerPosition >= 0), kept sorted; setControllers
     * rebuilds it.
     */
    private final List<AlbumHalfPositionInterface> mControllers = new ArrayList<AlbumHalfPositionInterface>();
    /**
     * Holds the view each card built last, keyed by the card object itself (identity, not equals).
     * A card gets its own view back even though the list never recycles card rows, which are
     * IGNORE_ITEM_VIEW_TYPE.
     */
    private final Map<AlbumHalfPositionInterface, View> mViews = new IdentityHashMap<AlbumHalfPositionInterface, View>();

    public void setControllers(List<? extends AlbumHalfPositionInterface> controllers) {
        mControllers.clear();
        for (AlbumHalfPositionInterface controller : controllers) {
            // Null cards and cards at -1 (not on this page) are dropped, e.g. a comment card whose
            // layout has no header.
            if (controller != null && controller.controllerPosition >= 0) {
                mControllers.add(controller);
            }
        }
        Collections.sort(mControllers, new Comparator<AlbumHalfPositionInterface>() {
            @Override
            public int compare(AlbumHalfPositionInterface a, AlbumHalfPositionInterface b) {
                // Sorts by ascending place: cards at 3, 1 and 2 give rows in the order 1, 2, 3.
                // Equal places keep their order from the given list, since Collections.sort is
                // stable.
                return a.controllerPosition - b.controllerPosition;
            }
        });
        notifyDataSetChanged();
    }

    public List<AlbumHalfPositionInterface> getControllers() {
        // Returns the live list, not a copy; a caller's changes show in the view only after
        // notifyDataSetChanged.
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

    /**
     * Appends a page of comments; null adds nothing. The view updates only when the caller
     * notifies the adapter.
     */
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

    /**
     * Empties the comments without notifying, so the rows vanish at the next notifyDataSetChanged.
     */
    public void clearCommentData() {
        mComments.clear();
    }

    // ---------------------------------------------------------------- short videos (the short-video card's rows)

    private final List<VideoBean> mShortVideos = new ArrayList<VideoBean>();

    public void addShortVideoList(List<VideoBean> videos) {
        if (videos != null) {
            mShortVideos.addAll(videos);
        }
    }

    public void clearShortVideoList() {
        mShortVideos.clear();
    }

    /** The last short video shown (the next page follows it), null when there is none. */
    public ShortVideoBean getLastShortVideo() {
        if (mShortVideos.isEmpty()) {
            return null;
        }
        // Builds the cursor for the next short-video page from the last row; the numeric ids
        // become strings, e.g. vid 123 becomes "123".
        VideoBean video = mShortVideos.get(mShortVideos.size() - 1);
        ShortVideoBean bean = new ShortVideoBean();
        bean.vid = String.valueOf(video.vid);
        bean.pid = String.valueOf(video.pid);
        bean.cid = String.valueOf(video.cid);
        bean.title = video.nameCn;
        bean.pic = video.pic320_200;
        return bean;
    }

    /** The id of the last ad among the short videos: the list here carries no ads. */
    public String getLastADID() {
        return "";
    }

    /**
     * Builds short-video rows in code: a padded horizontal LinearLayout with a 112x63 dp image,
     * then the title. A recycled row is reused as is and only its picture and text are rebound, so
     * child 0 must stay the image and child 1 the text.
     */
    private View getShortVideoView(VideoBean video, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            int p = UIsUtils.dipToPx(8);
            row.setPadding(p, p, p, p);
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(
                    UIsUtils.dipToPx(112), UIsUtils.dipToPx(63)));
            row.addView(new TextView(parent.getContext()));
        }
        ImageDownloader.getInstance().download((ImageView) row.getChildAt(0), video.pic320_200);
        ((TextView) row.getChildAt(1)).setText(video.nameCn);
        return row;
    }

    // ----------------------------------------------------------------

    @Override
    public int getCount() {
        // Comments count only when a binder is set, because getView asks the binder for every
        // comment row. For example, 3 cards, 0 short videos and 10 comments give 13 rows, but only
        // 3 before setCommentItemBinder.
        return mControllers.size() + mShortVideos.size() + (mCommentBinder == null ? 0 : mComments.size());
    }

    @Override
    public Object getItem(int position) {
        if (position < mControllers.size()) {
            return mControllers.get(position);
        }
        position -= mControllers.size();
        // Past the cards, short videos come first, then comments. With 3 cards and 2 short videos,
        // position 6 is comment 1.
        return position < mShortVideos.size() ? mShortVideos.get(position) : mComments.get(position - mShortVideos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Card rows are IGNORE_ITEM_VIEW_TYPE, so the list never hands one card's view to another.
        // Short-video rows are type 1 and comment rows type 0, so a recycled short-video
        // LinearLayout only comes back to another short-video row.
        return position < mControllers.size() ? IGNORE_ITEM_VIEW_TYPE : position < mControllers.size() + mShortVideos.size() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two recyclable types: comments (0) and short videos (1).
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= mControllers.size() + mShortVideos.size()) {
            // The index counts from the first comment, e.g. with 3 cards and 2 short videos,
            // position 5 is comment 0.
            int index = position - mControllers.size() - mShortVideos.size();
            return mCommentBinder.getCommentItemView(index, mComments.get(index), convertView, parent);
        }
        if (position >= mControllers.size()) {
            return getShortVideoView(mShortVideos.get(position - mControllers.size()), convertView, parent);
        }
        AlbumHalfPositionInterface controller = mControllers.get(position);
        // The card gets its last view back as convertView (null the first time). Whatever it
        // returns replaces the stored view, and the card binds it on every show.
        View view = controller.getParentItemView(position, mViews.get(controller), parent);
        mViews.put(controller, view);
        controller.onBindParentItemView(view);
        return view;
    }
}
