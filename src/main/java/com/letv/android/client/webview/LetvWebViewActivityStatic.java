/*
 * Wires the web view module into the app when the class is first initialized: a static block maps
 * three web view activity configs to their activity classes, installs a JSBridgeUtil as the
 * application's ad JS bridge, and registers message-bus tasks under numeric ids. Other modules
 * reach this code only by dispatching those ids through LeMessageManager. The tasks sync or tear
 * down user state, return a cookie SSO token, update web apps, build views, parse a JS string, and
 * open local web pages. The two page-opening tasks share LetvWebAppManager's unzip path, which is
 * filled lazily from the message context.
 */
package com.letv.android.client.webview;

import android.text.TextUtils;

import com.letv.android.client.commonlib.config.LetvHeadWebViewActivityConfig;
import com.letv.android.client.commonlib.config.LetvMangoWebViewActivityConfig;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.config.StarActivityConfig;
import com.letv.android.client.webapp.LetvWebAppManager;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.utils.LetvUtils;

import java.io.File;

public class LetvWebViewActivityStatic implements StaticInterface {

    /**
     * Runs once, when the class is initialized, so none of these tasks or activity mappings exist
     * until something loads this class.
     */
    static
    {
        // These mappings are what the launch tasks below read back through getActivityMap() to
        // find the activity to start.
        BaseApplication.getInstance().registerActivity(LetvWebViewActivityConfig.class, LetvWebViewActivity.class);
        BaseApplication.getInstance().registerActivity(LetvHeadWebViewActivityConfig.class, LetvHeadWebViewActivity.class);
        BaseApplication.getInstance().registerActivity(LetvMangoWebViewActivityConfig.class, LetvMangoWebViewActivity.class);
        BaseApplication.getInstance().iAdJSBridge = new JSBridgeUtil();
        
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1103, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
				// If the caller is already on the main thread, the sync starts directly; otherwise
				// it is posted to ThreadManager's mHandler. Either way the task returns null, so
				// the sender gets no response.
				if (LetvUtils.isMainThread()) {
					SyncUserStateUtil ssUtil = SyncUserStateUtil.getUserStateUtil(null);
					ssUtil.syncUserStateByAsync();
				} else {
					ThreadManager.getInstance().mHandler.post(new Runnable() {
						@Override
						public void run() {
							SyncUserStateUtil ssUtil = SyncUserStateUtil.getUserStateUtil(null);
							ssUtil.syncUserStateByAsync();
						}
					});
				}
				return null;
			}
		}));
    	
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1104, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
				// Only a message carrying a String is handled: the string goes to
				// getCookieSsoToken and the result comes back under id 1104. Any other message
				// yields null.
				if (LeMessage.checkMessageValidity(message, String.class)) {
					String value = SyncUserStateUtil.getCookieSsoToken((String) message.getData());
					return new LeResponseMessage(1104, value);
				}
				return null;
			}
		}));
    	
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1105, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	            // A null message or a missing context skips the update and still returns null.
	            if(message != null && message.getContext() != null){
	            		LetvWebAppManager.update(message.getContext());
	            }
				return null;
			}
		}));
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1106, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	            if(message != null && message.getContext() != null){
	            		// A new ChannelWebView is built for each message and handed back inside
	            		// the response.
	            		ChannelWebView channelView = new ChannelWebView(message.getContext());
	            		return new LeResponseMessage(1106, channelView);
	            }
				return null;
			}
		}));
    	//我的关注-底部登录
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1107, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	           if(message != null && message.getContext() != null){
	        	   // The first 1107 or 1110 message to arrive sets the base path from its context,
	        	   // and later messages reuse it.
	        	   if(TextUtils.isEmpty(LetvWebAppManager.WBE_APP_UNZIP_PATH)){
	       				LetvWebAppManager.setBasePath(message.getContext());
	       			}
        		   // The path is plain concatenation. If the unzip path were "/w/" and MY_FOLLOW
        		   // "f.html", the page would open as "file:/w/f.html".
        		   String followPath = LetvWebAppManager.WBE_APP_UNZIP_PATH + LetvWebAppManager.MY_FOLLOW;
	       			File file = new File(followPath);
	       			if (file.exists()) {
	       				LetvWebViewActivityConfig config = new LetvWebViewActivityConfig(message.getContext()).createNative("file:" +followPath, message.getContext().getString(R.string.my_follow_title));
	       				// Message 1921 is dispatched before the activity launches.
	       				LeMessageManager.getInstance().dispatchMessage(new LeMessage(1921, "我的关注-底部登录"));
	            		// The activity class is looked up by the config's runtime class in the map
	            		// filled by registerActivity above.
	            		config.setComponentClass(BaseApplication.getInstance().getActivityMap().get(config.getClass()));
	            		config.run();
	            		// When the local file is missing, nothing is launched and the sender gets
	            		// null.
	            		return new LeResponseMessage(1107);
	       			}
	            }
				return null;
			}
		}));
    	
    	//明星页，本地资源不存在时改发登录消息
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1110, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	           if(message != null && message.getContext() != null){
	        	   if(TextUtils.isEmpty(LetvWebAppManager.WBE_APP_UNZIP_PATH)){
	       				LetvWebAppManager.setBasePath(message.getContext());
	       			}
        		    String followPath = LetvWebAppManager.WBE_APP_UNZIP_PATH + LetvWebAppManager.MY_STAR;
	       			// The data is cast to StarActivityConfig before the file check because both
	       			// branches use it.
	       			StarActivityConfig data = (StarActivityConfig) message.getData();
	       			File file = new File(followPath);
	       			if (file.exists()) {
	       				String starId = data.getIntent().getStringExtra("starId");
	       				String name = data.getIntent().getStringExtra("name");
	       				// Query values are inserted as-is. With starId "7", oldPageId "p" and name
	       				// "A", the URI becomes "file:<path>?starid=7&pageid=p&title=A".
	       				String uri = "file:"+followPath+"?starid="+starId+"&pageid="+data.getIntent().getStringExtra("oldPageId")+
	       				"&title="+name;
	            		LetvWebViewActivityConfig config = new LetvWebViewActivityConfig(message.getContext()).createForJs(uri, name,false,true);
	            		config.setComponentClass(BaseApplication.getInstance().getActivityMap().get(config.getClass()));
	            		config.run();
	            		// The response carries id 1107, the same id the follow-page task returns.
	            		return new LeResponseMessage(1107);
	       			}else{
	       				// With no local star page, the original StarActivityConfig is forwarded as
	       				// a start-activity message so the regular activity opens instead. The task
	       				// then returns null.
	       				LeMessageManager.getInstance().dispatchMessage(message.getContext(), new LeMessage(LeMessageManager.MSG_START_ACTIVITY, data));
	       			}
	            }
				return null;
			}
		}));
    	//提关键字替换
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1108, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	            if(LeMessage.checkMessageValidity(message, String.class)) {
	            	// The JSON string is parsed into a JSInBean, and only its name is sent back
	            	// under id 1108.
	            	JSInBean data = JSBridgeUtil.parseJsonArray((String) message.getData());
	            	return new LeResponseMessage(1108, data.getName());
	            }
				return null;
			}
		}));
    	//首页静态--view
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1109, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	           if(message != null && message.getContext() != null){
	        	   	   // A new HomeNativeView is built for each message that has a context.
	        	   	   HomeNativeView homeView = new HomeNativeView(message.getContext());
	        	   	   return new LeResponseMessage(1109,homeView);
	            }
				return null;
			}
		}));
    	//退出时，执行清除操作
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1111, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
				// The receiver is cleared first. Then the user-state util is destroyed using the
				// same main-thread-or-post pattern as task 1103.
				NetWorkBroadcastReceiver.clear();   //清除广播
				if (LetvUtils.isMainThread()) {
					SyncUserStateUtil ssUtil = SyncUserStateUtil.getUserStateUtil(null);
					ssUtil.destory();
				} else {
					ThreadManager.getInstance().mHandler.post(new Runnable() {
						@Override
						public void run() {
							SyncUserStateUtil ssUtil = SyncUserStateUtil.getUserStateUtil(null);
							ssUtil.destory();
						}
					});
				}
				return null;
			}
			
		}));
    	//展开布局
    	LeMessageManager.getInstance().registerTask(new LeMessageTask(1113, new LeMessageTask.TaskRunnable() {
			@Override
			public LeResponseMessage run(LeMessage message) {
	           if(message != null && message.getContext() != null){
	        	   // Like 1106 and 1109, this task returns a freshly built view only when the
	        	   // message has a context, and null otherwise.
	        	   ExpandWebViewLayout layout = new ExpandWebViewLayout(message.getContext());
		           return new LeResponseMessage(1113,layout);
	           }
				return null;
			}
			
		}));
    }
    
}
