/*
 * Forwards two main-thread message-bus events to a short-video status listener: one calls onFinish
 * and the other calls onStart. registerRx subscribes only once, guarded by mHasRegister.
 * unRegisterRx releases both subscriptions and allows registering again.
 */
package com.letv.android.client.album.utils;

import com.letv.android.client.album.interfaces.IShortVideoStatusListener;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;

import rx.functions.Action1;

public class ShrotVideoRxHelper {

    private boolean mHasRegister = false;
    private LeSubject mPlayCompleteSubject;
    private LeSubject mVideoPlayingSubject;
    private IShortVideoStatusListener mListener;

    public ShrotVideoRxHelper(IShortVideoStatusListener l) {
        mListener = l;
    }

    public void registerRx() {

        // Without this guard, a second call would add duplicate subscriptions and the listener
        // would be called twice per event.
        if (mHasRegister) return;

        mHasRegister = true;

        mPlayCompleteSubject = LeMessageManager.getInstance().registerRxOnMainThread(21005).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage leResponseMessage) {
                mListener.onFinish();
            }
        });



        mVideoPlayingSubject = LeMessageManager.getInstance().registerRxOnMainThread(21004).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage leResponseMessage) {
                mListener.onStart();
            }
        });
    }

    public void unRegisterRx() {

        // If registerRx was never called, both subjects are still null when passed here.
        LeMessageManager.getInstance().unregisterRx(mPlayCompleteSubject);
        LeMessageManager.getInstance().unregisterRx(mVideoPlayingSubject);
        mHasRegister = false;
    }
}
