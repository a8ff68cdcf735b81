/*
 * Gives typed access to the poster layout: a close ImageView, the poster ImageView and the
 * RelativeLayout root. The inflate variants all reach ViewDataBinding.inflateInternal with
 * R.layout.main_poster_layout, differing only in parent, attachToRoot and component; the bind
 * variants map a view already inflated from it. MainActivityMainBindingImpl holds one of these as
 * its mainPoster and forwards rebinds and the lifecycle owner to it.
 */
package com.jaldavan.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.main.R;

/**
 * Binding for R.layout.main_poster_layout. The poster (or stop-service notice) over the main screen.
 */
public abstract class MainPosterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mainPosterClose;

  @NonNull
  public final ImageView mainPosterImageview;

  @NonNull
  public final RelativeLayout mainPosterLayout;

  protected MainPosterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mainPosterClose, ImageView mainPosterImageview, RelativeLayout mainPosterLayout) {
    // The subclass passes 0 here, as the poster layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainPosterClose = mainPosterClose;
    this.mainPosterImageview = mainPosterImageview;
    this.mainPosterLayout = mainPosterLayout;
  }

  @NonNull
  public static MainPosterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPosterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout params.
    return ViewDataBinding.<MainPosterLayoutBinding>inflateInternal(inflater, R.layout.main_poster_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MainPosterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainPosterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainPosterLayoutBinding>inflateInternal(inflater, R.layout.main_poster_layout, null, false, component);
  }

  public static MainPosterLayoutBinding bind(@NonNull View view) {
    // Falls back to the default DataBindingComponent, null unless the app set one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainPosterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view of main_poster_layout.
    return (MainPosterLayoutBinding)bind(component, view, R.layout.main_poster_layout);
  }
}
