/*
 * Syncs the logged-in user's play records with the server and can then refresh them.
 * synLocalRecord starts a reused SubmitPlayTracesThread whose listener either reports the sync
 * result on the UI thread or, after a successful sync with a fetch requested, deletes filtered
 * closure records and calls fetchPlayRecod. fetchPlayRecod sends a tagged network-then-cache
 * request whose cache reads and writes the local play-trace table. onDestroy cancels the thread's
 * requests and the tagged request, and detaches the listener.
 */
package com.letv.android.client.letvplayrecord;

import android.app.Activity;
import android.content.Context;

import com.letv.android.client.commonlib.messagemodel.PlayRecordSynProtocol;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.DBManager;
import com.letv.core.db.PlayRecordHandler;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDbCache;
import com.letv.core.parser.PlayRecordParser;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.ToastUtils;

/**
 * 同步观看记录接口实现类
 */
public class FetchPlayRecodFlow implements PlayRecordSynProtocol {
	/**
	 * With the "play_record" suffix this forms the tag that both fetchPlayRecod and onDestroy use
	 * to cancel this flow's request.
	 */
	private String TAG = getClass().getSimpleName();
	/**
	 * Created on the first sync and reused by later ones.
	 */
	private LetvPlayRecordFunction.SubmitPlayTracesThread mSubmitPlayTrace;
	/**
	 * The sync listener only reports back when this is an Activity, so a non-Activity context
	 * never gets a callback.
	 */
	private Context mContext;

	@Override
	public void synLocalRecord(Context context, final boolean needFetchPlayRecod, final PlayRecordSynCallBack callBack) {
		this.mContext = context;
		// Logged-out users get false with a null list, and the thread is never started.
		if(!PreferencesManager.getInstance().isLogin()){
			if(callBack != null){
				callBack.isSynSuccess(false,null);
			}
			return;
		}
		if(mSubmitPlayTrace == null){
			mSubmitPlayTrace = new LetvPlayRecordFunction.SubmitPlayTracesThread(BaseApplication.getInstance(), false);
		}
		// Cancels requests left from an earlier sync before the new listener is set and the thread
		// is restarted.
		mSubmitPlayTrace.cancleAllQuest();
		mSubmitPlayTrace.setSyncPlayTraces(new LetvPlayRecordFunction.SubmitPlayTracesThread.SyncPlayTraces(){
			@Override
			public void syncPlayRecord(final boolean isSyncSuccess) {
				if(mContext instanceof Activity){
					if(callBack != null){
						// Only a successful sync with needFetchPlayRecod true goes on to a server
						// fetch; every other case reports isSyncSuccess with a null list.
						if(isSyncSuccess && needFetchPlayRecod) {
							PlayRecordList list = DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
							// 从数据库中删除过滤出的ClosureID观看记录
							PlayRecordHandler.deletePlayRecordFromDB(PlayRecordHandler.filterClosureList(true,list));
							// The callback is called later, from the fetch's cache response, not
							// here.
							fetchPlayRecod(isSyncSuccess, callBack);
						}else {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callBack.isSynSuccess(isSyncSuccess, null);
								}
							});
						}
					}
				}
			}

		});
		mSubmitPlayTrace.start();
	}

	private void fetchPlayRecod(final boolean synSuccess,final PlayRecordSynCallBack callBack) {
		// Drops a fetch from this instance that is still pending under the same tag before a new
		// one is queued.
		Volley.getQueue().cancelWithTag(this.TAG + "play_record");
		String url = PlayRecordApi.getInstance().getPlayTraces(0, LetvUtils.getUID(), "1", "20", PreferencesManager.getInstance().getSso_tk());
		VolleyRequest<PlayRecordList> request = new LetvRequest<PlayRecordList>();
		request.setUrl(url).setTag(this.TAG + "play_record").setRequestType(VolleyRequest.RequestManner.NETWORK_THEN_CACHE).setParser(new PlayRecordParser()).setCache(new VolleyDbCache<PlayRecordList>() {
			@Override
			public synchronized PlayRecordList get(VolleyRequest<?> request) {
				return DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
			}

			@Override
			public synchronized void add(VolleyRequest<?> request, PlayRecordList playrecord) {
				LetvPlayRecordFunction.savePlayRecord(playrecord);
			}
		}).setCallback(new SimpleResponse<PlayRecordList>() {
			@Override
			public void onNetworkResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
				// Network responses never reach the callback; an errMsg of 5 only shows the
				// no-network toast.
				if(hull.errMsg == 5){
					ToastUtils.showToast(BaseApplication.getInstance(),R.string.load_data_no_net);
				}
			}

			@Override
			public void onCacheResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull, VolleyResponse.CacheResponseState responseState) {
				// The list passed on comes from the cache path, whose get reads all play traces
				// from the local database.
				if (callBack != null) {
					callBack.isSynSuccess(synSuccess,result);
				}
			}

		}).add();
	}

	@Override
	public void onDestroy(){
		if(mSubmitPlayTrace != null){
			mSubmitPlayTrace.cancleAllQuest();
			mSubmitPlayTrace.setSyncPlayTraces(null);
		}
		Volley.getQueue().cancelWithTag(this.TAG + "play_record");
	}

}
