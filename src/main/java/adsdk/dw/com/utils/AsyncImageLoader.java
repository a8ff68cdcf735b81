/*
 * Loads a bitmap from a URL on a pooled worker thread and hands it to a callback on the calling
 * thread. The worker posts the result to a Handler created by the caller, and that Handler passes
 * the bitmap to the callback.
 */
package adsdk.dw.com.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class AsyncImageLoader {

    public static void loadImageResource(final ImageView view, final String url,
                                         final LoadImageCallBack callBack) {

        // The no-argument Handler binds to the calling thread's Looper, so loadImageResource must
        // be called from a thread that has one, such as the UI thread.
        @SuppressLint("HandlerLeak")
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The value 100 is the only message code the worker sends.
                if (msg.what == 100)
                    callBack.updateImageView(view, (Bitmap) msg.obj);
            }
        };
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            public void run() {
                Bitmap mBitmap = SyncImageLoader.loadImageResource(url);
                Message message = mHandler.obtainMessage();
                message.obj = mBitmap;
                message.what = 100;
                mHandler.sendMessage(message);
            }
        });
    }

    public interface LoadImageCallBack {
        public void updateImageView(ImageView view, Bitmap bitmap);
    }
}
