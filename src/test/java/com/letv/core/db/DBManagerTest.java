/*
 * Exercises the play-history and favorites tables through the handlers DBManager returns. The
 * record helper fills every field the assertions read back, with playedDuration fixed at 42 and a
 * title built from the video id. The first test saves three records, two of them for the same
 * album and video, reads them back by kind, and deletes the ones picked by filterClosureList. The
 * second test adds one album to favorites and removes it again.
 */
package com.letv.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private static PlayRecord record(int albumId, int videoId, int upgc, long updateTime, String closurePid) {
        PlayRecord r = new PlayRecord();
        r.albumId = albumId;
        r.videoId = videoId;
        r.upgc = upgc;
        r.updateTime = updateTime;
        r.playedDuration = 42;
        r.title = "video " + videoId;
        r.closurePid = closurePid;
        return r;
    }

    @Test
    public void aPlayRecordIsSavedAndReadBackNewestFirst() {
        PlayTraceHandler trace = DBManager.getInstance().getPlayTrace();
        trace.savePlayTrace(record(1, 10, 1, 100, null));
        trace.savePlayTrace(record(2, 20, 2, 200, "c1"));
        // Same album and video as the first save but a later time, so the row is replaced rather
        // than added. The list below holds two records, not three, and video 10 carries updateTime
        // 300.
        trace.savePlayTrace(record(1, 10, 1, 300, null));

        PlayRecordList all = trace.getAllPlayTrace(2);
        assertEquals(2, all.size());
        // Newest first: updateTime 300 sorts ahead of 200.
        assertEquals(10, all.get(0).videoId);
        assertEquals(300, all.get(0).updateTime);
        assertEquals(42, all.get(0).playedDuration);
        assertEquals("video 10", all.get(0).title);

        // For the short-video kind, only the record saved with upgc 1 (video 10) comes back.
        PlayRecordList shortVideos = trace.getAllPlayTrace(PlayTraceHandler.KIND_SHORT_VIDEO);
        assertEquals(1, shortVideos.size());
        assertEquals(10, shortVideos.get(0).videoId);

        // Here filterClosureList(true, …) selects video 20, the record saved with closurePid c1,
        // so deleting the selection leaves video 10 alone.
        PlayRecordHandler.deletePlayRecordFromDB(PlayRecordHandler.filterClosureList(true, all));
        PlayRecordList left = trace.getAllPlayTrace(2);
        assertEquals(1, left.size());
        assertEquals(10, left.get(0).videoId);
    }

    @Test
    public void aCollectedVideoIsFoundUntilRemoved() {
        FavoriteTraceHandler favorites = DBManager.getInstance().getFavoriteTrace();
        AlbumInfo album = new AlbumInfo();
        album.vid = 77;
        album.pid = 7;
        album.nameCn = "clip";

        assertFalse(favorites.hasFavoriteTrace(album));
        favorites.saveFavoriteTrace(album, 1000);
        assertTrue(favorites.hasFavoriteTrace(album));
        // The saved album is read back as the first favorite, with its vid 77.
        assertEquals(77, favorites.getAllFavoriteTrace().get(0).vid);

        favorites.remove(album);
        assertFalse(favorites.hasFavoriteTrace(album));
    }
}
