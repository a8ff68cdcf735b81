// Stand-in for the task-wall SDK's "my applied missions" tab (its service is not here): the user has applied for none.
package com.prirovel.xswsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirovel.xswsdk.R;

/**
 * Tab 2 of the task lobby: the missions the user applied for (none without a task-wall account).
 */
public class XswMyAppliedMissionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsw_fragment_my_applied_mission, container, false);
    }
}
