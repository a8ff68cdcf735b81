/*
 * Detects a strong shake from the accelerometer and reports it once to the page in a WebView, by
 * running JavaScript that fires an onShake event. start registers the listener and resets the
 * one-shot flag. The first qualifying reading fires the event and then unregisters the listener
 * through stop, so start must be called again to catch another shake.
 */
package com.letv.android.client.webview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewSensorEventListener implements SensorEventListener{
    
    private Sensor mSensor;
    private WebView mWebView;
    private SensorManager sm;
    
    private boolean isRun=false;
    private boolean isStop=false;
    
    public WebViewSensorEventListener(Context context, WebView webView) {
        // When context is null, sm stays null, so start and stop return without doing anything.
        if(context!=null){
            sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);  
            mSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
            mWebView=webView;
        }
    }
    

    @Override
    public void onSensorChanged(SensorEvent se) {
        int sensorType = se.sensor.getType();
        float values[] = se.values;
        float x=values[SensorManager.DATA_X];
        float y=values[SensorManager.DATA_Y];
        float z=values[SensorManager.DATA_Z];
        if (sensorType == Sensor.TYPE_ACCELEROMETER){
            // All three axes must pass their limits in the same reading. For example, x=11, y=9,
            // z=10 fires, but y=7 does not.
            if(isRun==false&&Math.abs(x)>10&&Math.abs(y)>8&&Math.abs(z)>9){
                isRun=true;
                final Map<String, String> map = new HashMap<String, String>();
                map.put("type", "onShake");
                JSONObject jsonObject=new JSONObject(map);
                // The JSON text is passed as a single-quoted JavaScript string argument.
                String url = "javascript:LetvJSBridge.fireEvent('onShake','" + jsonObject.toString()+ "')";  
                mWebView.loadUrl(url);
                stop();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    
    public void stop(){
        if(sm==null){
            return;
        }
        isStop=true;
        sm.unregisterListener(this);  
    }
    
    public void start(){
        if(sm==null){
            return;
        }
        isStop=false;
        isRun=false;
        sm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);  
    }
    
    

}
