/*
 * Public data holder adding a title and an action title to BaseCustomViewModel.
 */
package com.jaldavan.home.discover.bean.viewmodel;

import com.jaldavan.common.contract.BaseCustomViewModel;

public class CategoryCardViewModel extends BaseCustomViewModel {
    public String title;
    public String actionTitle;
}
