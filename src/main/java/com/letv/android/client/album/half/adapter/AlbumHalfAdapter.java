package com.letv.android.client.album.half.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The half screen's list: one row per card that has a place on the page (controllerPosition >= 0),
 * in the order of those places. Each card builds its row view once and binds it on every show.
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

    @Override
    public int getCount() {
        return mControllers.size();
    }

    @Override
    public AlbumHalfPositionInterface getItem(int position) {
        return mControllers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHalfPositionInterface controller = mControllers.get(position);
        View view = controller.getParentItemView(position, mViews.get(controller), parent);
        mViews.put(controller, view);
        controller.onBindParentItemView(view);
        return view;
    }
}
