/*
 * Progress bar that simulates request progress. startNetConnectionProgress starts a single-thread
 * scheduler that calls setProgress with the shared connectNetProgress counter every 40 ms and then
 * adds one, stopping once the counter passes 50. From 0 this takes about 2 seconds to reach 50.
 * Callers can read or overwrite the counter, reset it, or stop the ticking with
 * shutdownNetProgressNow.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求进度条
 */
public class NetProgressBar extends ProgressBar {

    private int connectNetProgress = 0;
    private ScheduledExecutorService service;
    private boolean isShowingNetProgress = false;

    public NetProgressBar(Context context) {
        super(context);
    }

    public NetProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始请求实现进度累加
     */
    public void startNetConnectionProgress() {

        isShowingNetProgress = true;
        if (service != null) {
            // Stops any earlier ticker so two schedulers never advance the same counter.
            service.shutdownNow();
        }
        // The counter is not reset here, so a restart continues from its current value; call
        // clearNetConnectProgress first to start again from 0.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        service = executor;
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The check runs before setProgress, so the last value shown is 50 and the counter
                // is left at 51.
                if (connectNetProgress > 50) {
                    executor.shutdownNow();
                    return;
                }
                setProgress(connectNetProgress);
                connectNetProgress++;

            }
        }, 0, 40, TimeUnit.MILLISECONDS);
    }

    /**
     * 获取当前显示进度
     */
    public int getNetConnectionProgress() {
        return connectNetProgress;
    }

    /**
     * 设置当前显示进度
     */
    public void setConnectNetProgress(int connectNetProgress) {
        this.connectNetProgress = connectNetProgress;
    }

    /**
     * 重置连接进度
     */
    public void clearNetConnectProgress() {
        // Does not restart a ticker that has already stopped.
        this.connectNetProgress = 0;
    }

    /**
     * 结束累加
     */
    public void shutdownNetProgressNow() {
        if (service != null) {
            service.shutdownNow();
        }
    }
}
