/*
 * Base for half-page controllers, holding their card position and parent-view hooks.
 */
package com.letv.android.client.album.half.controller;

import android.view.View;
import android.view.ViewGroup;

import com.letv.core.BaseApplication;

/**
 * 布局基类位置接口
 */
public abstract class AlbumHalfPositionInterface {

    public int controllerPosition = -1;

    /**
     * The default ignores its arguments and returns an empty View on the application context.
     */
    public View getParentItemView(int viewType, View parentItemView, ViewGroup parent) {
        return new View(BaseApplication.getInstance());
    }

    public void onBindParentItemView(View parentItemView) {
    }

}
