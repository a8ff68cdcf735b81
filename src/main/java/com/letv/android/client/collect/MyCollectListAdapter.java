/*
 * Keeps the selection as a set of vids beside the row list inherited from LetvBaseAdapter. getView
 * draws a check box per row in edit mode, writes check changes into that set and reports the count
 * to MyCollectActivity. The host toggles edit mode and select-all through setEditing and
 * selectAllOrNot, and uses getSelectedCount to gate deleting. A delete either goes to the server,
 * with one request per video and the listener told once all have answered, or to the device's
 * table, after which the list is reloaded from that table.
 */
package com.letv.android.client.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.DBManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The liked videos of MyCollectActivity. In edit mode each row has a check box; the selected rows
 * are deleted on the server (logged in) or from the device's table (guest), then the listener
 * reloads the page.
 */
public class MyCollectListAdapter extends LetvBaseAdapter<VideoBean> {

    /** What the page does after a delete. */
    public interface OnDeleteListener {
        void onDeleteAll();

        void onDeleteSelected();

        void onDeleteSelected(boolean isAll);
    }

    private final OnDeleteListener mListener;
    /**
     * Selection is by vid, not by position, so a check stays with its video when rows are recycled
     * or reloaded; rows sharing a vid are checked together.
     */
    private final Set<Long> mSelected = new HashSet<>();
    private boolean mIsEditing;

    public MyCollectListAdapter(Context context, OnDeleteListener listener) {
        super(context);
        mListener = listener;
    }

    public void addList(List<VideoBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<VideoBean> getItemList() {
        return mList;
    }

    public void setEditing(boolean editing) {
        mIsEditing = editing;
        // Leaving edit mode drops the selection; entering it keeps the selection.
        if (!editing) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    public void selectAllOrNot(boolean all) {
        // The set is cleared first, so false leaves nothing selected and true selects exactly the
        // vids of the loaded rows.
        mSelected.clear();
        if (all) {
            for (VideoBean video : mList) {
                mSelected.add(video.vid);
            }
        }
        notifyDataSetChanged();
    }

    /** Deletes the selected videos (every loaded one when isAll) on the server, then reloads. */
    public void deleteCloudFavorite(boolean isAll) {
        final List<VideoBean> targets = new ArrayList<>();
        // With isAll every loaded row is taken whatever the set holds; otherwise only rows whose
        // vid is selected.
        for (VideoBean video : mList) {
            if (isAll || mSelected.contains(video.vid)) {
                targets.add(video);
            }
        }
        if (targets.isEmpty()) {
            // With nothing to delete, no request is sent and the listener is not called.
            return;
        }
        // A one-element array lets the response callbacks count down a shared value; it counts
        // responses, not successes.
        final int[] left = {targets.size()};
        for (VideoBean video : targets) {
            DBManager.getInstance().getFavoriteTrace().requestGetDeleteFavourite(video.pid, video.vid, 0,
                    new SimpleResponse<CodeBean>() {
                        @Override
                        public void onNetworkResponse(VolleyRequest<CodeBean> request, CodeBean result, DataHull hull,
                                                      VolleyResponse.NetworkResponseState state) {
                            // The last response to arrive, whatever its state, clears the
                            // selection and tells the listener once. For example, 3 targets count
                            // down 3, 2, 1, 0, and only the third response calls onDeleteAll.
                            if (--left[0] == 0) {
                                mSelected.clear();
                                mListener.onDeleteAll();
                            }
                        }
                    });
        }
    }

    /** Deletes the selected videos from the device's table and shows what is left. */
    public void deleteLocalDbFavorite() {
        for (VideoBean video : mList) {
            if (mSelected.contains(video.vid)) {
                // The row is removed by an AlbumInfo that carries only the vid.
                AlbumInfo album = new AlbumInfo();
                album.vid = video.vid;
                DBManager.getInstance().getFavoriteTrace().remove(album);
            }
        }
        mSelected.clear();
        // The table's current contents replace mList, so the rows shown are what remains on the
        // device.
        setList(DBManager.getInstance().getFavoriteTrace().getAllFavoriteTrace());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collect_list_item, parent, false);
        }
        final VideoBean video = getItem(position);
        ((TextView) convertView.findViewById(R.id.my_collect_item_title)).setText(video.nameCn);
        Glide.with(mContext).load(video.pic320_200).into((ImageView) convertView.findViewById(R.id.my_collect_item_image));
        CheckBox check = convertView.findViewById(R.id.my_collect_item_check);
        check.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
        // The listener is detached before setChecked, so restoring a recycled row's state doesn't
        // fire the previous row's listener and change another video's selection.
        check.setOnCheckedChangeListener(null);
        check.setChecked(mSelected.contains(video.vid));
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                mSelected.add(video.vid);
            } else {
                mSelected.remove(video.vid);
            }
            // The bottom bar's delete count follows each check only when the adapter was built
            // with MyCollectActivity as its context.
            if (mContext instanceof MyCollectActivity) {
                ((MyCollectActivity) mContext).setDeleteNumbers(mSelected.size());
            }
        });
        return convertView;
    }
}
