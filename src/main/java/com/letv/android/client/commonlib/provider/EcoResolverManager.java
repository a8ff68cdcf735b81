/*
 * Reads tags and changes tag subscriptions through a content provider at the com.letv.android.eco
 * authority. Each public call passes a URI and an optional where clause to a LetvAsyTask, so the
 * resolver query runs in doInBackground. The callback then receives a list of LetvEcoBean, or an
 * ErrorMsgBean for subscribe and unsubscribe. Server-backed calls append the common token and
 * appid pairs to the URI as a query string instead of using a where clause. One shared instance is
 * reached through getInstance. The isNeedWait flag lets only one subscribe or unsubscribe run at a
 * time and ignores calls made while it is pending.
 */
package com.letv.android.client.commonlib.provider;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.leprovider.LetvAsyTask;
import com.letv.core.leprovider.ProviderCallBackInf;
import com.letv.core.leprovider.bean.ErrorMsgBean;
import com.letv.core.leprovider.bean.LetvEcoBean;
import com.letv.core.utils.EUIVersionUtil;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class EcoResolverManager extends BaseResolverManager {
	private final String TAG = "EcoResolverManager";
	/**
	 * Column names read from the provider's cursors.
	 */
	private String COLUMN_TAG_ID = "tagid";
	private String COLUMN_NAME = "name";
	private String COLUMN_CATEGORY = "categories";
	private String COLUMN_ICON = "icon";
	private String COLUMN_BIGICON = "bigicon";
	private String COLUMN_TYPE = "type";
	private String COLUMN_APP = "app";
	private String COLUMN_DESC = "desccription";
	private String COLUMN_TYPE_NAME = "typename";
	private String COLUMN_ERRNO = "errno";
	private String COLUMN_ERR_MSG = "errmsg";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static EcoResolverManager sManager;

	/**
	 * Set when a subscribe or unsubscribe task starts and cleared at the end of that task's
	 * doInBackground.
	 */
	private boolean isNeedWait = false;

	/**
	 * True only when EUIVersionUtil accepts the device against the three given version strings.
	 */
	public boolean isSupportLeProvider(){
		return EUIVersionUtil.isSupportTheVersion("5.0.165D", "5.0.020E", "5.0.006S");
	}

	private EcoResolverManager() {
	}

	public static EcoResolverManager getInstance() {
		if (sManager == null) {
			return sManager = new EcoResolverManager();
		} else {
			return sManager;
		}
	}

	public void queryAll(final ProviderCallBackInf callBackInfo) {
		queryListBySelections("content://com.letv.android.eco/tags", null, null, callBackInfo);

	}
	
	/**
	 * With an empty type no task starts, so the callback is never called.
	 */
	public void queryByType(final String type,ProviderCallBackInf callBackInfo){
		if (!TextUtils.isEmpty(type)) {
			queryListBySelections("content://com.letv.android.eco/tags", new String[] { COLUMN_TYPE }, new String[] { type },
					callBackInfo);
		}
	}

	public void queryByTagId(final String tagId, ProviderCallBackInf callBackInfo) {
		if (!TextUtils.isEmpty(tagId)) {
			queryListBySelections("content://com.letv.android.eco/tags", new String[] { COLUMN_TAG_ID }, new String[] { tagId },
					callBackInfo);
		}

	}

	/**
	 * A null or empty list skips the query, and the task returns null to the callback.
	 */
	public void queryByIds(final List<String> tagIds, ProviderCallBackInf callBackInfo) {
		new LetvAsyTask(callBackInfo) {
			@Override
			public Object doInBackground() {
				return queryListByValues("content://com.letv.android.eco/tags", COLUMN_TAG_ID, tagIds);
			}
		}.execute();
	}

	private List<LetvEcoBean> queryListByValues(String uri, String selection, List<String> vals) {
		List<LetvEcoBean> result = null;
		if (vals != null && vals.size() > 0 && mResolver != null) {
			// Example: tagIds ["3", "7"] gives the where clause "tagid in (3,7)" with no selection
			// args.
			Cursor cursor = mResolver.query(covertStrToUri(uri), null, selection + " in (" + convertValsToString(vals) + ")", null, null);
			result = getEcoBeansByCursor(cursor);
		}
		return result;
	}

	/**
	 * The result is a URI like ".../tags/list/v1?sso_tk=<token>&appid=letv", with the pair order
	 * set by the map.
	 */
	public void queryAllFromServer(final ProviderCallBackInf callBackInfo) {
		String selection = convertToKVSelection(getBaseCommentParams());
		queryListBySelections("content://com.letv.android.eco/tags/list/v1?" + selection, null, null, callBackInfo);
	}

	public void addAttByTagId(final String tagId, ProviderCallBackInf callBackInfo) {
		// The tag id is added to the token and appid pairs, for example "tagid=5", and all of them
		// travel in the URI query.
		String selection = convertToKVSelection(combinCommenKeyToMap(COLUMN_TAG_ID, tagId));
		if (!TextUtils.isEmpty(selection)) {
			addOrRemove("content://com.letv.android.eco/tags/subscribe/v1", selection, callBackInfo);
		}
	}

	public void removeAttByTagId(final String tagId, ProviderCallBackInf callBackInfo) {
		String selection = convertToKVSelection(combinCommenKeyToMap(COLUMN_TAG_ID, tagId));
		if (!TextUtils.isEmpty(selection)) {
			addOrRemove("content://com.letv.android.eco/tags/unsubscribe/v1", selection, callBackInfo);
		}
	}

	/**
	 * selections holds column names and args holds their values, matched by position.
	 */
	private void queryListBySelections(final String uri, final String[] selections, final String[] args,
            final ProviderCallBackInf callBackInfo) {
        new LetvAsyTask(callBackInfo) {
            @Override
            public Object doInBackground() {
                return queryByProvider(uri, selections, args);
            }
        }.execute();
    }

	private Object queryByProvider(String uri, String[] selections, String[] args) {
		List<LetvEcoBean> result = null;
		if (mResolver != null) {
			// log without the query part, which may carry the session token
			Uri logUri = covertStrToUri(uri);
			LogInfo.log(TAG, "----uri:" + (logUri == null ? null : logUri.buildUpon().clearQuery().build())
					+ "/selections:" + convertToSelection(selections) + "/args:" + args);
			// With null selections, convertToSelection returns null, so queryAll and
			// queryAllFromServer pass no where clause and get all rows the provider returns.
			Cursor cursor = mResolver.query(covertStrToUri(uri), null, convertToSelection(selections), args, null);

			result = getEcoBeansByCursor(cursor);
		}
		return result;
	}

	private void addOrRemove(final String uri, final String selection, final ProviderCallBackInf callBackInfo) {
		// A call made while another request is pending returns here, and its callback is never
		// called.
		if (isNeedWait) {
			return;
		}
		isNeedWait = true;
		new LetvAsyTask(callBackInfo) {
			@Override
			public Object doInBackground() {
				ErrorMsgBean bean = null;
				try {
					if (!TextUtils.isEmpty(selection) && mResolver != null) {
						String uriStr = uri + "?" + selection;
						// the selection carries the session token, so only the base uri is logged
						LogInfo.log(TAG, "######addOrRemove:" + covertStrToUri(uri));
						// The pairs travel only in the URI query; projection, where clause and
						// args are all null.
						Cursor cursor = mResolver.query(covertStrToUri(uriStr), null, null, null, null);
						bean = getErrorMsgBeanByCrusor(cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This line also runs after the catch, so the flag resets even when the query
				// throws.
				isNeedWait = false;
				return bean;
			}
		}.execute();
	}

	/**
	 * Reads only the first row. Returns null when the cursor is null, empty or fails. The cursor
	 * is closed in every case.
	 */
	private ErrorMsgBean getErrorMsgBeanByCrusor(Cursor cursor) {
		ErrorMsgBean re = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				re = new ErrorMsgBean();
				re.setErrno(cursor.getInt(cursor.getColumnIndex(COLUMN_ERRNO)));
				re.setErrmsg(cursor.getString(cursor.getColumnIndex(COLUMN_ERR_MSG)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return re;

	}

	/**
	 * Returns null for a null cursor and an empty list when there are no rows. If reading fails
	 * partway, the rows read so far are returned. The cursor is always closed.
	 */
	private List<LetvEcoBean> getEcoBeansByCursor(Cursor cursor) {
		List<LetvEcoBean> re = null;
		try {
			if (cursor != null) {
				re = new ArrayList<LetvEcoBean>();

				while (cursor.moveToNext()) {
					LetvEcoBean bean = new LetvEcoBean();
					bean.setTagid(cursor.getString(cursor.getColumnIndex(COLUMN_TAG_ID)));
					bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
					bean.setIcon(cursor.getString(cursor.getColumnIndex(COLUMN_ICON)));
					bean.setBigicon(cursor.getString(cursor.getColumnIndex(COLUMN_BIGICON)));
					bean.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
					bean.setApp(cursor.getString(cursor.getColumnIndex(COLUMN_APP)));
					bean.setTypename(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE_NAME)));
					re.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return re;
	}

}
