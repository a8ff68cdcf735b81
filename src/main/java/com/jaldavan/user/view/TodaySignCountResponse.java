/*
 * Network callback that stores the daily sign-in count on a UserTaskView and shows or hides that
 * view's sign red dot from it.
 */
package com.jaldavan.user.view;

import android.view.View;

import com.jaldavan.user.bean.VolleyResultBean;
import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;

class TodaySignCountResponse extends SimpleResponse<VolleyResultBean> {
    final UserTaskView userTaskView;

    TodaySignCountResponse(UserTaskView view) {
        super();
        userTaskView = view;
    }

    @Override
    public void onNetworkResponse(VolleyRequest<VolleyResultBean> request
            , VolleyResultBean response, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
        // A failed request shows the dot, while a successful one with a nonzero code or no data
        // changes nothing.
        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
            if (response != null && response.code == 0 && response.data != null) {
                // A missing key reads as 0. Counts below 2 show the dot, so 0 or 1 shows it and 2
                // hides it.
                int todaySignCount = response.data.optInt("today_sign_count", 0);
                userTaskView.mTodaySignCount = todaySignCount;
                if (todaySignCount < 2) {
                    userTaskView.mSignRedDot.setVisibility(View.VISIBLE);
                } else {
                    userTaskView.mSignRedDot.setVisibility(View.GONE);
                }
            }
        } else {
            userTaskView.mSignRedDot.setVisibility(View.VISIBLE);
        }
    }
}
