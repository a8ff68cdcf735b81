// Stand-in for the CDE p2p engine (com.letv.pp.func.CdeHelper, native code), the local proxy the
// app starts (startCde) and asks for play and download URLs. There is no p2p engine here: start()
// makes it ready at once, a link-shell URL is played as it is (getPlayUrl hands it back unchanged),
// there is no local service port (0) and no help number ("").
package com.letv.pp.func;

import android.content.Context;
import android.util.Log;

public class CdeHelper {
    private static final String TAG = "CdeHelper";
    private static CdeHelper instance;
    private boolean ready;

    private CdeHelper() {
    }

    /** The engine, made with the app context and the start parameters (kept by the real engine). */
    public static synchronized CdeHelper getInstance(Context context, String params) {
        return getInstance();
    }

    public static synchronized CdeHelper getInstance() {
        if (instance == null) instance = new CdeHelper();
        return instance;
    }

    public void start() {
        ready = true;
        Log.i(TAG, "CDE started (stand-in: no p2p engine, URLs are played directly)");
    }

    public void stop() {
        ready = false;
    }

    public boolean linkshellReady() {
        return ready;
    }

    public long getServicePort() {
        return 0;
    }

    public String getPlayUrl(String linkShellUrl, String streamId, String other) {
        return linkShellUrl;
    }

    public String getHelpNumber(String params) {
        return "";
    }
}
