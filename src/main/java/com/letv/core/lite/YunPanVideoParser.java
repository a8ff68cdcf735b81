/*
 * Turns a JSON string into a YunPanVideoBean: doParse builds a JSONObject, parse copies the video
 * fields, then parseEpisode fills the episode list. Any failure is printed and yields null instead
 * of an exception. The bean lives in the field mYpBean so parseEpisode can write into it and read
 * the video name; parse must set it first, and each parse on one instance replaces it.
 */
package com.letv.core.lite;

import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;
import com.letv.core.parser.LetvMasterParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YunPanVideoParser extends LetvMasterParser<YunPanVideoBean> {

	private YunPanVideoBean mYpBean;

	@Override
	protected YunPanVideoBean parse(JSONObject object) throws Exception {
		// Reached with null when doParse could not build a JSONObject from the data.
		if (object == null) {
			return null;
		}

		mYpBean = new YunPanVideoBean();
		mYpBean.setYpCategory(getString(object, "category"));
		mYpBean.setYpVideoName(getString(object, "name"));
		mYpBean.setYpPlayNum(getInt(object, "play_num"));
		mYpBean.setYpPlayQuality(getString(object, "play_quality"));
		mYpBean.setYpSubsrc(getString(object, "subsrc"));
		mYpBean.setYpYsdqAid(getString(object, "ysdq_aid"));
		mYpBean.setYpPlayVt(getString(object, "vt"));
		mYpBean.setYuPlayTime(getLong(object, "play_time"));

		// Runs after the video name is set, because episodes with an empty name take that name.
		parseEpisode(getJSONArray(object, "episodeList"));
		return mYpBean;

	}

	private void parseEpisode(JSONArray array) {
		// Returning here leaves the bean's episode list unset.
		if (isNull(array)) {
			return;
		}

		ArrayList<YunPanVideoBean.YunPanEpisode> list = null;
		// An empty array sets the episode list to null rather than an empty list.
		if (array != null && array.length() > 0) {
			list = new ArrayList<YunPanVideoBean.YunPanEpisode>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = getJSONObject(array, i);
				YunPanVideoBean.YunPanEpisode episode = new YunPanVideoBean.YunPanEpisode();
				episode.setYpCloudId(getString(jsonObject, "cloud_id"));
				episode.setYpGlobalVid(getString(jsonObject, "global_vid"));

				// 剧集名为空时使用视频名
				if ("".equals(getString(jsonObject, "name"))) {
					episode.setYpName(mYpBean.getYpVideoName());
				} else {
					episode.setYpName(getString(jsonObject, "name"));
				}
				episode.setYpPorder(getString(jsonObject, "porder"));
				list.add(episode);
			}
		}

		mYpBean.setYpEpisodeList(list);
	}

	@Override
	public YunPanVideoBean doParse(String data) throws DataIsNullException,
			DataIsErrException, TokenLoseException, ParseException,
			JsonCanNotParseException, DataNoUpdateException {
		JSONObject jsonDobject;
		YunPanVideoBean ypBean = null;
		try {
			// Malformed data leaves the object null, so parse returns null and so does this
			// method.
			jsonDobject = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
			jsonDobject = null;
		}

		try {
			// Exceptions from parse are caught here, so callers get null instead of any of the
			// declared exceptions.
			ypBean = parse(jsonDobject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ypBean;
	}

}
