/*
 * Display layout for an ad, which supplies its view and fills it from an AdBodyBean.
 */
package com.letv.android.client.letvadthird;

import android.view.View;

import com.letv.core.bean.thirdAd.AdBodyBean;

public interface AdStyleInterface {
  View getView();

  void show(AdBodyBean bodyBean, Boolean isShowFailViewAtFirst); //广告失败时是否一开始显示重试view
}
