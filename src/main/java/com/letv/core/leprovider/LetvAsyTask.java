package com.letv.core.leprovider;

import android.os.Handler;
import android.os.Looper;

import com.letv.core.leprovider.bean.EcoResultBean;
import com.letv.core.leprovider.bean.ErrorMsgBean;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a provider query off the main thread and reports its result to the callback on the main
 * thread: a list is a success with that list, an ErrorMsgBean a success when its errno is 0, and
 * anything else (null) a failure.
 */
public abstract class LetvAsyTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ProviderCallBackInf mCallBack;

    public LetvAsyTask(ProviderCallBackInf callBack) {
        mCallBack = callBack;
    }

    public abstract Object doInBackground();

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object result) {
        if (mCallBack == null) {
            return;
        }
        EcoResultBean bean = new EcoResultBean();
        if (result instanceof List) {
            bean.setResultList((List) result);
            mCallBack.onProviderCallBack(ProviderConstants.STATUS_OK, 0, null, bean);
        } else if (result instanceof ErrorMsgBean) {
            ErrorMsgBean error = (ErrorMsgBean) result;
            mCallBack.onProviderCallBack(error.getErrno() == 0 ? ProviderConstants.STATUS_OK : ProviderConstants.STATUS_FAIL,
                    error.getErrno(), error.getErrmsg(), bean);
        } else {
            mCallBack.onProviderCallBack(ProviderConstants.STATUS_FAIL, -1, null, bean);
        }
    }
}
