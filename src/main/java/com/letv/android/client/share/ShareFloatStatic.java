/*
 * Registers four share-related tasks on the LeMessageManager bus inside a static initializer, so
 * they exist once this class is initialized. Each task builds one new share UI object per dispatch
 * and returns it in a LeResponseMessage tagged with the id the task was registered under. Task 702
 * needs a message with a context and returns a ShareFloatController for it, 703 needs
 * OnWebViewRefreshListener data and wraps it in a WebShareFragment, and 704 and 1700 ignore the
 * message entirely. When a precondition fails the caller receives null instead of a response.
 */
package com.letv.android.client.share;

import com.letv.android.client.commonlib.messagemodel.WebViewShareProtocol;
import com.letv.android.client.share.controller.ShareFloatController;
import com.letv.android.client.share.view.HotSquareShareDialog;
import com.letv.android.client.share.view.InviteShareFragment;
import com.letv.android.client.share.view.WebShareFragment;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

public class ShareFloatStatic implements StaticInterface {

    static {

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                702, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {

                // A null message or a message without a context yields null, so callers must check
                // the response before using the controller.
                if (message != null&& message.getContext() != null){
                    final ShareFloatController shareFloatController = new ShareFloatController(message.getContext());

                    return new LeResponseMessage(702,shareFloatController);

                } else {
                    return null;
                }
            }
        }));

        /**
         * 发送分享Fragment
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                703, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {

                if (LeMessage.checkMessageValidity(message, WebViewShareProtocol.OnWebViewRefreshListener.class)) {
                    WebShareFragment fragment = new WebShareFragment((WebViewShareProtocol.OnWebViewRefreshListener) message.getData());
                    return new LeResponseMessage(703, fragment);
                }

                return null;
            }
        }));

        /**
         * 邀请送现金
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                704, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {

                // No input is read here, so even a null message gets a fresh fragment.
                InviteShareFragment fragment = new InviteShareFragment();
                return new LeResponseMessage(704, fragment);

            }
        }));

        /**
         * 热玩专区分享
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                1700, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {

                HotSquareShareDialog fragment = new HotSquareShareDialog();
                return new LeResponseMessage(1700, fragment);

            }
        }));
    }
}
