/*
 * Tests the share module through the message bus. The first test fakes an installed WeChat: a
 * package signed with WeChat's certificate, plus a settings provider the SDK queries. It then
 * opens the share window from task 103 for a feed video, taps the WeChat friends entry, and checks
 * that the intent sent to WeChat carries the video link. The second test gets the web share sheet
 * from task 703, adds it under a tag, and checks that recreation rebuilds it as a
 * WebShareFragment.
 */
package com.letv.android.client.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.jaldavan.base.base.BaseApplication;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.android.client.commonlib.messagemodel.WebViewShareProtocol;
import com.letv.android.client.share.view.WebShareFragment;
import com.letv.core.bean.VideoBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The share window a feed or player page asks for (task 103), and a WeChat share from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareJobsTest {

    /** WeChat's public signing certificate: the WeChat SDK only talks to an app signed with it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * A package named com.tencent.mm is registered with the certificate as its only signature,
     * then WeChatSettings is bound to the provider authority the SDK reads, giving the SDK both
     * the signature and the setting it looks for.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Robolectric.setupContentProvider(WeChatSettings.class, "com.tencent.mm.sdk.plugin.provider");
    }

    /** The installed WeChat's settings the SDK reads: the API level it supports (type 1 = int). */
    public static class WeChatSettings extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection and selection are ignored, and every query returns the same one-row
         * cursor, so any key the SDK asks for gets this row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "key", "type", "value"});
            // The reported level is the linked SDK's own SDK_INT, so the SDK's version check
            // compares equal values.
            c.addRow(new Object[]{1, "_build_info_sdk_int_", 1, String.valueOf(com.tencent.mm.opensdk.constants.Build.SDK_INT)});
            return c;
        }
        /**
         * The SDK only queries the provider, and each write operation here returns an empty
         * result.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void shareWindowOpensAndWeChatGetsTheVideoLink() {
        installWeChat();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // as the feed page does: the share window from task 103, opened for a feed video
        LeResponseMessage answer = LeMessageManager.getInstance().dispatchMessage(page, new LeMessage(103));
        // This check confirms that a response came back and that its data is a ShareWindowProtocol
        // before the cast below.
        assertTrue(LeResponseMessage.checkResponseMessageValidity(answer, ShareWindowProtocol.class));
        // Only vid and nameCn are set, and the link checked at the end must contain vplay_4242,
        // taken from this vid.
        VideoBean video = new VideoBean();
        video.vid = 4242;
        video.nameCn = "clip";
        ((ShareWindowProtocol) answer.getData()).share(page.getWindow().getDecorView(), new ShareConfig.HotShareParam(16, video, 0));

        Application app = RuntimeEnvironment.getApplication();
        // The share window is a PopupWindow, so Robolectric's latest-popup tracking finds it
        // without a reference from the protocol.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        GridView platforms = window.getContentView().findViewById(R.id.share_platform_list);
        // the second platform is WeChat (friends)
        assertEquals(1, (int) (Integer) platforms.getAdapter().getItem(1));
        // The click goes to the icon inside the adapter's view for position 1, and the window must
        // dismiss itself on that tap.
        platforms.getAdapter().getView(1, null, platforms).findViewById(R.id.share_platform_icon).performClick();
        assertFalse(window.isShowing());

        // the video card goes to WeChat through its SDK, which starts WeChat's entry screen
        Intent[] sent = new Intent[1];
        // The assignment inside the lambda keeps the first started intent once one appears. A
        // one-element array is used because lambdas can only capture effectively final locals.
        TestServer.idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        boolean hasLink = false;
        // The extra that holds the link has no fixed key, so every extra is turned into text and
        // searched for vplay_4242.
        for (String key : sent[0].getExtras().keySet()) {
            hasLink |= String.valueOf(sent[0].getExtras().get(key)).contains("vplay_4242");
        }
        assertTrue(hasLink);
    }

    @Test
    public void webShareSheetIsMadeAgainWhenItsPageIsRecreated() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        // as the web page does: the share sheet from task 703, added under "shareDialog"
        LeResponseMessage answer = LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(703, (WebViewShareProtocol.OnWebViewRefreshListener) () -> { }));
        WebViewShareProtocol sheet = (WebViewShareProtocol) answer.getData();
        sheet.setDefaultShareText("title", "desc", "http://page.example/", null, "http://page.example/");
        // commitNow adds the sheet synchronously, so it is in the fragment manager before the
        // recreation.
        page.get().getSupportFragmentManager().beginTransaction().add(sheet.getFragment(), "shareDialog").commitNow();

        page.recreate(); // e.g. the phone turned: the system makes the sheet again
        // After recreate, the fragment is looked up by tag in the new activity. The instanceof
        // check also fails on null, which covers a sheet that was not restored.
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("shareDialog") instanceof WebShareFragment);
    }
}
