/*
 * Runs a data-loading task in three stages and reports each outcome back on the main thread.
 * start() asks onPreExecute whether to proceed and queues the task on the shared pool. run() then
 * optionally delivers cached data from loadLocalData, checks connectivity, and calls
 * doInBackground for a result hull. The hull's data type picks which callback fires, and
 * isLocalSucceed, shared between the worker and main threads, holds back failure callbacks once
 * local data has been shown. Subclasses override the empty hook methods to react, and the stored
 * hull lets getErrorString describe a failed request later.
 */
package com.letv.android.client.task.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.letv.android.client.task.base.LetvBaseTaskImpl;
import com.letv.android.client.task.inter.LetvHttpAsyncTaskInterface;
import com.letv.http.LetvLogApiTool;
import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;

public abstract class LetvHttpAsyncTask<T extends LetvBaseBean> extends LetvBaseTaskImpl implements LetvHttpAsyncTaskInterface<T> {

    /**
     * Set true on the worker as soon as local data is non-null, then overwritten on the main
     * thread with loadLocalDataComplete's answer. Main-thread posts run in order, so every later
     * callback sees that answer.
     */
    private boolean isLocalSucceed = false;
    private LetvDataHull<T> hull = null;
    protected Context context;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread builds
     * the task.
     */
    private Handler handler;

    public LetvHttpAsyncTask(Context context) {
        this.context = context;
        // 回调
        handler = new Handler(Looper.getMainLooper());
    }

