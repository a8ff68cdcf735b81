/*
 * Holds one coin-detail row's title, description and creation time as public fields.
 */
package com.jaldavan.user.glodcoin.bean;

import com.jaldavan.common.contract.BaseCustomViewModel;

public class GlodCoinItemViewModel extends BaseCustomViewModel {

    public String title;
    public String description;
    public String creat_time;

}
