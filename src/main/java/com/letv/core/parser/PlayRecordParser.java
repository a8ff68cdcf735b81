/*
 * Parses the play-history response into a PlayRecordList. The response may carry a "hot" section
 * and a "normal" section, each with an "items" array and paging fields. parseList turns one
 * section's items into PlayRecord objects, and parse joins the sections with hot records first.
 * pageID, set through setPageId before parsing, decides which section supplies page, pagesize and
 * total. With 1 they come from normal, with 2 from hot, and with 0 parseList reads them from each
 * section it parses.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.utils.LogInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史播放记录解析
 * 
 */
public class PlayRecordParser extends LetvMobileParser<PlayRecordList> {
	
	private static final String ITEMS = "items";
	private static final String PAGE = "page";
	private static final String PAGESIZE = "pagesize";
	private static final String TOTAL = "total";
	private static final String CID = "cid";
	private static final String PID = "pid";
	private static final String VID = "vid";
	private static final String NVID = "nvid";
	private static final String UID = "uid";
	private static final String FROM = "from";
	private static final String VTYPE = "vtype";
	private static final String VTIME = "vtime";
	private static final String HTIME = "htime";
	private static final String UTIME = "utime";
	private static final String TITLE = "title";
	private static final String VIDEO_TYPE = "videoType";
	private static final String PAY = "pay";
	private static final String PICTURE = "picture";
    private static final String PIC_ALL = "picAll";
    private static final String _300_300 = "300*300";
    private static final String _400_250 = "400*250";
	private static final String USER_NICK_NAME = "userNickName";
	
	private static final String TAG = "PlayRecordParser";
	private static final String HOT = "hot";
	private static final String NORMAL = "normal";
	
    private static final String UPGC = "upgc";

    /**
     * Kept between calls, so a reused parser keeps the last value given to setPageId.
     */
    private int pageID = 0;
	
	@Override
	public PlayRecordList parse(JSONObject json) throws Exception {
		LogInfo.log(TAG, json.toString());
		PlayRecordList records=new PlayRecordList();
		if (json.has(HOT)) {
			JSONObject section = json.getJSONObject(HOT);
			// When "hot" exists, its list replaces the initial empty one, so the normal records
			// below are appended after the hot ones.
			records = parseList(section);
			if(pageID == 2){
				records.page = getInt(section, PAGE);
				records.pagesize = getInt(section, PAGESIZE);
				records.total = getInt(section, TOTAL);
			}
		}
		if (json.has(NORMAL)) {
			JSONObject section = json.getJSONObject(NORMAL);
			// Normal records go after any hot records in the same list.
			records.addAll(parseList(section));
			if(pageID == 1){
				records.page = getInt(section, PAGE);
				records.pagesize = getInt(section, PAGESIZE);
				records.total = getInt(section, TOTAL);
			}
		}
		return records;
	}

	/**
	 * Returns this so the call can be chained onto the constructor before parsing.
	 */
	public PlayRecordParser setPageId(int pageId) {
		pageID = pageId;
		return this;
	}

    private PlayRecordList parseList(JSONObject object) {
        PlayRecordList records = new PlayRecordList();
        // With pageID 1 or 2 this is skipped and parse copies paging from the chosen section
        // instead; any value other than 0, 1 or 2 sets paging nowhere.
        if (pageID == 0) {
            records.page = getInt(object, PAGE);
            records.pagesize = getInt(object, PAGESIZE);
            records.total = getInt(object, TOTAL);
        }
        JSONArray jsonList = getJSONArray(object, ITEMS);
        // A section without "items" still returns its list, with paging already read when pageID
        // is 0.
        if (jsonList == null)
            return records;
        for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = getJSONObject(jsonList, i);
            if (obj != null) {
                PlayRecord item = new PlayRecord();
                // 频道id
                item.channelId = getInt(obj, CID);
                // 专辑pid
                item.albumId = getInt(obj, PID);
                // 视频vid
                item.videoId = getInt(obj, VID);
                // 相关视频中下一个位置的视频
                item.videoNextId = getInt(obj, NVID);
                // users的uid
                item.userId = getString(obj, UID);
                // 设备
                item.from = getInt(obj, FROM);
                // 播放器类型
                item.upgc = getInt(obj, UPGC);
                // 专辑/视频
                item.videoType = getInt(obj, VTYPE);
                // 总时长
                item.totalDuration = getLong(obj, VTIME);
                // 播放到的时长
                item.playedDuration = getLong(obj, HTIME);
                // 修改时间
                item.updateTime = getLong(obj, UTIME);
                // 播放的影片
                item.title = getString(obj, TITLE);
                // videoType映射成字符串
                item.videoTypeKey = getString(obj, VIDEO_TYPE);
                // 乐卡
                item.pay = getInt(obj, PAY);
                item.userNickName = getString(obj, USER_NICK_NAME);
                item.picture = getString(obj, PICTURE);

                // An exact match on this videoType key marks the record as a segment video;
                // otherwise segmentVideo is left untouched.
                if (!TextUtils.isEmpty(item.videoTypeKey) && item.videoTypeKey.equals("182296")) {
                    item.segmentVideo = 1;
                }

                // picAll is optional; when present, its "300*300" entry fills img300 and its
                // "400*250" entry fills img.
                if (has(obj, PIC_ALL)) {
                    JSONObject jsonimg = getJSONObject(obj, PIC_ALL);
                    item.img300 = getString(jsonimg, _300_300);
                    item.img = getString(jsonimg, _400_250);
                }
                records.add(item);
            }
        }
        return records;
    }
}
