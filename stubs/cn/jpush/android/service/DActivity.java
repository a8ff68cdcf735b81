// Stand-in for the JPush SDK (cn.jpush.android): the SDK's blank activity that a push wakes; it shows nothing and closes.
package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

public class DActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
