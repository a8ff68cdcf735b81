/*
 * Public data holder adding one banner URL to BaseCustomViewModel.
 */
package com.jaldavan.home.discover.bean.viewmodel;

import com.jaldavan.common.contract.BaseCustomViewModel;

public class ContentBannerViewModel extends BaseCustomViewModel {
    public String bannerUrl;
}
