package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;

import com.letv.core.bean.PlayRecordList;

/**
 * On success the callback receives the merged record list. On failure the list should not be
 * relied on.
 */
public interface PlayRecordSynProtocol {
	/**
	 * 同步本地记录
	 * @param context
	 * @param isManualSyn
	 * @param recordSynCallBack
	 */
	void synLocalRecord(Context context, boolean isManualSyn, PlayRecordSynCallBack recordSynCallBack);

	/**
	 * 界面销毁
	 */
	void onDestroy();

	/**
	 * 同步后更新界面回调
	 */
	interface PlayRecordSynCallBack {
		/**
		 * 同步是否成功，成功的话返回合并后列表
		 * @param result
		 * @param playRecords
		 */
		void isSynSuccess(boolean result, PlayRecordList playRecords);
	}
}
