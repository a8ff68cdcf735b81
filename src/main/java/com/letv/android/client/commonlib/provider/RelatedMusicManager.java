/*
 * Wraps a content provider so callers can follow (or unfollow) and download related music, and
 * query which ids are followed or downloaded. Each request runs on its own worker thread
 * (AttentionTask, QueryAttentionTask, DownloadTask, QueryDownloadTask), which turns the provider's
 * answer into a result code and posts it to mHandler. The handler then shows a toast and fans the
 * result out to every registered OnAttentionListener or OnDownloadListener. Pending insert and
 * delete tasks are kept in maps keyed by music id, so a repeated request for an id still in flight
 * is dropped. A single shared instance is handed out by getInstance, and destory must be called to
 * abandon pending tasks and release the context.
 */
package com.letv.android.client.commonlib.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.view.LeadingSystemUpdateDialog;
import com.letv.core.utils.EUIVersionUtil;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ### 相关音乐服务类
 * 
 * ####音乐关注<a href="#addOnAttentionListener">addOnAttentionListener</a> 方法用于添加关注监听。方法回调在 {@link OnAttentionListener}中，分别为添加关注回调{@link OnAttentionListener#onInsertAttentionResult(boolean, String)}、取消关注回调{@link OnAttentionListener#onDeleteAttentionResult(boolean, String)}、查询关注回调{@link OnAttentionListener#onQueryAttentionResult(List)}<br/>
 * <a href="#removeOnAttentionListener">removeOnAttentionListener</a> 方法用于移除关注监听<br/>
 * <a href="#insertAttentionTask">insertAttentionTask</a>方法用于添加关注 ，参数为相关音乐id<br/>
 * <a href="#deleteAttentionTask">deleteAttentionTask</a>方法用于取消关注 ,参数为相关音乐id<br/>
 * <a href="#queryAttentionTask">queryAttentionTask</a>方法用于查询关注 ,参数为相关音乐id
 * 
 * ####音乐下载<br/>
 * <a href="#addOnDownloadListener">addOnDownloadListener</a> 方法用于添加下载监听。方法回调在 {@link OnDownloadListener}中，分别为添加下载回调{@link OnDownloadListener#onInsertDownloadResult(boolean, String)}、查询下载回调{@link OnDownloadListener#onQueryDownloadResult(List)}<br/>
 * <a href="#removeOnDownloadListener">removeOnDownloadListener</a> 方法用于移除下载监听<br/>
 * <a href="#insertDownloadTask">insertDownloadTask</a>方法用于添加下载，参数为相关音乐id <br/>
 * <a href="#queryDownloadTask">queryDownloadTask</a>方法用于查询下载，参数为待查询id列表  <br/>
 * <a href="#destory">destory</a> 方法用于销毁实例，注意：调用本服务者，必须调用本方法，适当时机destory
 */
public class RelatedMusicManager {

	private static final String TAG = "RelatedMusicManager";
	private static final boolean DEBUG = true;
	/**
	 * Single shared instance; getInstance replaces it whenever it is asked for with a different
	 * Context.
	 */
	private static RelatedMusicManager sRelatedMusicManager;

	/**
	 * Used by the worker threads to reach the ContentResolver and by the update dialog; set to
	 * null by destory, after which no task can reach the provider.
	 */
	private Context mContext;

	/**
	 * These codes serve both as Message.what and as the return values of the tasks' run logic.
	 * Zero doubles as the default result, so any exception or unrecognised provider answer ends up
	 * as the generic error toast.
	 */
	private final int MESSAGE_RESULT_ERROT = 0;// 错误
	private final int MESSAGE_RESULT_ATTENTION_WRONG_MUSIC_ID = 1;// 无效的id
	private final int MESSAGE_RESULT_ALREADY_ATTENTIONED = 2;// 已经关注
	private final int MESSAGE_RESULT_ALREADY_DOWNLOADED = 3;// 已经下载
	private final int MESSAGE_RESULT_INSERT_ATTENTION_SUCCESS = 4;
	private final int MESSAGE_RESULT_DELETE_ATTENTION_SUCCESS = 5;
	private final int MESSAGE_RESULT_DELETE_ATTENTION_FAILED = 6;
	private final int MESSAGE_RESULT_QUERY_ATTENTION_SUCCESS = 7;
	private final int MESSAGE_RESULT_INSERT_DOWNLOAD_SUCCESS = 8;
	private final int MESSAGE_RESULT_DOWNLOAD_WRONG_MUSIC_ID = 9;// 无效的id
	private final int MESSAGE_RESULT_QUERY_DOWNLOAD_SUCCESS = 10;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that first builds
	 * the manager. Worker threads post here so that toasts and listener callbacks run on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages already queued when destory runs are dropped here, because the listener
			// lists are null by then.
			if (!isDestory) {
				switch (msg.what) {
				case MESSAGE_RESULT_ERROT:// 错误无法插入
					ToastUtils.showToast(R.string.half_screen_music_wrong_code_error);
					break;
				// When the id is rejected before a task starts, the message is sent with
				// sendEmptyMessage, so msg.obj and the musicId given to listeners are null. The
				// message does not say whether an insert or a delete was meant, so both callbacks
				// fire.
				case MESSAGE_RESULT_ATTENTION_WRONG_MUSIC_ID: // 无效的id
					ToastUtils.showToast(R.string.half_screen_music_wrong_code_1);
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onInsertAttentionResult(false, (String) msg.obj);
						listener.onDeleteAttentionResult(false, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_ALREADY_ATTENTIONED: // 已经关注
					ToastUtils.showToast(R.string.half_screen_music_wrong_code_2);
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onInsertAttentionResult(false, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_ALREADY_DOWNLOADED:// 已经下载
					ToastUtils.showToast(R.string.half_screen_music_wrong_code_3);
					for (OnDownloadListener listener : mOnDownloadListeners) {
						listener.onInsertDownloadResult(false, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_INSERT_ATTENTION_SUCCESS: // 关注成功
					ToastUtils.showToast(R.string.half_screen_music_insert_attention_success);
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onInsertAttentionResult(true, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_DELETE_ATTENTION_SUCCESS: // 取消关注成功
					ToastUtils.showToast(R.string.half_screen_music_detete_attention_success);
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onDeleteAttentionResult(true, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_DELETE_ATTENTION_FAILED: // 取消关注失败
					ToastUtils.showToast(R.string.half_screen_music_detete_attention_failed);
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onDeleteAttentionResult(false, (String) msg.obj);
					}
					break;
				// msg.obj is the List<String> built by QueryAttentionTask, or an empty list when
				// the version check fails; it is never null here.
				case MESSAGE_RESULT_QUERY_ATTENTION_SUCCESS: // 查询关注
					for (OnAttentionListener listener : mOnAttentionListeners) {
						listener.onQueryAttentionResult((List<String>) msg.obj);
					}
					break;
				case MESSAGE_RESULT_INSERT_DOWNLOAD_SUCCESS: // 下载成功
					ToastUtils.showToast(R.string.half_screen_music_insert_download_success);
					for (OnDownloadListener listener : mOnDownloadListeners) {
						listener.onInsertDownloadResult(true, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_DOWNLOAD_WRONG_MUSIC_ID: // 无效的id
					ToastUtils.showToast(R.string.half_screen_music_wrong_code_1);
					for (OnDownloadListener listener : mOnDownloadListeners) {
						listener.onInsertDownloadResult(false, (String) msg.obj);
					}
					break;
				case MESSAGE_RESULT_QUERY_DOWNLOAD_SUCCESS: // 查询下载
					for (OnDownloadListener listener : mOnDownloadListeners) {
						listener.onQueryDownloadResult((List<String>) msg.obj);
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * The three strings are handed as they stand to EUIVersionUtil.isSupportTheVersion, one per
	 * build type named in the constant.
	 */
	private final String SUPPORT_VERSION_DEVELOPMENT = "5.5.208D";// 最低支持版本
	private final String SUPPORT_VERSION_EXPERIENCE = "5.0.017E";// 最低支持版本
	private final String SUPPORT_VERSION_STABLE = "5.0.006S";// 最低支持版本
	/**
	 * Keyed by the caller's id string and holding only tasks still in flight; entries are removed
	 * by removeTask when a task finishes.
	 */
	private Map<String, AttentionTask> mAttentionTaskHashMap;
	private LeadingSystemUpdateDialog mSystemUpdateDialog;
	private Map<String, DownloadTask> mDownloadTaskHashMap;
	private List<OnAttentionListener> mOnAttentionListeners;
	private List<OnDownloadListener> mOnDownloadListeners;
	/**
	 * Set only by destory and never reset; a destroyed instance stays inert, and getInstance
	 * builds a new one on the next context change.
	 */
	private boolean isDestory = false;

	/**
	 * Concurrent maps are used because worker threads remove their own entries while the calling
	 * thread checks and inserts.
	 */
	private RelatedMusicManager(Context context) {
		mContext = context;
		mAttentionTaskHashMap = new ConcurrentHashMap<String, AttentionTask>();
		mDownloadTaskHashMap = new ConcurrentHashMap<String, DownloadTask>();
		mOnAttentionListeners = new ArrayList<OnAttentionListener>();
		mOnDownloadListeners = new ArrayList<OnDownloadListener>();
	}

	public static synchronized RelatedMusicManager getInstance(Context context) {
		if (sRelatedMusicManager == null) {
			sRelatedMusicManager = new RelatedMusicManager(context);
		} else {
			// The instance is rebuilt only when the Context reference differs. The old one is
			// destroyed first, so its pending tasks do not post to listeners of the new caller.
			if (sRelatedMusicManager.mContext != context) {
				sRelatedMusicManager.destory();
				sRelatedMusicManager = new RelatedMusicManager(context);
			}
		}

		return sRelatedMusicManager;
	}

	/**
	 * 是否是支持关注音乐版本
	 * 
	 * @return true 支持关注
	 */
	private boolean isSupportVersion(boolean isShowDialog) {
		// 当前版本不支持关注
		if (!EUIVersionUtil.isSupportTheVersion(SUPPORT_VERSION_DEVELOPMENT, SUPPORT_VERSION_EXPERIENCE, SUPPORT_VERSION_STABLE)) {
			// Only user-triggered insert and delete calls pass true; the query calls pass false
			// and fall back to an empty result instead of a dialog.
			if (isShowDialog) {
				showSystemUpdateDialog();
			}
			return false;
		}
		return true;
	}

	/**
	 * The dialog is built once and reused on later calls; destory and onConfigurationChanged act
	 * on this same object.
	 */
	private void showSystemUpdateDialog() {
		if (mSystemUpdateDialog == null) {
			mSystemUpdateDialog = new LeadingSystemUpdateDialog(mContext);
			mSystemUpdateDialog.setTitle(mContext.getString(R.string.component_system_update_related_info));
			mSystemUpdateDialog.setConfirm(mContext.getString(R.string.component_system_update_confirm));
			mSystemUpdateDialog.setCancel(mContext.getString(R.string.component_system_update_cancel));
		}
		mSystemUpdateDialog.show();
	}

	/**
	 * @return true 有网络
	 */
	public boolean isNetAvailable() {
		// Has the side effect of showing a toast, so callers get user feedback without adding
		// their own.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.net_no);
			return false;
		}
		return true;
	}

	/**
	 * ####音乐关注 添加关注 ，每次请求一次添加关注<br/>
	 * 参数：待关注id<br/>
	 * 添加关注监听为{@link OnAttentionListener#onInsertAttentionResult(boolean, String)} <br/>
	 * 提前判断：1）网络是否可用、2）版本是否支持<br/>
	 * 注意：<br/>
	 * 待关注id应看做key，每个id应至少对应一次添加关注回调或取消添加关注回调。内部null处理<br/>
	 * 
	 * @param musicId
	 *            待关注id
	 */
	public void insertAttentionTask(String musicId) {
		// The network is checked before the version, so with no network only the network toast
		// shows and the update dialog is never opened.
		if (!isNetAvailable() || !isSupportVersion(true))
			return;
		doAttentionTask(musicId, true);
	}

	/**
	 * 删除关注音乐 ，每次请求一次删除关注<br/>
	 * 参数：待删除关注id<br/>
	 * 添加关注监听为{@link OnAttentionListener#onDeleteAttentionResult(boolean, String)} <br/>
	 * 提前判断：1）网络是否可用、2）版本是否支持<br/>
	 * 注意：<br/>
	 * 待删除关注id应看做key，每个id应至少对应一次删除关注回调或取消删除关注回调。内部null处理<br/>
	 * 
	 * @param musicId
	 *            删除待关注id
	 */
	public void deleteAttentionTask(String musicId) {
		if (!isNetAvailable() || !isSupportVersion(true))
			return;
		doAttentionTask(musicId, false);
	}

	/**
	 * 查询关注 ,批量
	 * 
	 * @param ids
	 *            查询关注id列表。id为null不提供给回调，内部null处理
	 */
	public void queryAttentionTask(List<String> ids) {
		// When the version check fails, an empty list is still posted, so listeners always get one
		// query callback per call. This branch needs no network check, and the query branch has
		// none either.
		if (isSupportVersion(false)) {
			new QueryAttentionTask(ids).start();
		} else {
			// 回调查询不到数据
			List<String> idList = new ArrayList<String>();// 空数据
			Message msg = new Message();
			msg.what = MESSAGE_RESULT_QUERY_ATTENTION_SUCCESS;
			msg.obj = idList;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 查询下载
	 * 
	 * @param ids
	 *            查询下载id列表。id为null不提供给回调，内部null处理。注意：本查询回调没有是否成功或失败的判别，无效id可看做查询不到
	 */
	public void queryDownloadTask(List<String> ids) {
		if (isSupportVersion(false)) {
			new QueryDownloadTask(ids).start();
		} else {
			// 回调查询不到数据
			List<String> idList = new ArrayList<String>();// 空数据
			Message msg = new Message();
			msg.what = MESSAGE_RESULT_QUERY_DOWNLOAD_SUCCESS;
			msg.obj = idList;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 下载相关音乐 ,每次请求一次下载<br/>
	 * 其他事项参考：{@link RelatedMusicManager#insertAttentionTask(String)}
	 * 
	 * @param musicId
	 *            下载id
	 */
	public void insertDownloadTask(String musicId) {
		if (!isNetAvailable() || !isSupportVersion(true))
			return;
		// Null or empty ids are rejected before the duplicate check; listeners then receive
		// onInsertDownloadResult(false, null).
		if (StringUtils.equalsNull(musicId)) {
			mHandler.sendEmptyMessage(MESSAGE_RESULT_DOWNLOAD_WRONG_MUSIC_ID);
			return;
		}
		// If a download for the same id string is still pending, the new request is dropped
		// silently and no extra callback comes; the pending task's result covers both.
		if (!mDownloadTaskHashMap.containsKey(musicId)) {
			DownloadTask downloadTask = new DownloadTask(musicId);
			mDownloadTaskHashMap.put(musicId, downloadTask);
			downloadTask.start();
		}
	}

	/**
	 * Inserts and deletes share one map keyed by the raw id. A delete for an id whose insert is
	 * still pending is therefore ignored, and the same holds the other way round.
	 */
	private void doAttentionTask(String musicId, boolean isInsert) {
		int id;
		if (StringUtils.equalsNull(musicId)) {
			mHandler.sendEmptyMessage(MESSAGE_RESULT_ATTENTION_WRONG_MUSIC_ID);
			return;
		}
		if (!mAttentionTaskHashMap.containsKey(musicId)) {
			try {
				// Non-numeric ids such as "abc" are rejected here. The id is normalised, so a
				// request for "0123" is tracked under "0123" but reported to listeners as "123".
				id = Integer.parseInt(musicId);
			} catch (NumberFormatException e) {
				mHandler.sendEmptyMessage(MESSAGE_RESULT_ATTENTION_WRONG_MUSIC_ID);
				e.printStackTrace();
				return;
			}
			AttentionTask attentionTask = new AttentionTask(id, isInsert);
			mAttentionTaskHashMap.put(musicId, attentionTask);
			attentionTask.start();
		}
	}

	/**
	 * Finds the entry by value, because the task knows only itself and not its key. Thread does
	 * not override equals, so this matches the exact task object. Removing while iterating a
	 * ConcurrentHashMap does not throw.
	 */
	private static void removeTask(Map<String, AttentionTask> attentionTaskHashMap, AttentionTask removeTask) {
		if (attentionTaskHashMap == null)
			return;
		for (Map.Entry<String, AttentionTask> item : attentionTaskHashMap.entrySet()) {
			if (removeTask.equals(item.getValue())) {
				attentionTaskHashMap.remove(item.getKey());
				return;
			}
		}
	}

	/**
	 * Same lookup for download tasks, which are matched by identity in the same way.
	 */
	private static void removeTask(Map<String, DownloadTask> downloadTaskHashMap, DownloadTask removeTask) {
		if (downloadTaskHashMap == null)
			return;
		for (Map.Entry<String, DownloadTask> item : downloadTaskHashMap.entrySet()) {
			if (removeTask.equals(item.getValue())) {
				downloadTaskHashMap.remove(item.getKey());
				return;
			}
		}
	}

	/**
	 * ArrayList allows duplicates, so a listener added twice is called twice per result, and
	 * removeOnAttentionListener removes only one copy.
	 */
	public void addOnAttentionListener(OnAttentionListener listener) {
		mOnAttentionListeners.add(listener);
	}

	public void removeOnAttentionListener(OnAttentionListener listener) {
		mOnAttentionListeners.remove(listener);
	}

	public void addOnDownloadListener(OnDownloadListener listener) {
		mOnDownloadListeners.add(listener);
	}

	public void removeOnDownloadListener(OnDownloadListener listener) {
		mOnDownloadListeners.remove(listener);
	}

	/**
	 * Callbacks run on the handler's thread.
	 */
	public static interface OnDownloadListener {
		/**
		 * 查询下载回调
		 * 
		 * @param attentionIds
		 *            允许空白
		 */
		public void onQueryDownloadResult(List<String> attentionIds);

		public void onInsertDownloadResult(boolean isSuccess, String musicId);
	}

	public static interface OnAttentionListener {
		/**
		 * 查询关注回调
		 * 
		 * @param attentionIds
		 *            允许空白
		 */
		public void onQueryAttentionResult(List<String> attentionIds);

		/**
		 * @param isSuccess
		 *            是否删除或插入成功 true 成功，false 失败
		 */
		public void onDeleteAttentionResult(boolean isSuccess, String musicId);

		public void onInsertAttentionResult(boolean isSuccess, String musicId);
	}

	/**
	 * 适当调用
	 */
	public void destory() {
		// The flag is set first so that any message already queued is ignored by handleMessage.
		isDestory = true;
		// Worker threads copy this field into a local before use, so clearing it makes running
		// AttentionTask and DownloadTask instances skip their result message.
		mHandler = null;

		if (mOnAttentionListeners != null) {
			mOnAttentionListeners.clear();
			mOnAttentionListeners = null;
		}
		if (mOnDownloadListeners != null) {
			mOnDownloadListeners.clear();
			mOnDownloadListeners = null;
		}
		if (mAttentionTaskHashMap != null) {
			// Abandoned tasks keep running their provider call but post nothing when they finish.
			for (Map.Entry<String, AttentionTask> item : mAttentionTaskHashMap.entrySet()) {
				item.getValue().abandon();
			}
			mAttentionTaskHashMap.clear();
			mAttentionTaskHashMap = null;
		}
		if (mDownloadTaskHashMap != null) {
			for (Map.Entry<String, DownloadTask> item : mDownloadTaskHashMap.entrySet()) {
				item.getValue().abandon();
			}
			mDownloadTaskHashMap.clear();
			mDownloadTaskHashMap = null;
		}
		if (mSystemUpdateDialog != null) {
			mSystemUpdateDialog.destory();
			mSystemUpdateDialog = null;
		}
		// Every path that touches the provider uses this context, so the instance must not be
		// reused after destory.
		mContext = null;
	}

	/** ############################################## 内部类 ########################################## */
	// 关注、取消关注
	class AttentionTask extends Thread {
		/**
		 * Equal to MESSAGE_RESULT_ERROT, so a failed run is reported as the generic error.
		 */
		private final int DELETE_RESULT_FAILED = 0;
		/**
		 * Provider answers are told apart by comparing the returned Uri string: the two error
		 * strings must match exactly, while success only needs to contain this prefix.
		 */
		private final String MUSIC_CODE_SUCCESS = "content://com.letv.music/bookmark/song/";
		private final String MUSIC_CODE_WRONG = "content://com.letv.music/error/1";
		private final String MUSIC_CODE_INSERT_ATTENTION_WRONG = "content://com.letv.music/error/2";
		private final String URI_ATTENTION = "content://com.letv.music/bookmark/song";
		private final String FIELD_ID = "id";

		private final int mMusicId;
		private final boolean isInsert;
		/**
		 * Written by destory on another thread and read in run after the provider call.
		 */
		private boolean isAbandon;

		/**
		 * 
		 * @param musicId
		 * @param isInsert
		 *            true 为添加关注，false为取消关注
		 */
		public AttentionTask(int musicId, boolean isInsert) {
			mMusicId = musicId;
			this.isInsert = isInsert;
			isAbandon = false;
		}

		public void abandon() {
			isAbandon = true;
		}

		@Override
		public void run() {
			// If insertAttention or deleteAttention throws (for example a null Uri or a null
			// context), relust stays 0 and the finally block posts the error code.
			int relust = DELETE_RESULT_FAILED;
			try {
				if (isInsert) {
					relust = insertAttention();
				} else {
					relust = deleteAttention();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 出错时 relust 仍为 0，即错误消息
				Handler handler = mHandler;
				// The task removes its map entry only on this path. An abandoned task leaves its
				// entry, which destory clears anyway.
				if (!isAbandon && handler != null) {
					Message msg = new Message();
					msg.what = relust;
					msg.obj = String.valueOf(mMusicId);
					handler.sendMessage(msg);
					removeTask(mAttentionTaskHashMap, this);
				}
			}
		}

		/**
		 * Inserts the numeric id and maps the returned Uri to a code. For example, with id 42 a
		 * returned Uri that contains the success prefix gives
		 * MESSAGE_RESULT_INSERT_ATTENTION_SUCCESS, and any unrecognised Uri leaves 0.
		 */
		private int insertAttention() {
			int relust = 0;
			ContentResolver cr = mContext.getContentResolver();
			Uri returnUri = null;
			Uri uriInsert = Uri.parse(URI_ATTENTION);
			ContentValues values = new ContentValues();
			values.put(FIELD_ID, mMusicId);
			returnUri = cr.insert(uriInsert, values);
			// The exact error matches are checked before the prefix test.
			if (MUSIC_CODE_WRONG.equals(returnUri.toString())) { // 无效的id
				relust = MESSAGE_RESULT_ATTENTION_WRONG_MUSIC_ID;
			} else if (MUSIC_CODE_INSERT_ATTENTION_WRONG.equals(returnUri.toString())) {// 已经关注
				relust = MESSAGE_RESULT_ALREADY_ATTENTIONED;
			} else if (returnUri.toString().indexOf(MUSIC_CODE_SUCCESS) != -1) {// 插入成功
				relust = MESSAGE_RESULT_INSERT_ATTENTION_SUCCESS;
			}
			return relust;
		}

		/**
		 * Success depends only on the row count: a count of 0 becomes DELETE_ATTENTION_FAILED, and
		 * any other count becomes success.
		 */
		private int deleteAttention() {
			int relust = DELETE_RESULT_FAILED;
			ContentResolver cr = mContext.getContentResolver();
			int effectedRows = 0;
			// The id is appended as a path segment, so id 42 deletes "/42" under the attention
			// Uri, with no selection.
			effectedRows = cr.delete(Uri.parse(URI_ATTENTION + "/" + mMusicId), null, null);
			if (effectedRows == 0) { // 取消失败
				relust = MESSAGE_RESULT_DELETE_ATTENTION_FAILED;
			} else {// 取消成功
				relust = MESSAGE_RESULT_DELETE_ATTENTION_SUCCESS;
			}
			return relust;
		}

	}

	// 查询关注
	class QueryAttentionTask extends Thread {
		private final String URI_ATTENTION = "content://com.letv.music/bookmark/song";
		private final String FIELD_ID = "id";

		/**
		 * All requested ids are joined by StringUtils.getSplicing into one string, passed as the
		 * only selection argument with a null selection, so the provider has to interpret it.
		 */
		private final String mQueryIds;

		public QueryAttentionTask(List<String> ids) {
			mQueryIds = StringUtils.getSplicing(ids);
		}

		@Override
		public void run() {
			try {
				List<String> result = queryAttention();
				Message msg = new Message();
				msg.what = MESSAGE_RESULT_QUERY_ATTENTION_SUCCESS;
				msg.obj = result;
				// No abandon check here; the result is posted as long as run completes without an
				// exception.
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private List<String> queryAttention() {
			List<String> relust = new ArrayList<String>();

			ContentResolver cr = mContext.getContentResolver();
			Uri queryUri = Uri.parse(URI_ATTENTION);
			Cursor cursor = cr.query(queryUri, new String[] { FIELD_ID }, null, new String[] { mQueryIds }, null);
			try {
				while (cursor != null && cursor.moveToNext()) {
					// Ids are read as longs and turned back into strings, so the returned strings
					// may differ from the ones the caller passed in.
					long resultId = cursor.getLong(0);
					relust.add(String.valueOf(resultId));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return relust;
		}

	}

	// 下载
	class DownloadTask extends Thread {
		private final String URI_DOWNLOAD = "content://com.letv.music/download/song";
		private final String MUSIC_CODE_WRONG = "content://com.letv.music/error/1";
		private final String MUSIC_CODE_INSERT_DOWNLOAD_WRONG = "content://com.letv.music/error/3";
		private final String FIELD_ID = "id";

		private final String mMusicId;
		/**
		 * Set by destory; unlike AttentionTask, this task removes its map entry even when
		 * abandoned.
		 */
		private boolean mAbandon;

		public DownloadTask(String musicId) {
			mMusicId = musicId;
			mAbandon = false;
		}

		public void abandon() {
			mAbandon = true;
		}

		@Override
		public void run() {
			// Stays MESSAGE_RESULT_ERROT if insertDownload throws, which gives the generic error
			// toast.
			int relust = MESSAGE_RESULT_ERROT;
			try {
				relust = insertDownload();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Handler handler = mHandler;
				if (!mAbandon && handler != null) {
					Message msg = new Message();
					msg.what = relust;
					msg.obj = String.valueOf(mMusicId);
					handler.sendMessage(msg);
				}

				// This runs after destory too; removeTask returns early once the map has been set
				// to null.
				removeTask(mDownloadTaskHashMap, this);
			}
		}

		private int insertDownload() {
			int relust = MESSAGE_RESULT_ERROT;
			ContentResolver cr = mContext.getContentResolver();
			Uri returnUri = null;
			Uri uriInsert = Uri.parse(URI_DOWNLOAD);
			ContentValues values = new ContentValues();
			values.put(FIELD_ID, mMusicId);
			returnUri = cr.insert(uriInsert, values);
			// The success test comes first and checks only that the returned Uri contains the
			// download Uri. The error Uris do not contain it, so they fall through to the exact
			// matches.
			if (returnUri.toString().indexOf(URI_DOWNLOAD) != -1) {// 插入成功
				relust = MESSAGE_RESULT_INSERT_DOWNLOAD_SUCCESS;
			} else if (MUSIC_CODE_WRONG.equals(returnUri.toString())) { // 无效的id
				relust = MESSAGE_RESULT_DOWNLOAD_WRONG_MUSIC_ID;
			} else if (MUSIC_CODE_INSERT_DOWNLOAD_WRONG.equals(returnUri.toString())) {// 已经下载
				relust = MESSAGE_RESULT_ALREADY_DOWNLOADED;
			}
			return relust;
		}

	}

	// 查询下载
	class QueryDownloadTask extends Thread {
		private final String URI_DOWNLOAD = "content://com.letv.music/download/song";
		private final String FIELD_ID = "id";

		private final String mQueryIds;
		private boolean mAbandon;

		public QueryDownloadTask(List<String> ids) {
			mQueryIds = StringUtils.getSplicing(ids);
			mAbandon = false;
		}

		public void abandon() {
			mAbandon = true;
		}

		@Override
		public void run() {
			try {
				List<String> result = queryDownload();
				// Nothing in this file calls abandon on query tasks, because they are not tracked
				// in any map.
				if (!mAbandon) {
					Message msg = new Message();
					msg.what = MESSAGE_RESULT_QUERY_DOWNLOAD_SUCCESS;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private List<String> queryDownload() {
			List<String> relust = new ArrayList<String>();

			ContentResolver cr = mContext.getContentResolver();
			Uri queryUri = Uri.parse(URI_DOWNLOAD);
			Cursor cursor = cr.query(queryUri, new String[] { FIELD_ID }, null, new String[] { mQueryIds }, null);
			try {
				while (cursor != null && cursor.moveToNext()) {
					long resultId = cursor.getLong(0);
					relust.add(String.valueOf(resultId));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return relust;
		}

	}

	/**
	 * Hides rather than destroys the dialog, so the next unsupported request shows the same
	 * instance again.
	 */
	public void onConfigurationChanged() {
		if (mSystemUpdateDialog != null) {
			mSystemUpdateDialog.hide();
		}
	}
}
