/*
 * Answers the album, favourite and comment paths from album.json and the feed's videos instead of
 * from a real service's store, and keeps comments, comment likes and votes only in memory for the
 * life of the ServerState. dispatch returns null for any other path, and the comment routes run
 * under a lock on s.album so concurrent requests see one list.
 */
package com.letv.shortvideo.server;

import static com.letv.shortvideo.server.AppServer.Reply;
import static com.letv.shortvideo.server.AppServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.letv.shortvideo.server.ServerState.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (album part): the detail page's player data, its
 * half-screen cards and the favourites. Albums and the page-card layout come from data/album.json;
 * single videos are the feed's videos (feed.json). Favourites are the users' likes (ServerState).
 * <pre>
 * GET /video/play?vid=&amp;pid=&amp;cid=               AlbumPlayFlow     VideoPlayerParser {videoInfo:{video},videofile:{streams:{level:[dispatch url]}}}
 * GET /video/dispatch?vid=                          the dispatch url  RealPlayUrlInfoParser {location:media url}
 * GET /album/pagecard?cid=                          AlbumHalfFragment AlbumPageCardParser {generalCard,gridCard,listCard,relateCard}
 * GET /album/episodes?pid=&amp;page=&amp;pagesize=         AlbumHalfController VideoListParser {totalNum,page,videoList}
 * GET /album/recommend?cid=&amp;pid=&amp;vid=              AlbumHalfFragment PlayRecommendParser {list:[videos]} (the feed's other videos)
 * GET /album/collection?collid=                     AlbumCollectionActivity AlbumCollectionParser {title,pic,showOrder,albums:[albums]}
 * GET /album/collections?cid=&amp;pid=&amp;vid=            AlbumHalfFragment (cards part) CollectionListParser {cardTitle,cardStyle,lists:[{title,style,albums}]}
 * GET /album/cms?cid=&amp;pid=&amp;vid=                    AlbumHalfFragment (cards part) CmsOperateListParser {blocks:[{blockName,cardRows,cardStyle,list:[items]}]}
 * dashboard part (the page-card layout of a channel adds album.json "pageCardByCid"[cid] to "pageCard"):
 * GET /album/intro?cid=&amp;pid=&amp;vid=                  AlbumHalfFragment AlbumIntroParser {introduction:{name,cid,...,up,upClicked},titleBar:{uploader},quickBar:{upNum,upClicked}}
 * GET /album/upgc?vid=                               AlbumHalfFragment/AlbumHalfUpgcController UpgcBean {userId,userNickName,...} (404 without uploader)
 * GET /album/shortvideos?vid=&amp;lastvid=&amp;...           AlbumHalfFragment/AlbumHalfShortVideoController ShortVideoParser {cardTitle,videoList} (the feed's other videos after lastvid)
 * GET /favorite/is|add|delete?pid=&amp;vid=&amp;sso_tk=   (login)  FavoriteTraceHandler CodeParser {code:200 yes/done|404 no|403 no change,msg}
 * GET /favorite/list?page=&amp;pagesize=&amp;sso_tk=     (login)  FavouriteListParser {code:200,data:{total,list:[{vid,pid,cid,title,pic,duration}]}}
 * comments (kept per server, newest first; the list of a video, or with type=pid of its album):
 * GET  /comment/list?vid=&amp;pid=&amp;page=&amp;pagesize=&amp;type=  AlbumHalfCommentController CommentListParser {result:"200",rule,total,comment_total,data:[comment]}
 * POST /comment/add   pid,vid,cid,content,voteflag (login)    ReplyAddParser {result:"200",rule,msg}
 * POST /comment/reply commentid,replyid,content (login)       ReplyAddParser; the reply shows in its comment's replys
 * POST /comment/like|unlike commentid (login)                 {result:"200",like} a user's like counts once
 * GET  /comment/detail?id=&amp;page=                         AlbumHalfCommentDetailController CommentDetailParser {_id,cid,pid,xid,content,vtime,
 *                                                         like,isLike,replynum,page,user,data:[a page of replies]} (comment part)
 * GET  /comment/replies?id=&amp;page=                        AlbumHalfCommentDetailController ReplyListParser {total,data:[replies]} (comment part)
 * GET  /album/stars?cid=&amp;zid=&amp;vid=&amp;pid=                 AlbumHalfFragment (comment part) AlbumHalfStarParser {cardRows,cardStyle,cardTitle,list}
 *                                                         (album.json "stars" of the album; none: an empty list)
 * GET  /comment/votes?vid=                                   VoteListParser {data:[{id,title,options:[{optionId,title,img,num,isVote}]}]} (album.json "votes")
 * GET  /comment/vote?id=optionId&amp;count=+1|-1 (login)           {code:200|403 no change} a user's vote counts once
 * </pre>
 */
final class AlbumRoutes {
    static final String RESOURCE = "com/letv/shortvideo/server/data/album.json";

    /** Per server: the album data. */
    static final class State {
        final JsonObject data = load();
        /** comments: all comments, newest first. */
        final List<Comment> comments = new ArrayList<>();
        int nextCommentId = 1;
        /** comments: the voters of each vote option. */
        final Map<String, java.util.Set<Integer>> voters = new java.util.HashMap<>();
    }

    private AlbumRoutes() {
    }

    /** The reply for an album-part path, or null when the path is not one of them. */
    static Reply dispatch(ServerState s, Request r, String p) {
        switch (p) {
            case "/video/play": return play(s, r);
            case "/video/dispatch": {
                // the player asks through its link shell (uuid) for the real url; a download fetches the stream url itself
                if (r.param("uuid") == null) return Routes.videoFile(r);
                JsonObject v = video(s, parseLong(r.param("vid")));
                if (v == null) return Reply.json(map("code", 404));
                return Reply.json(map("code", 200, "location", base(r) + ServerData.str(v, "url")));
            }
            case "/album/pagecard": return Reply.volley(pageCard(s, r));
            case "/album/intro": return intro(s, r); // album dashboard part
            case "/album/upgc": return upgc(s, r);
            case "/album/shortvideos": return shortVideos(s, r);
            case "/album/episodes": return episodes(s, r);
            case "/album/recommend": return recommend(s, r);
            case "/album/collection": return collection(s, r);
            case "/album/collections": return Reply.volley(s.album.data.get("rankLists")); // album cards part
            case "/album/cms": return cms(s, r); // album cards part
            case "/album/stars": { // album comment part
                for (JsonElement e : s.album.data.getAsJsonArray("stars")) {
                    if (ServerData.num(e.getAsJsonObject(), "pid") == parseLong(r.param("pid"))) return Reply.volley(e);
                }
                return Reply.volley(map("list", List.of()));
            }
            case "/favorite/is": case "/favorite/add": case "/favorite/delete": case "/favorite/list":
                return favorite(s, r, p);
            case "/comment/list": case "/comment/add": case "/comment/reply": case "/comment/like": case "/comment/unlike":
            case "/comment/votes": case "/comment/vote": case "/comment/detail": case "/comment/replies":
                synchronized (s.album) {
                    return comments(s, r, p);
                }
            default:
                return null;
        }
    }

    private static Reply play(ServerState s, Request r) {
        long vid = parseLong(r.param("vid"));
        JsonObject v = video(s, vid);
        if (v == null) {
            // no such video: the flow shows its data error
            return Reply.volley(map());
        }
        JsonObject info = v.deepCopy();
        info.addProperty("pic320_200", ServerData.str(v, "pic"));
        if (!info.has("nameCn")) info.addProperty("nameCn", ServerData.str(v, "name"));
        Map<String, Object> streams = map("1", List.of(base(r) + "/video/dispatch?vid=" + vid));
        return Reply.volley(map("videoInfo", info, "videofile", map("streams", streams)));
    }

    private static Reply episodes(ServerState s, Request r) {
        JsonObject album = album(s, parseLong(r.param("pid")));
        JsonArray all = album == null ? new JsonArray() : album.getAsJsonArray("videos");
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("pagesize", 50));
        List<JsonElement> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return Reply.volley(map("totalNum", all.size(), "page", page, "videoList", list));
    }

    private static Reply recommend(ServerState s, Request r) {
        long vid = parseLong(r.param("vid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.array("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (ServerData.num(v, "vid") == vid) continue;
            JsonObject item = v.deepCopy();
            item.addProperty("nameCn", ServerData.str(v, "name"));
            list.add(item);
        }
        return Reply.volley(map("list", list));
    }

    private static Reply collection(ServerState s, Request r) {
        for (JsonElement e : s.album.data.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (!ServerData.str(c, "collid").equals(r.param("collid", ""))) continue;
            List<JsonObject> albums = new ArrayList<>();
            for (JsonElement pid : c.getAsJsonArray("albums")) {
                JsonObject a = album(s, pid.getAsLong()).deepCopy();
                a.remove("videos");
                albums.add(a);
            }
            return Reply.volley(map("title", ServerData.str(c, "title"), "pic", ServerData.str(c, "pic"),
                    "showOrder", ServerData.str(c, "showOrder"), "albums", albums));
        }
        return Reply.json(map("header", map("status", "0", "errorCode", 404, "message", "no such collection"), "body", map()));
    }

    /** The favourites are the user's likes (the same list as /video/thumbsup and the web part's /favorite routes). */
    private static Reply favorite(ServerState s, Request r, String p) {
        User u = s.userFor(r.token());
        if (u == null) return Reply.volleyRefused();
        long vid = parseLong(r.param("vid"));
        switch (p) {
            case "/favorite/is":
                return Reply.volley(s.liked(u, vid) ? map("code", 200, "msg", "已收藏") : map("code", 404, "msg", "未收藏"));
            case "/favorite/add": case "/favorite/delete": {
                boolean changed = s.thumbsUp(u, vid, p.endsWith("add"));
                return Reply.volley(map("code", changed ? 200 : 403, "msg", changed ? "ok" : "no change"));
            }
            default: {
                List<Long> vids = new ArrayList<>(u.likes);
                java.util.Collections.reverse(vids);
                int page = Math.max(1, r.intParam("page", 1));
                int size = Math.max(1, r.intParam("pagesize", 20));
                List<Map<String, Object>> items = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(vids.size(), page * size); i++) {
                    JsonObject v = video(s, vids.get(i));
                    if (v == null) continue;
                    items.add(map("vid", vids.get(i), "pid", ServerData.num(v, "pid"), "cid", ServerData.str(v, "cid"),
                            "title", v.has("nameCn") ? ServerData.str(v, "nameCn") : ServerData.str(v, "name"),
                            "pic", ServerData.str(v, "pic"), "duration", ServerData.num(v, "duration")));
                }
                return Reply.volley(map("code", 200, "data", map("total", vids.size(), "list", items)));
            }
        }
    }

    // ---------------------------------------------------------------- dashboard part

    private static JsonObject pageCard(ServerState s, Request r) {
        JsonObject card = s.album.data.getAsJsonObject("pageCard");
        JsonObject more = s.album.data.getAsJsonObject("pageCardByCid").getAsJsonObject(r.param("cid", ""));
        if (more == null) return card;
        card = card.deepCopy();
        for (Map.Entry<String, JsonElement> e : more.entrySet()) card.add(e.getKey(), e.getValue());
        return card;
    }

    private static Reply notFound(String what) {
        return Reply.json(map("header", map("status", "0", "errorCode", 404, "message", what), "body", map()));
    }

    private static Reply intro(ServerState s, Request r) {
        User u = s.userFor(r.token());
        long vid = parseLong(r.param("vid"));
        JsonObject v = video(s, vid);
        if (v == null) return notFound("no such video");
        JsonObject album = album(s, ServerData.num(v, "pid"));
        JsonObject intro = album != null && album.has("intro") ? album.getAsJsonObject("intro").deepCopy() : new JsonObject();
        JsonObject named = album != null ? album : v;
        intro.addProperty("name", named.has("nameCn") ? ServerData.str(named, "nameCn") : ServerData.str(named, "name"));
        intro.addProperty("cid", ServerData.num(named, "cid"));
        intro.addProperty("playCount", ServerData.str(v, "plays"));
        int liked = s.liked(u, vid) ? 1 : 0;
        intro.addProperty("up", s.likes(vid));
        intro.addProperty("upClicked", liked);
        Map<String, Object> reply = map("introduction", intro, "quickBar", map("upNum", s.likes(vid), "upClicked", liked));
        JsonObject up = s.uploader(ServerData.str(v, "uid"));
        if (up != null) {
            reply.put("titleBar", map("user_id", ServerData.str(up, "uid"), "user_name", ServerData.str(up, "nickname"),
                    "user_picture", ServerData.str(up, "picture"), "isFollow", s.follows(u, ServerData.str(up, "uid"))));
        }
        return Reply.volley(reply);
    }

    private static Reply upgc(ServerState s, Request r) {
        JsonObject v = video(s, parseLong(r.param("vid")));
        JsonObject up = v == null ? null : s.uploader(ServerData.str(v, "uid"));
        if (up == null) return notFound("no uploader");
        String uid = ServerData.str(up, "uid");
        int videos = 0;
        for (JsonElement e : s.data.array("videos")) if (uid.equals(ServerData.str(e.getAsJsonObject(), "uid"))) videos++;
        return Reply.volley(map("userId", uid, "userNickName", ServerData.str(up, "nickname"), "userpicture", ServerData.str(up, "picture"),
                "sourceId", uid, "fansnumber", String.valueOf(s.fans(uid)), "uploadvideonum", String.valueOf(videos),
                "isFollowed", s.follows(s.userFor(r.token()), uid)));
    }

    private static Reply shortVideos(ServerState s, Request r) {
        long vid = parseLong(r.param("vid")), last = parseLong(r.param("lastvid"));
        JsonObject card = s.album.data.getAsJsonObject("shortVideoCard");
        List<JsonObject> list = new ArrayList<>();
        boolean after = last == 0;
        for (JsonElement e : s.data.array("videos")) {
            JsonObject v = e.getAsJsonObject();
            long id = ServerData.num(v, "vid");
            if (!after) {
                after = id == last;
            } else if (id != vid && list.size() < ServerData.num(card, "pageSize")) {
                JsonObject item = v.deepCopy();
                item.addProperty("nameCn", ServerData.str(v, "name"));
                list.add(item);
            }
        }
        return Reply.volley(map("cardTitle", ServerData.str(card, "cardTitle"), "videoList", list));
    }

    // ---------------------------------------------------------------- comments

    /** A comment and its replies; likes are the users who like it. */
    static final class Comment {
        final int id;
        final long vid, pid;
        final String cid, content;
        final int voteFlag;
        final User user;
        final long ctime = System.currentTimeMillis() / 1000;
        final java.util.Set<Integer> likes = new java.util.HashSet<>();
        final List<Map<String, Object>> replies = new ArrayList<>();

        Comment(int id, long vid, long pid, String cid, String content, int voteFlag, User user) {
            this.id = id; this.vid = vid; this.pid = pid; this.cid = cid; this.content = content; this.voteFlag = voteFlag; this.user = user;
        }
    }

    private static Reply comments(ServerState s, Request r, String p) {
        State st = s.album;
        if (p.equals("/comment/detail") || p.equals("/comment/replies")) { // a comment and a page of its replies (comment part)
            Comment c = comment(st, r.param("id"));
            if (c == null) return Reply.volley(map("result", "404", "msg", "评论不存在"));
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> replies = c.replies.subList(Math.min(c.replies.size(), (page - 1) * 10), Math.min(c.replies.size(), page * 10));
            if (p.equals("/comment/replies")) return Reply.volley(map("total", c.replies.size(), "data", replies));
            User me = s.userFor(r.token());
            return Reply.volley(map("_id", String.valueOf(c.id), "cid", c.cid, "pid", c.pid, "xid", c.vid, "content", c.content, "vtime", "刚刚",
                    "like", c.likes.size(), "isLike", me != null && c.likes.contains(me.uid), "replynum", c.replies.size(), "page", page,
                    "user", userMap(c.user), "data", replies));
        }
        if (p.equals("/comment/list")) {
            boolean byAlbum = "pid".equals(r.param("type")) && parseLong(r.param("pid")) > 0;
            long key = parseLong(r.param(byAlbum ? "pid" : "vid"));
            User me = s.userFor(r.token());
            List<Comment> all = new ArrayList<>();
            for (Comment c : st.comments) if ((byAlbum ? c.pid : c.vid) == key) all.add(c);
            int page = Math.max(1, r.intParam("page", 1));
            int size = Math.max(1, r.intParam("pagesize", 10));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Comment c = all.get(i);
                data.add(map("_id", String.valueOf(c.id), "cid", c.cid, "pid", String.valueOf(c.pid), "xid", String.valueOf(c.vid),
                        "content", c.content, "ctime", c.ctime, "vtime", "刚刚", "voteFlag", c.voteFlag, "like", c.likes.size(),
                        "isLike", me != null && c.likes.contains(me.uid), "replynum", c.replies.size(), "replys", c.replies,
                        "user", userMap(c.user)));
            }
            return Reply.volley(map("result", "200", "rule", 1, "total", all.size(), "comment_total", all.size(), "data", data));
        }
        if (p.equals("/comment/votes")) {
            User me = s.userFor(r.token());
            List<JsonObject> votes = new ArrayList<>();
            for (JsonElement e : s.album.data.getAsJsonArray("votes")) {
                JsonObject vote = e.getAsJsonObject().deepCopy();
                if (ServerData.num(vote, "vid") != parseLong(r.param("vid"))) continue;
                for (JsonElement o : vote.getAsJsonArray("options")) {
                    java.util.Set<Integer> who = st.voters.getOrDefault(ServerData.str(o.getAsJsonObject(), "optionId"), java.util.Set.of());
                    o.getAsJsonObject().addProperty("num", who.size());
                    o.getAsJsonObject().addProperty("isVote", me != null && who.contains(me.uid) ? 1 : 0);
                }
                votes.add(vote);
            }
            return Reply.volley(map("data", votes));
        }
        User u = s.userFor(r.token());
        if (u == null) return Reply.volleyRefused();
        if (p.equals("/comment/vote")) {
            java.util.Set<Integer> who = st.voters.computeIfAbsent(r.param("id", ""), k -> new java.util.HashSet<>());
            boolean changed = r.param("count", "").startsWith("-") ? who.remove(u.uid) : who.add(u.uid);
            return Reply.volley(map("code", changed ? 200 : 403, "msg", changed ? "ok" : "no change"));
        }
        String content = r.param("content", "").trim();
        switch (p) {
            case "/comment/add": {
                if (content.isEmpty()) return Reply.volley(map("result", "400", "msg", "评论内容不能为空"));
                st.comments.add(0, new Comment(st.nextCommentId++, parseLong(r.param("vid")), parseLong(r.param("pid")),
                        r.param("cid", ""), content, r.intParam("voteflag", 0), u));
                return Reply.volley(map("result", "200", "rule", 1, "msg", "评论成功"));
            }
            case "/comment/reply": {
                Comment c = comment(st, r.param("commentid"));
                if (c == null) return Reply.volley(map("result", "404", "msg", "评论不存在"));
                if (content.isEmpty()) return Reply.volley(map("result", "400", "msg", "回复内容不能为空"));
                Map<String, Object> quoted = null;
                for (Map<String, Object> e : c.replies) if (e.get("_id").equals(r.param("replyid", ""))) quoted = e;
                c.replies.add(0, map("_id", c.id + "-" + (c.replies.size() + 1), "commentid", String.valueOf(c.id), "content", content,
                        "vtime", "刚刚", "like", 0, "user", userMap(u), "reply", quoted == null ? map() : quoted));
                return Reply.volley(map("result", "200", "rule", 1, "msg", "回复成功"));
            }
            default: {
                Comment c = comment(st, r.param("commentid"));
                if (c == null) return Reply.volley(map("result", "404", "msg", "评论不存在"));
                if (p.endsWith("/like")) c.likes.add(u.uid); else c.likes.remove(u.uid);
                return Reply.volley(map("result", "200", "like", c.likes.size()));
            }
        }
    }

    private static Comment comment(State st, String id) {
        for (Comment c : st.comments) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private static Map<String, Object> userMap(User u) {
        return map("uid", String.valueOf(u.uid), "ssouid", String.valueOf(u.uid), "username", u.nickname == null ? "" : u.nickname,
                "photo", u.avatar == null ? "" : u.avatar, "isvip", u.vip ? 1 : 0, "isStar", 0);
    }

    // ---------------------------------------------------------------- end comments

    /** A feed video or an album episode. */
    static JsonObject video(ServerState s, long vid) {
        JsonObject v = s.video(vid);
        if (v != null) return v;
        for (JsonElement a : s.album.data.getAsJsonArray("albums")) {
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("videos")) {
                if (ServerData.num(e.getAsJsonObject(), "vid") == vid) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject album(ServerState s, long pid) {
        for (JsonElement a : s.album.data.getAsJsonArray("albums")) {
            if (ServerData.num(a.getAsJsonObject(), "pid") == pid) return a.getAsJsonObject();
        }
        return null;
    }

    /** The operated items; a web item's path is served from this server. (album cards part) */
    private static Reply cms(ServerState s, Request r) {
        JsonObject cms = s.album.data.getAsJsonObject("cmsOperate").deepCopy();
        for (JsonElement b : cms.getAsJsonArray("blocks")) {
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("webViewUrl")) item.addProperty("webViewUrl", base(r) + ServerData.str(item, "webViewUrl"));
            }
        }
        return Reply.volley(cms);
    }

    private static String base(Request r) {
        return "http://" + r.headers.getOrDefault("host", "127.0.0.1");
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static JsonObject load() {
        try {
            InputStream in = AlbumRoutes.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                for (Path d = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); d != null && in == null; d = d.getParent()) {
                    Path f = d.resolve("stubs").resolve(RESOURCE);
                    if (Files.isRegularFile(f)) in = Files.newInputStream(f);
                }
            }
            if (in == null) throw new IllegalStateException("server data file not found: stubs/" + RESOURCE);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("server data file unreadable", e);
        }
    }
}
