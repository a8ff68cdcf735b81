/*
 * Parses the uploader details for videos in the play history, overriding doParse on the raw
 * response string. Each element of the top-level "body" array becomes a PlayUpInfo holding the
 * video id, uploader id, nickname and picture. The entries are appended to a PlayRecordUpInfoList
 * in array order.
 */
package com.letv.core.parser;

import com.letv.core.bean.PlayRecordUpInfoList;
import com.letv.core.bean.PlayUpInfo;
import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;
import com.letv.core.utils.LogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史播放记录诸视频UP主解析
 * @category 历史播放记录
 */
public class PlayRecordUpInfoParser extends LetvMobileParser<PlayRecordUpInfoList> {

    @Override
    public PlayRecordUpInfoList doParse(String result) throws DataIsNullException,
            DataIsErrException, TokenLoseException, ParseException,
            JsonCanNotParseException, DataNoUpdateException {
        LogInfo.log("PlayRecordUpInfoParser", result.toString());
        PlayRecordUpInfoList list = new PlayRecordUpInfoList();
        JSONObject jsonObject;

        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            // optJSONArray yields null rather than throwing when "body" is missing or is not an
            // array; the isNull check guards the loop against that.
            jsonArray = jsonObject.optJSONArray("body");
            if (!isNull(jsonArray)) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    PlayUpInfo upInfo = new PlayUpInfo();
                    // The opt getters fall back to 0 or an empty string for missing fields, so a
                    // partial entry still produces a PlayUpInfo.
                    upInfo.vid = obj.optInt("vid");
                    upInfo.uid = obj.optInt("uid");
                    upInfo.nickName = obj.optString("nickName");
                    upInfo.picture = obj.optString("picture");
                    list.add(upInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A string that is not a valid JSON object ends here with null instead of one of the
            // declared exceptions.
            return null;
        }
        return list;
    }

}
