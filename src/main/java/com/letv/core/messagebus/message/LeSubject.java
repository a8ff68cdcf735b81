package com.letv.core.messagebus.message;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A registration for the Rx messages of one id. {@link #subscribe(Action1)} starts delivery and
 * returns this subject; {@link #destroy()} (or LeMessageManager.unregisterRx) ends it.
 */
public class LeSubject {

    private final int mId;
    private final Observable<LeResponseMessage> mObservable;
    private Subscription mSubscription;

    public LeSubject(int id, Observable<LeResponseMessage> observable) {
        mId = id;
        mObservable = observable;
    }

    public int getId() {
        return mId;
    }

    public LeSubject subscribe(Action1<LeResponseMessage> onNext) {
        destroy();
        mSubscription = mObservable.subscribe(onNext);
        return this;
    }

    public boolean isUnsubscribed() {
        return mSubscription == null || mSubscription.isUnsubscribed();
    }

    public void destroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }
}
