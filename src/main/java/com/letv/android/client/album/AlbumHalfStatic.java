/*
 * Registers a message-bus task for id 107 when the class is statically initialized. The task
 * inflates a half-screen view pager layout for the caller's context and returns it wrapped in an
 * AlbumHalfConfig.ExpendViewpagerLayout, together with its ViewPager and MagicIndicator. A Boolean
 * true payload selects the no-scroll variant; any other payload selects the regular one.
 */
package com.letv.android.client.album;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.commonlib.messagemodel.AlbumHalfConfig;
import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

public class AlbumHalfStatic implements StaticInterface {

    private static LeMessageTask.TaskRunnable runnable = new LeMessageTask.TaskRunnable() {

        @Override
        public LeResponseMessage run(LeMessage msg) {
            // Without a message or a context nothing can be inflated, so the task answers null.
            if (null != msg && null != msg.getContext()) {
                View view;
                // Only a real Boolean that is true picks the noscroll layout; a String "true"
                // payload, for example, still gets the scrolling one.
                if (msg.getData() instanceof Boolean && Boolean.parseBoolean(msg.getData().toString()))
                    view = LayoutInflater.from(msg.getContext()).inflate(R.layout.album_half_expend_noscroll_viewpager_layout, null);
                else
                    view = LayoutInflater.from(msg.getContext()).inflate(R.layout.album_half_expend_viewpager_layout, null);
                ViewPager mPager = (ViewPager) view.findViewById(R.id.pager);
                MagicIndicator mTab = (MagicIndicator) view.findViewById(R.id.indicator);
                AlbumHalfConfig.ExpendViewpagerLayout layout = new AlbumHalfConfig.ExpendViewpagerLayout(view, mPager, mTab);
                // The response reuses id 107, matching the task it answers.
                return new LeResponseMessage(107, layout);
            }
            return null;
        }
    };

    static {
        LeMessageManager.getInstance().registerTask(new LeMessageTask(107, runnable));
    }
}
