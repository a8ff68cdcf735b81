/*
 * Page callbacks that receive the outcome of sending an SMS code and of checking it.
 */
package com.jaldavan.user.userVertify;

import com.jaldavan.base.activity.IBaseView;

public interface IUserVertifyView extends IBaseView {
    abstract void onVertifyVcodeResult(Boolean result, String msg);
    abstract void onSmscodeLoaded(boolean result, String msg);

}