    /* (非Javadoc) 
     * <p>Title: run</p> 
     * <p>Description: 线程任务</p> 
     * @return 
     */
    @Override
    public final boolean run() {
        try {
            // A task already cancelled, for example when onPreExecute returned false, skips cached
            // loading.
            if (!this.isCancel) {
                final T t = loadLocalData();
                if (t != null) {
                    this.isLocalSucceed = true;
                    postUI(new Runnable() {
                        @Override
                        public void run() {
                            LetvHttpAsyncTask.this.isLocalSucceed = loadLocalDataComplete(t);
                        }
                    });
                }
            }
            // 没有网络
            if (!hasNet()) {
                cancel();
                postUI(new Runnable() {

                    @Override
                    public void run() {
                        if (!LetvHttpAsyncTask.this.isLocalSucceed) {
                            netNull();
                        }
                    }
                });
                return true;
            }
            if (!this.isCancel) {
                final LetvDataHull<T> dataHull = doInBackground();
                hull = dataHull;
                // Only a three-element error array carries the timing value at index 2, the same
                // slot getErrorString reports as ut.
                if (dataHull != null && dataHull.getErrorInfo() != null && dataHull.getErrorInfo().length == 3) {
                    final String errInfo = dataHull.getErrorInfo()[2];
                    if (!TextUtils.isEmpty(errInfo)) {
                        postUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The timing value is compared against the configured timeout
                                    // multiplied by 1000 and truncated. With a timeout of 1.5 the
                                    // limit is 1500, so "1800" triggers DataError while "1200"
                                    // does not; non-numeric text is only logged.
                                    if (Integer.parseInt(errInfo) > (int) (LetvLogApiTool.getInstance().getTimeOutValue() * 1000.0)) {
                                        DataError();
                                    }
                                } catch (NumberFormatException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                }
                if (!this.isCancel) {
                    postUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Marks the task finished before dispatching, so nothing queued
                                // after this point treats it as still active.
                                LetvHttpAsyncTask.this.isCancel = true;
                                if (dataHull == null) {
                                    if (!LetvHttpAsyncTask.this.isLocalSucceed) {
                                        netErr(0, null);
                                    }
                                } else {
                                    message = dataHull.getMessage();
                                    errcode = dataHull.getErrMsg();

                                    // Type 259 is the only path that delivers the fetched entity
                                    // through onPostExecute; the other branches report empty data,
                                    // failure or no change.
                                    if (dataHull.getDataType() == 259) {
                                        LetvHttpAsyncTask.this.onPostExecute(dataHull.getUpdataId(), dataHull.getDataEntity());
                                    } else if (dataHull.getDataType() == 263 || dataHull.getDataType() == 257) {
                                        // Empty-data and failure callbacks are withheld when
                                        // cached data was already delivered, but DataError still
                                        // fires in both branches so the failure is recorded.
                                        if (!LetvHttpAsyncTask.this.isLocalSucceed) {
                                            dataNull(dataHull.getUpdataId(), message);
                                        }
                                        DataError();
                                    } else if (dataHull.getDataType() == 265) {
                                        noUpdate();
                                    } else { // 解析错误 网络错误
                                        if (!LetvHttpAsyncTask.this.isLocalSucceed) {
                                            netErr(dataHull.getUpdataId(), message);
                                        }
                                        DataError();
                                    }
                                }
                                cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception from the loading stages ends in netErr with no tag or message.
            // DataError is added only if a hull had already been stored.
            e.printStackTrace();
            postUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        netErr(0, null);
                        if (hull != null) {
                            DataError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return true;
    }

    /**
     * postUI void 把任务放到UI线程执行
     *
     * @param runnable
     */
    private void postUI(Runnable runnable) {
        // Compares against the main looper's thread. If the caller is already on it, the runnable
        // executes synchronously; otherwise it is queued and runs later.
        if (Thread.currentThread() != Looper
                .getMainLooper().getThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Copied from the hull on the main thread during dispatch, so getMessage and getErrCode return
     * null and 0 until a hull has been handled.
     */
    private String message;
    private int errcode;

    public String getMessage() {
        return message;
    }

    public int getErrCode() {
        return errcode;
    }


    public final void start() {
        // A false from onPreExecute cancels the task and posts preFail, but the task is still
        // handed to the pool, where run() skips loading and the request.
        this.isCancel = !onPreExecute();
        if (isCancel) {
            postUI(new Runnable() {

                @Override
                public void run() {
                    preFail();
                }
            });
        }
        // mThreadPool comes from the base class; run() executes on its worker rather than on the
        // caller's thread.
        mThreadPool.addNewTask(this);
    }


    /*
     * <p>Title: onPreExecute</p>
     * <p>Description: 运行前操作</p>
     */
    @Override
    public boolean onPreExecute() {
        return true;
    }

    /* (非Javadoc) 
     * <p>Title: preFail</p> 
     * <p>Description: onPreExecute返回为false时，进行处理   </p> 
     */
    public void preFail(){}

    /* (非Javadoc) 
     * <p>Title: loadLocalData</p> 
     * <p>Description: 加载本地数据  </p> 
     * @return
     */
    public T loadLocalData() {
        return null;
    }

    /* (非Javadoc) 
     * <p>Title: loadLocalDataComplete</p> 
     * <p>Description: 加载缓存完成  </p> 
     * @return
     */
    public boolean loadLocalDataComplete(T t) {
        return false;
    }

	/* (非Javadoc) 
	 * <p>Title: netNull</p> 
	 * <p>Description: 没有网络执行 </p> 
	 */
	public void netNull(){};
	
	/* (非Javadoc) 
	 * <p>Title: isLocalSucceed</p> 
	 * <p>Description: 本地是否加载成功</p> 
	 * @return 
	 */
	public boolean isLocalSucceed(){
		return isLocalSucceed;
	}	
	/* (非Javadoc) 
	 * <p>Title: dataNull</p> 
	 * <p>Description: 请求到的数据为空  </p> 
	 */
	public void dataNull(int tag, String msg) {};

	/* (非Javadoc) 
	 * <p>Title: netErr</p> 
	 * <p>Description:网络请求异常 </p> 
	 */
    public void netErr(int tag, String msg){};
    
    /* (非Javadoc) 
     * <p>Title: noUpdate</p> 
     * <p>Description: 网络请求无更新  </p> 
     */
    public void noUpdate(){};
    
    /* (非Javadoc) 
     * <p>Title: DataError</p> 
     * <p>Description: 数据异常时回调  </p> 
     */
    public void DataError(){};
    
    /* (非Javadoc) 
     * <p>Title: hasNet</p> 
     * <p>Description: 是否有网络 </p> 
     * @return 
     */
    public boolean hasNet() {
        // With no context, connectivity cannot be queried and the task is treated as offline; any
        // exception from the system service is treated the same way.
        if (this.context == null) {
            return false;
        }
        NetworkInfo networkInfo;
        try {
            ConnectivityManager cm = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return networkInfo != null && networkInfo.isAvailable();
    }
    
    /**
     * getErrorString
     *
     * @Description 获取失败的连接,状态码
     * @return
     */
    public  String getErrorString(){
    	// Builds a query-like summary of the stored hull, with "-" for every missing part. For
    	// example, error info {"a","404",""} with error code -1 gives "url=a&status=404_-&ut=-".
    	// With no hull or no error info the result is "url=-&status=-&ut=-".
    	LetvDataHull<T> temp=hull;
    	String url="-",status="-",ut="-";
    	if(temp!=null&&temp.getErrorInfo()!=null){
    		String[] errors=hull.getErrorInfo();
    		// An array of any other length leaves url, status and ut as "-", yet status still gets
    		// the error code suffix, for example "status=-_5".
    		if(errors.length==3){
    			url=errors[0];
    			status=errors[1];
    			ut=errors[2];
    		}
    		if(TextUtils.isEmpty(status)||status.equals("null")){
    			status = "-";
    		}
    		if(TextUtils.isEmpty(ut)||ut.equals("null")){
    			ut = "-";
    		}
    		if(hull.getErrMsg()!=-1){
    			status=status+"_"+hull.getErrMsg();
    		}else{
    			status=status+"_"+"-";
    		}
    	}
    	return "url="+url+"&"+"status="+status+"&"+"ut="+ut;
    }
    
    /**
     * getErrorString
     *
     * @Description 获取失败的连接,状态码
     * @return
     */
    public String getErrorString(String[] errors,int errorMsg) {
        // Uses the same formatting as the no-argument version but takes the error info and code
        // from the caller, so it works without a stored hull.
        String url="-",status="-",ut="-";
        if (errors != null) {
            if(errors.length==3){
                url=errors[0];
                status=errors[1];
                ut=errors[2];
            }
            if(TextUtils.isEmpty(status)||status.equals("null")){
                status = "-";
            }
            if(TextUtils.isEmpty(ut)||ut.equals("null")){
                ut = "-";
            }
            if(errorMsg!=-1){
                status=status+"_"+errorMsg;
            }else{
                status=status+"_"+"-";
            }
        }
        return "url="+url+"&"+"status="+status+"&"+"ut="+ut;
    }

}
