/*
 * Keeps a guest's favourites in a local table keyed by vid, and builds network requests for a
 * logged-in user's favourites on the server. Local writes replace any row with the same vid, and
 * reads return rows newest first by favoriteTime. Each server call builds its URL with url, which
 * appends the saved login token when present, then queues a network-only request with a no-cache
 * store. A nested parser turns the JSON into a CodeBean or FavouriteBeanList for the callback. The
 * local methods are synchronized; the request builders are not and touch no table.
 */
package com.letv.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.api.LetvRequest;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.FavouriteBeanList;
import com.letv.core.bean.VideoBean;
import com.letv.core.config.LeViewConfig;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's collected videos: on this device (a table, newest first, one row per video) for a
 * guest, and on the server (the /favorite API) for a logged-in user.
 */
public class FavoriteTraceHandler {

    private static final String TAG = "FavoriteTraceHandler";

    static final String TABLE = "favorite_trace";
    /**
     * vid is the primary key, so a video appears at most once; saving it again replaces the row
     * and its time.
     */
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "vid INTEGER PRIMARY KEY, pid INTEGER, cid INTEGER, nameCn TEXT, subTitle TEXT, pic TEXT, "
            + "duration INTEGER, favoriteTime INTEGER)";

    private final SQLiteOpenHelper mHelper;

    FavoriteTraceHandler(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /** Saves the video as collected at the time (seconds). */
    public synchronized void saveFavoriteTrace(AlbumInfo album, long time) {
        // A null album is ignored without touching the database.
        if (album == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("vid", album.vid);
        v.put("pid", album.pid);
        v.put("cid", album.cid);
        v.put("nameCn", album.nameCn);
        v.put("subTitle", album.subTitle);
        // Prefers the 320x200 picture and falls back to pic only when that is null; an empty
        // string is still kept as is.
        v.put("pic", album.pic320_200 != null ? album.pic320_200 : album.pic);
        v.put("duration", album.duration);
        v.put("favoriteTime", time);
        // CONFLICT_REPLACE deletes the old row with the same vid and inserts this one, so
        // collecting a video again moves it to the top of getAllFavoriteTrace.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean hasFavoriteTrace(AlbumInfo album) {
        // Counts the matching rows; the primary key keeps the count at 0 or 1, and a null album
        // gives false without a query.
        return album != null && DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE, "vid = ?",
                new String[]{String.valueOf(album.vid)}) > 0;
    }

    public synchronized void remove(AlbumInfo album) {
        if (album != null) {
            // Deleting a vid that is not stored changes nothing.
            mHelper.getWritableDatabase().delete(TABLE, "vid = ?", new String[]{String.valueOf(album.vid)});
        }
    }

    public synchronized FavouriteBeanList getAllFavoriteTrace() {
        FavouriteBeanList list = new FavouriteBeanList();
        // favoriteTime DESC puts the newest first; rows with equal times come out in no defined
        // order.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "favoriteTime DESC")) {
            while (c.moveToNext()) {
                VideoBean video = new VideoBean();
                video.vid = c.getLong(c.getColumnIndexOrThrow("vid"));
                video.pid = c.getLong(c.getColumnIndexOrThrow("pid"));
                video.cid = c.getInt(c.getColumnIndexOrThrow("cid"));
                video.nameCn = c.getString(c.getColumnIndexOrThrow("nameCn"));
                video.subTitle = c.getString(c.getColumnIndexOrThrow("subTitle"));
                // The stored picture goes back into pic320_200, so getUrl on each result returns
                // it, and the name goes into nameCn.
                video.pic320_200 = c.getString(c.getColumnIndexOrThrow("pic"));
                video.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                list.add(video);
            }
        }
        // The whole table is loaded, so total is simply the row count; three rows give total 3.
        list.total = list.size();
        return list;
    }

    /** Whether the server has the video in the user's favourites (code 200: yes). */
    public VolleyRequest<CodeBean> requestGetIsFavourite(long pid, long vid, int type, SimpleResponse<CodeBean> callback) {
        // Builds the base plus /favorite/is?pid=..&vid=..&type=.., plus sso_tk when logged in, and
        // uses the tag FavoriteTraceHandleris.
        return codeRequest(url("/favorite/is", "pid", pid, "vid", vid, "type", type), "is", callback);
    }

