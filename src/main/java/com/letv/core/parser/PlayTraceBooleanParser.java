/*
 * Reads the follow-list operation response and reports success as a PlayTraceBoolean. getData
 * parses the whole string as a JSON object, and parse maps its "result" field to the flag.
 */
package com.letv.core.parser;

import com.letv.core.bean.PlayTraceBoolean;
import com.letv.core.utils.LogInfo;

import org.json.JSONObject;

/**
 * Description:跟播单解析 <br>
 */

public class PlayTraceBooleanParser extends LetvBaseParser<PlayTraceBoolean,JSONObject>{

    private static final String RESULT = "result";
    private static final String TAG = "PlayTraceBooleanParser";

    public PlayTraceBooleanParser() {
        super(0);
    }

    @Override
   	protected JSONObject getData(String json) throws Exception {
   		return new JSONObject(json);
   	}

    /**
     * 不做预先校验，始终交由解析处理
     */
    @Override
    protected boolean canParse(String json) {
    	return true;
    };
    
	@Override
	public PlayTraceBoolean parse(JSONObject data) throws Exception {
		LogInfo.log(TAG, data.toString());
		if (data != null) {
			int status = getInt(data, RESULT);
			PlayTraceBoolean result = new PlayTraceBoolean();
			// Only a result of exactly 1 counts as success; 0, 2 or any other value gives false.
			result.isSucceed = status == 1 ? true : false;
			return result;
		}
		return null;
	}
}
