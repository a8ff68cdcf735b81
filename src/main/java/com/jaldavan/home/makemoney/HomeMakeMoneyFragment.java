/*
 * Routed container fragment that picks one child list fragment when its view is created and passes
 * host events down to its children. If MokuManager or XWManager reports enabled, it shows
 * HomeMoneyListFragment, and otherwise HomeSanyanTaskFragment. Permission results and visibility
 * changes are forwarded to the children in the child fragment manager.
 */
package com.jaldavan.home.makemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaldavan.home.R;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.moku.MokuManager;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.android.client.tools.xw.XWManager;

import java.util.List;

@Route(path = "/home/MakeMoney")
public class HomeMakeMoneyFragment extends LetvBaseFragment {

    private String TAG = "HomeOnlineMoney";

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_money_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isMoKuEnable = MokuManager.mokuEnable();
        boolean isXwEnable = XWManager.xwEnable();
        // The check runs once per view creation, so toggling either manager later has no effect
        // until the view is created again.
        if (isMoKuEnable || isXwEnable) {
            HomeMoneyListFragment fragment = HomeMoneyListFragment.newInstance();
            // replace removes any child already in the container, and commitAllowingStateLoss
            // avoids an exception when this runs after state is saved, at the cost of losing the
            // transaction on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_money_container, fragment).commitAllowingStateLoss();
        } else {
            HomeSanyanTaskFragment fragment = new HomeSanyanTaskFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_money_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 权限回调
     * requestCode:请求权限时传入的请求码，用于区别权限请求来源
     * permissions：所请求的权限名称数组
     * grantResults:授权结果，PERMISSION_GRANTED 或 PERMISSION_DENIED，该结果与permissions数组参数中的权限名称一一对应。
     *
     * @param requestCode  requestCode
     * @param permissions  String[]
     * @param grantResults int[]
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is relayed to every non-null child, so whichever child requested the
        // permission receives it through its own callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d(TAG, "请求权限结果回调");
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser) {
            // An exposure report is sent each time the fragment becomes visible, before the
            // activity check, so it fires even before attachment.
            ReportManager.umengReport("【底导-任务赚】曝光", "lesee_job_index_exposure");
        }
        // Without an attached activity there are no children to notify, so the method stops after
        // the report.
        if (getActivity() == null) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Only LetvBaseFragment children get onShow or onHide, matching this fragment's own
            // visibility.
            if (fragment instanceof LetvBaseFragment) {
                if (isVisibleToUser) {
                    ((LetvBaseFragment) fragment).onShow();
                } else {
                    ((LetvBaseFragment) fragment).onHide();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, "onHiddenChanged:" + hidden);
    }

    @Override
    public String getTagName() {
        return HomeMakeMoneyFragment.class.getSimpleName();
    }
}
