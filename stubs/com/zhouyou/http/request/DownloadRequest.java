/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest (library not served here): a
 * GET whose body is streamed to a file (default: the app's external download folder, else its files
 * folder; name from the URL), reporting progress and the saved path on the main thread.
 */
package com.zhouyou.http.request;

import android.content.Context;
import android.os.Environment;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams a GET download on an io thread and hands results to the main thread as Object arrays:
 * three-element arrays carry bytes read, total and a done flag, and a one-element array carries
 * the saved path. The observer tells them apart by length, so only a DownloadProgressCallBack sees
 * progress. Progress is sent at most every 200 ms, and only when the length is known. The final
 * done update comes only if any bytes arrived, with the total taken as the bytes read when the
 * length is unknown.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder u = resolveUrl().newBuilder();
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
            if (p.getValue() != null) u.addQueryParameter(p.getKey(), p.getValue());
        }
        return newBuilder(u.build()).get().build();
    }

    private File targetFile(HttpUrl httpUrl) {
        String dir = savePath;
        if (dir == null) {
            Context c = EasyHttp.getContext();
            File d = c.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = (d != null ? d : c.getFilesDir()).getAbsolutePath();
        }
        String name = saveName;
        if (name == null) {
            List<String> segs = httpUrl.pathSegments();
            name = segs.isEmpty() || segs.get(segs.size() - 1).isEmpty()
                    ? "download_" + System.currentTimeMillis() : segs.get(segs.size() - 1);
        }
        File d = new File(dir);
        d.mkdirs();
        return new File(d, name);
    }

    /** Only a DownloadProgressCallBack gets progress and the path; other callbacks get the path. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Disposable execute(CallBack<T> callBack) {
        final DownloadProgressCallBack<T> progress =
                callBack instanceof DownloadProgressCallBack ? (DownloadProgressCallBack<T>) callBack : null;
        Observable<Object[]> observable = Observable.create(emitter -> {
            Call[] holder = new Call[1];
            emitter.setCancellable(() -> {
                if (holder[0] != null) holder[0].cancel();
            });
            try (Response response = call(holder)) {
                ResponseBody body = response.body();
                File file = targetFile(response.request().url());
                long total = body.contentLength();
                long read = 0;
                long lastTime = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        long now = System.currentTimeMillis();
                        // With a known length, at most one progress event every 200 ms.
                        if (total > 0 && now - lastTime >= 200) {
                            emitter.onNext(new Object[]{read, total, false});
                            lastTime = now;
                        }
                    }
                }
                if (read > 0) {
                    emitter.onNext(new Object[]{read, total > 0 ? total : read, true});
                }
                emitter.onNext(new Object[]{file.getAbsolutePath()});
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        });
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object[]>() {
                    @Override
                    protected void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(Object[] v) {
                        if (v.length == 3) {
                            if (progress != null) progress.update((Long) v[0], (Long) v[1], (Boolean) v[2]);
                        } else if (progress != null) {
                            progress.onComplete((String) v[0]);
                        } else {
                            callBack.onSuccess((T) v[0]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        callBack.onCompleted();
                    }
                });
    }
}
