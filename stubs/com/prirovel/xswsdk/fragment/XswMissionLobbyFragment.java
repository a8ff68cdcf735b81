// Stand-in for the task-wall SDK's mission lobby tab (its service is not here): no missions are on offer.
package com.prirovel.xswsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirovel.xswsdk.R;

/**
 * Tab 1 of the task lobby: the missions on offer (none without a task-wall account).
 */
public class XswMissionLobbyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsw_fragment_mission_lobby, container, false);
    }
}
