/*
 * Builds the parts that content-provider queries need: a parsed Uri, a "col=? and col=?" where
 * clause, a comma-joined value list and an "&"-joined key=value query string. The common parameter
 * map holds the stored sso token and a fixed appid. Subclasses add a key to that map and pass it
 * to convertToKVSelection to form a URI query. The resolver is taken from the application instance
 * once, at construction.
 */
package com.letv.android.client.commonlib.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class BaseResolverManager {
	private final String COMMENT_TOKEN_KEY = "sso_tk";
	private final String COMMENT_APPID = "appid";
	private final String APPID_LETV = "letv";

	public ContentResolver mResolver;

	public BaseResolverManager() {
		mResolver = BaseApplication.getInstance().getContentResolver();
	}

	/**
	 * Returns null for null or empty input, so the result can go straight into a query call.
	 */
	public Uri covertStrToUri(String uri) {
		return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
	}

	public String convertToSelection(String val) {
		return !val.isEmpty() ? convertToSelection(new String[] { val }) : null;
	}

	/**
	 * Example: ("type", "tagid") gives "type=? and tagid=?". A null or empty array gives null,
	 * which means no where clause.
	 */
	public String convertToSelection(String... selection) {
		StringBuffer re = new StringBuffer();
		if (selection != null && selection.length > 0) {
			for (int i = 0; i < selection.length; i++) {
				re.append(selection[i] + "=?");
				if (i < selection.length - 1) {
					re.append(" and ");
				}
			}
		}
		return TextUtils.isEmpty(re.toString()) ? null : re.toString();
	}

	/**
	 * Example: ["3", "7"] gives "3,7". Values are appended unquoted, exactly as given. A null or
	 * empty list gives null.
	 */
	public String convertValsToString(List<String> vals) {
		StringBuffer re = new StringBuffer();
		if (vals != null && vals.size() > 0) {
			for (int i = 0; i < vals.size(); i++) {
				re.append(vals.get(i));
				if (i < vals.size() - 1) {
					re.append(",");
				}
			}
		}
		return TextUtils.isEmpty(re.toString()) ? null : re.toString();
	}

	/**
	 * A new map is built on each call, so the added key never carries into later calls. A key of
	 * "sso_tk" or "appid" replaces the default value.
	 */
	public Map<String, String> combinCommenKeyToMap(String key, String val) {
		Map<String, String> commonParams = getBaseCommentParams();
		commonParams.put(key, val);
		return commonParams;
	}

	public Map<String, String> getBaseCommentParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(COMMENT_TOKEN_KEY, PreferencesManager.getInstance().getSso_tk());
		params.put(COMMENT_APPID, APPID_LETV);
		return params;
	}

	/**
	 * Entries are joined in the map's iteration order, which HashMap does not fix, and nothing is
	 * URL-encoded. A null map gives an empty string, not null.
	 */
	public String convertToKVSelection(Map<String, String> params) {
		StringBuffer selection = new StringBuffer();
		if (params != null) {
			Set<Entry<String, String>> entrys = params.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				if (!TextUtils.isEmpty(selection))
					selection.append("&");
				selection.append(entry.getKey() + "=" + entry.getValue());
			}
		}
		return selection.toString();
	}
}
