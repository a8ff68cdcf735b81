/*
 * One-shot receiver that reports the battery level to a page's JavaScript callback. On the first
 * battery-changed broadcast it builds {"level": n}, turns it into a JS call string with the bean's
 * callback name and id, posts the load to the view, then unregisters itself from the stored
 * context.
 */
package com.letv.android.client.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.letv.core.utils.LogInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BatteryBroadcastReceiver extends BroadcastReceiver{
	private Context mContext;
	private JSInBean mJSInBean;
	private WebView mWebView;
	public BatteryBroadcastReceiver(JSInBean mJSInBean,WebView mWebView, Context mContext) {
		super();
		this.mContext = mContext;
		this.mJSInBean=mJSInBean;
		this.mWebView=mWebView;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			// Scale is only logged; the level is sent unscaled, and a missing extra gives 0.
			int scale = intent.getIntExtra("scale", 0);
			LogInfo.log("powertag","level: "+level+", scale: "+scale);
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("level", level);
			JSONObject json=new JSONObject(map);
			String callString = JavaScriptinterface.buildupJSCallString(mJSInBean.getCallback(), mJSInBean.getCallback_id(), json.toString());  
			LogInfo.log("powertag","core_getPowerLevel callString: "+callString);
			mWebView.post(new Runnable() {  
				@Override  
				public void run() {  
					mWebView.loadUrl(callString);
				}  
			}); 
			// The receiver must have been registered on this same context, or unregistering
			// throws.
			mContext.unregisterReceiver(this);//注销监听器
		}
	}
}
