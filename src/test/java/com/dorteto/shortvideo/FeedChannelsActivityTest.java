/*
 * Checks the channel wall by starting FeedChannelsActivity with a four-channel list in its intent,
 * laying out its RecyclerView and then acting on it: one test taps a row, one toggles edit mode
 * and taps, one calls the drag callback directly. Rows can only be found by adapter position after
 * start or layout has drained the main looper and laid the list out. The two edit tests read the
 * saved order back through UpgcTypesHelper and share one check in assertSavedOutOfMine.
 */
package com.dorteto.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteto.shortvideo.utils.UpgcTypesHelper;
import com.dorteto.shortvideo.video.activity.FeedChannelsActivity;
import com.dorteto.shortvideo.video.adapter.HomeHotChannelsAdapter;
import com.dorteto.shortvideo.video.bean.FeedChannelBean;
import com.dorteto.shortvideo.video.bean.UpgcTypeListBean;
import com.dorteto.shortvideo.video.interfaces.ItemDragHelperCallback;
import com.letv.core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The channel wall as FeedPagerFragment opens it: my channels first, the others after their header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class) // the core application; the app's own start-up is not needed by the wall
public class FeedChannelsActivityTest {

    /**
     * Each row holds type id, title and top flag. Top 0 puts a channel among my channels and any
     * other value among the other channels, so this list gives three of mine (关注, 推荐, 搞笑) and one
     * other (美食).
     */
    private static UpgcTypeListBean channels() {
        UpgcTypeListBean list = new UpgcTypeListBean();
        String[][] rows = {{"follow", "关注", "0"}, {"20", "推荐", "0"}, {"21", "搞笑", "0"}, {"22", "美食", "1"}};
        for (String[] r : rows) {
            UpgcTypeListBean.UpgcTypeItemBean item = new UpgcTypeListBean.UpgcTypeItemBean();
            item.mTypeId = r[0];
            item.mTitle = r[1];
            // Parses the flag text, so "1" becomes 1 and marks 美食 as an other channel.
            item.top = Integer.parseInt(r[2]);
            FeedChannelBean bean = new FeedChannelBean();
            bean.setPageid(r[0]);
            bean.setName(r[1]);
            // The nested FeedChannelBean repeats the row's id and name.
            item.hotFeedChannelBean = bean;
            list.mList.add(item);
        }
        return list;
    }

    private static RecyclerView start(ActivityController<FeedChannelsActivity> c) {
        // setup() runs the activity through create, start and resume, so the layout exists before
        // the list is looked up.
        return layout(c.setup().get().findViewById(R.id.home_hot_channels_listview));
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Runs the work posted on the main looper first, so the adapter holds its rows before the
        // list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(0, 0);
        // A fixed 1080×1920 layout makes the list bind its children; before that,
        // findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void tappingOneOfMyChannelsReturnsItsIdToTheFeed() {
        Intent intent = new Intent().putExtra(FeedChannelsActivity.KEY_DATA, channels());
        ActivityController<FeedChannelsActivity> c = Robolectric.buildActivity(FeedChannelsActivity.class, intent);
        RecyclerView rv = start(c);

        // header, 关注, 推荐, 搞笑, other header, 美食, tip
        assertEquals(7, rv.getAdapter().getItemCount());
        // Positions count from the header at 0, then 关注 1 and 推荐 2, so position 3 is 搞笑, id "21".
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();

        ShadowActivity shadow = shadowOf(c.get());
        assertTrue(c.get().isFinishing());
        // The tap should finish the wall with the adapter's result code and the tapped channel's
        // id under CHANNEL_ID.
        assertEquals(HomeHotChannelsAdapter.RESULT_CODE, shadow.getResultCode());
        assertEquals("21", shadow.getResultIntent().getStringExtra(HomeHotChannelsAdapter.CHANNEL_ID));
    }

    @Test
    public void editingMovesAChannelOutOfMineAndSavesTheOrder() {
        Intent intent = new Intent().putExtra(FeedChannelsActivity.KEY_DATA, channels());
        ActivityController<FeedChannelsActivity> c = Robolectric.buildActivity(FeedChannelsActivity.class, intent);
        RecyclerView rv = start(c);

        TextView edit = c.get().findViewById(R.id.common_nav_right_text);
        edit.performClick();
        // The first tap on the nav text enters edit mode, which shows as the button's label
        // changing to the finish string.
        assertEquals(c.get().getString(R.string.btn_text_finish), edit.getText().toString());
        // The list is laid out again after the mode switch, so the holder at position 3 is bound
        // in edit mode before it is tapped.
        layout(rv).findViewHolderForAdapterPosition(3).itemView.performClick(); // 搞笑 leaves my channels
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap leaves edit mode, and the check that follows expects the order to have
        // been saved by then.
        edit.performClick();

        assertSavedOutOfMine();
    }

    @Test
    public void draggingAChannelOutOfMineSavesItAsAnOtherChannel() {
        Intent intent = new Intent().putExtra(FeedChannelsActivity.KEY_DATA, channels());
        ActivityController<FeedChannelsActivity> c = Robolectric.buildActivity(FeedChannelsActivity.class, intent);
        RecyclerView rv = start(c);

        TextView edit = c.get().findViewById(R.id.common_nav_right_text);
        edit.performClick();
        layout(rv);
        // 搞笑 dragged onto 美食, below the other header
        new ItemDragHelperCallback().onMove(rv, rv.findViewHolderForAdapterPosition(3), rv.findViewHolderForAdapterPosition(5));
        shadowOf(Looper.getMainLooper()).idle();
        edit.performClick();

        assertSavedOutOfMine();
    }

    /** The saved order has 搞笑 (21) among the other channels and two of mine left. */
    private static void assertSavedOutOfMine() {
        // Reads the order back from local storage and does not look at the adapter.
        UpgcTypeListBean saved = UpgcTypesHelper.getInstance().getFromLocal();
        int mine = 0;
        for (UpgcTypeListBean.UpgcTypeItemBean item : saved.mList) {
            if (item.top == 0) mine++;
            if ("21".equals(item.mTypeId)) assertTrue(item.top != 0);
        }
        // Three channels start as mine; once 搞笑 has left, 2 remain with top 0, and the loop above
        // has checked that id 21 now has a nonzero top.
        assertEquals(2, mine);
    }
}
