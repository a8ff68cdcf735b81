/*
 * Public data holder adding title, description and cover URL to BaseCustomViewModel.
 */
package com.jaldavan.home.discover.bean.viewmodel;

import com.jaldavan.common.contract.BaseCustomViewModel;

public class BriefCardViewModel extends BaseCustomViewModel {
    public String title;
    public String description;
    public String coverUrl;
}