    /** Adds the video to the user's favourites on the server; from is where it was collected. */
    public VolleyRequest<CodeBean> requestGetAddFavourite(long pid, long vid, int type, int from,
                                                          SimpleResponse<CodeBean> callback) {
        // from is sent as one more query parameter after pid, vid and type.
        return codeRequest(url("/favorite/add", "pid", pid, "vid", vid, "type", type, "from", from), "add", callback);
    }

    public VolleyRequest<CodeBean> requestGetDeleteFavourite(long pid, long vid, int type, SimpleResponse<CodeBean> callback) {
        return codeRequest(url("/favorite/delete", "pid", pid, "vid", vid, "type", type), "delete", callback);
    }

    /**
     * A page of the user's liked videos from the server. An automatic load (isAuto) goes at low
     * priority.
     */
    public VolleyRequest<FavouriteBeanList> requestGetLikeList(int page, int pageSize, boolean isAuto,
                                                               SimpleResponse<FavouriteBeanList> callback) {
        // Unlike codeRequest, this sets a priority: LOW for an automatic load and NORMAL for one
        // the user asked for.
        VolleyRequest<FavouriteBeanList> request = new LetvRequest<FavouriteBeanList>()
                .setUrl(url("/favorite/list", "page", page, "pagesize", pageSize))
                .setTag(TAG + "list")
                .setParser(new FavouriteListParser())
                .setCache(new VolleyNoCache())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setPriority(isAuto ? VolleyRequest.RequestPriority.LOW : VolleyRequest.RequestPriority.NORMAL)
                .setCallback(callback);
        // The request is queued here before it is returned to the caller.
        request.add();
        return request;
    }

    /**
     * Shared by the three code-returning calls; the tag is TAG plus the given suffix, such as
     * FavoriteTraceHandleradd.
     */
    private static VolleyRequest<CodeBean> codeRequest(String url, String tag, SimpleResponse<CodeBean> callback) {
        VolleyRequest<CodeBean> request = new LetvRequest<CodeBean>()
                .setUrl(url)
                .setTag(TAG + tag)
                .setParser(new CodeParser())
                .setCache(new VolleyNoCache())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(callback);
        request.add();
        return request;
    }

    /** The API URL with the parameters (name, value, ...) and the user's login token. */
    private static String url(String path, Object... params) {
        // Strips one trailing slash so that base plus path has a single slash; a base ending in
        // api/ plus /favorite/is gives api/favorite/is. Only one slash is removed.
        String base = LeViewConfig.getApiBaseUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Uri.Builder builder = Uri.parse(base + path).buildUpon();
        // Reads params as name, value pairs; the bound i + 1 < length drops a trailing unpaired
        // name, and String.valueOf turns a null value into the text null. appendQueryParameter
        // encodes each name and value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        // The token is added last and only when non-empty, so a guest's request goes without it.
        String token = PreferencesManager.getInstance().getSso_tk();
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("sso_tk", token);
        }
        return builder.build().toString();
    }

    /** {code, msg}. */
    static class CodeParser extends LetvMobileParser<CodeBean> {
        @Override
        protected CodeBean parse(JSONObject data) {
            CodeBean bean = new CodeBean();
            bean.code = getInt(data, "code");
            bean.msg = getString(data, "msg");
            return bean;
        }
    }

    /** {code, data: {total, list: [{vid, pid, cid, title, pic, duration}]}}. */
    static class FavouriteListParser extends LetvMobileParser<FavouriteBeanList> {
        @Override
        protected FavouriteBeanList parse(JSONObject data) {
            FavouriteBeanList list = new FavouriteBeanList();
            JSONObject body = getJSONObject(data, "data");
            // The loop checks items for null, so a response without a list yields an empty result
            // rather than failing here.
            JSONArray items = getJSONArray(body, "list");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = getJSONObject(items, i);
                VideoBean video = new VideoBean();
                video.vid = getLong(item, "vid");
                video.pid = getLong(item, "pid");
                video.cid = getInt(item, "cid");
                // The server's title goes into nameCn and its pic into pic320_200, the same fields
                // getAllFavoriteTrace fills for local rows.
                video.nameCn = getString(item, "title");
                video.pic320_200 = getString(item, "pic");
                video.duration = getLong(item, "duration");
                list.add(video);
            }
            // total comes from the server, so it can exceed list.size() for one page; for example,
            // total 45 with a page size of 20.
            list.total = getInt(body, "total");
            return list;
        }
    }
}
