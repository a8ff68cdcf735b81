/*
 * Holds the server addresses and request parameter names the app uses to build API calls, as
 * string constants grouped in nested interfaces. Host fields are set when the class is first
 * initialized; two of them, and several URLs in TEST_URL and OFFICIAL_URL, come from
 * LeViewConfig.getApiBaseUrl() at that moment, so a later change to that config is not seen by
 * them. getDynamicUrl chooses between a test endpoint and the user dynamic endpoint each time it
 * is called, and replaceLeadingHost rewrites a finished URL from one of the known hosts to the
 * matching LEADING host. The nested interfaces hold no behaviour: many pair mod, act and ctl
 * values with the keys in PUBLIC_PARAMETERS, plus extra query keys for one request.
 */
package com.letv.core.api;

import com.letv.core.config.LeViewConfig;

/**
 * Has only static members and nested interfaces, so it is used purely through its name and keeps
 * no per-instance state.
 */
public class UrlConstdata {

    /**
     * Private, so callers reach it only through getStaticEnd().
     */
    private static final String STATIC_APP_BASE_END = ".mindex.html";
    /**
     * A standalone literal endpoint that is not built from any of the host fields below.
     */
    public static final String IP_BASE_URL = "http://api.vodsite.example/getipgeo";

    /**
     * Not a compile-time constant: it is evaluated once, when UrlConstdata is initialized, by
     * calling LeViewConfig.getApiBaseUrl(). It is the first host that replaceLeadingHost tests, so
     * a URL containing it is rewritten to LEADING_HALF_HOST before any other host is checked.
     */
    public static final String LETV_HALF_HOST = LeViewConfig.getApiBaseUrl();

    /**
     * Target of the first branch in replaceLeadingHost; only LETV_HALF_HOST is mapped to it.
     */
    public static final String LEADING_HALF_HOST = "http://lead-mob-app.vodnet.example";

    /**
     * Literal constants like this one are inlined by the Java compiler into every class that reads
     * them, so changing the value requires recompiling those classes, not only this one.
     */
    public static final String LETV_DYNAMIC_HOST = "http://dynamic.app.m.vodsite.example";
    /**
     * Single replacement for all six dynamic hosts other than LETV_HALF_HOST: the general, user,
     * live, pay, meizi and recommend dynamic hosts all collapse onto this one host in
     * replaceLeadingHost.
     */
    public static final String LEADING_DYNAMIC_HOST = "http://lead-app-mob-app.vodnet.example";
    
    /**
     * Set by its own separate call to LeViewConfig.getApiBaseUrl() during class initialization;
     * replaceLeadingHost has no branch that names this field.
     */
    public static final String LETV_DORTETO_HOST = LeViewConfig.getApiBaseUrl();

    /**
     * Host behind both getDynamicUrl() and OFFICIAL_URL.DYNAMIC_APP_USERURL, which each append
     * "/android/dynamic.php" to it.
     */
    public static final String LETV_DYNAMIC_USER_HOST = "http://dynamic.user.app.m.vodsite.example";

    /**
     * Used by OFFICIAL_URL.MEDIA_ASSET_DYNAMIC_APP_URL.
     */
    public static final String LETV_DYNAMIC_MEIZI_HOST = "http://dynamic.meizi.app.m.vodsite.example";

    /**
     * Shared by TEST_URL.LIVE_DYNAMIC_APP_URL and OFFICIAL_URL.DYNAMIC_APP_LIVE_URL, so the test
     * and official live dynamic endpoints are the same address.
     */
    public static final String LETV_DYNAMIC_LIVE_HOST = "http://dynamic.live.app.m.vodsite.example";

    /**
     * Used by OFFICIAL_URL.PAY_DYNAMIC_APP_URL.
     */
    public static final String LETV_DYNAMIC_PAY_HOST = "http://dynamic.pay.app.m.vodsite.example";

    /**
     * Used by RECOMMEND_API.RECOMMEND_DYNAMIC_APP_URL.
     */
    public static final String LETV_DYNAMIC_RECOMMEND_HOST = "http://dynamic.recommend.app.m.vodsite.example";

    /**
     * First static host checked in replaceLeadingHost. None of the other static hosts contains
     * this string, because each inserts a word right after "static.", so checking it early does
     * not stop the user, pay, live, meizi or recommend static hosts from reaching their own
     * branches.
     */
    public static final String LETV_STATIC_HOST = "http://static.app.m.vodsite.example";
    /**
     * Single replacement for all six static hosts in replaceLeadingHost.
     */
    public static final String LEADING_STATIC_HOST = "http://static-lead-app-mob-app.vodnet.example";

    /**
     * Used by OFFICIAL_URL.USER_STATIC_APP_HEAD.
     */
    public static final String LETV_STATIC_USER_HOST = "http://static.user.app.m.vodsite.example";

    /**
     * Both OFFICIAL_URL.MEDIA_ASSET_STATIC_APP_HEAD and OFFICIAL_URL.STATIC_APP_HOT_HEAD are built
     * from this host with the same suffix, so they hold identical strings.
     */
    public static final String LETV_STATIC_MEIZI_HOST = "http://static.meizi.app.m.vodsite.example";

    /**
     * Used by OFFICIAL_URL.LIVE_STATIC_APP_HEAD.
     */
    public static final String LETV_STATIC_LIVE_HOST = "http://static.live.app.m.vodsite.example";

    public static final String LETV_STATIC_PAY_HOST = "http://static.pay.app.m.vodsite.example";

    /**
     * Used by RECOMMEND_API.RECOMMEND_STATIC_APP_HEAD.
     */
    public static final String LETV_STATIC_RECOMMEND_HOST = "http://static.recommend.app.m.vodsite.example";

    /**
     * Returns the fixed page suffix; unlike getDynamicUrl it does not consult the test flag.
     */
    public static String getStaticEnd() {
        return STATIC_APP_BASE_END;
    }


    /**
     * Builds the dynamic endpoint for the current environment: the test address when
     * LetvUrlMaker.isTest() reports true, otherwise the user dynamic host plus
     * "/android/dynamic.php".
     */
    public static String getDynamicUrl() {
        // Evaluated on every call, so a change in what isTest() reports takes effect at once,
        // unlike the host fields, which are fixed at class initialization.
        if (LetvUrlMaker.isTest()) {
            return TEST_URL.DYNAMIC_TEST_BASE_URL;
        }
        // Same string as OFFICIAL_URL.DYNAMIC_APP_USERURL; it is built on LETV_DYNAMIC_USER_HOST,
        // not on LETV_DYNAMIC_HOST.
        return UrlConstdata.LETV_DYNAMIC_USER_HOST + "/android/dynamic.php";
    }

    /**
     * Maps a URL on a known host to its LEADING counterpart by testing hosts in a fixed order and
     * acting on the first one found; String.replace then swaps every occurrence of that host, and
     * path and query are kept. A null url throws NullPointerException at the first contains call.
     * Example: OFFICIAL_URL.PAY_DYNAMIC_APP_URL, if it does not contain LETV_HALF_HOST, fails the
     * half, dynamic, user and live tests and is rewritten at the pay branch to
     * LEADING_DYNAMIC_HOST + "/android/dynamic.php".
     */
    public static String replaceLeadingHost(String url){
        // Tested first, so a URL containing the config-driven base is rewritten here even if it
        // also contains one of the hosts checked further down, which then stays unchanged.
        if (url.contains(UrlConstdata.LETV_HALF_HOST)){
            return url.replace(UrlConstdata.LETV_HALF_HOST, UrlConstdata.LEADING_HALF_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_HOST)){
            // The general dynamic host does not occur inside the user, live, pay, meizi or
            // recommend dynamic hosts, since those insert a word after "dynamic.", so this branch
            // cannot catch their URLs by accident.
            return url.replace(UrlConstdata.LETV_DYNAMIC_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_USER_HOST)){
            // From here on the user, live, pay, meizi and recommend dynamic hosts all map to the
            // one LEADING_DYNAMIC_HOST, so once rewritten their URLs can no longer be told apart
            // by host, only by path.
            return url.replace(UrlConstdata.LETV_DYNAMIC_USER_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_LIVE_HOST)){
            return url.replace(UrlConstdata.LETV_DYNAMIC_LIVE_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_PAY_HOST)){
            return url.replace(UrlConstdata.LETV_DYNAMIC_PAY_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_MEIZI_HOST)){
            return url.replace(UrlConstdata.LETV_DYNAMIC_MEIZI_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_DYNAMIC_RECOMMEND_HOST)){
            return url.replace(UrlConstdata.LETV_DYNAMIC_RECOMMEND_HOST, UrlConstdata.LEADING_DYNAMIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_STATIC_HOST)){
            // Static hosts are tested after the dynamic ones; because no dynamic host string
            // appears inside a static one or the other way round, the order between the two groups
            // does not change the result.
            return url.replace(UrlConstdata.LETV_STATIC_HOST, UrlConstdata.LEADING_STATIC_HOST);
        }else if (url.contains(UrlConstdata.LETV_STATIC_PAY_HOST)){
            return url.replace(UrlConstdata.LETV_STATIC_PAY_HOST, UrlConstdata.LEADING_STATIC_HOST);
        } else if(url.contains(UrlConstdata.LETV_STATIC_USER_HOST)){
            return url.replace(UrlConstdata.LETV_STATIC_USER_HOST, UrlConstdata.LEADING_STATIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_STATIC_LIVE_HOST)){
            return url.replace(UrlConstdata.LETV_STATIC_LIVE_HOST, UrlConstdata.LEADING_STATIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_STATIC_MEIZI_HOST)){
            return url.replace(UrlConstdata.LETV_STATIC_MEIZI_HOST, UrlConstdata.LEADING_STATIC_HOST);
        } else if (url.contains(UrlConstdata.LETV_STATIC_RECOMMEND_HOST)){
            return url.replace(UrlConstdata.LETV_STATIC_RECOMMEND_HOST, UrlConstdata.LEADING_STATIC_HOST);
        }
        // Reached when no known host appears in the URL; the same String is returned without
        // modification.
        return url;
    }


    /**
     * Test endpoints. Several names mirror fields in OFFICIAL_URL (MY_MESSAGE, MY_FOLLOW, MY_FANS,
     * EMOJI_LIST, RED_PACKET_LIST, LUNBO_CHANNEL_TABS, DOWNLOAD_BANNER and the HOT_ entries); in
     * this class only DYNAMIC_TEST_BASE_URL is read, by getDynamicUrl. Fields that call
     * getApiBaseUrl() are set when this interface is first initialized; the others are
     * compile-time constants.
     */
    public interface TEST_URL {
        /**
         * Base from the same config call as OFFICIAL_URL.STATIC_APP_BASE_HEAD, but without the
         * "/android" suffix that field appends.
         */
        String STATIC_TEST_BASE_HEAD = LeViewConfig.getApiBaseUrl();
        String DYNAMIC_TEST_BASE_URL = "http://test2.m.vodsite.example/android/dynamic.php";
        /**
         * Its path ends in index.php rather than dynamic.php, like OFFICIAL_URL.APP_PUSH_BASE_URL.
         */
        String PUSH_TEST_BASE_URL = "http://10.204.28.31:9030/android/index.php";
        /**
         * Ends in a slash, like OFFICIAL_URL.COMBINE_APP_URL_NORMAL, so a path appended to it
         * should not start with one or the result holds a double slash.
         */
        String COMBINE_APP_URL_TEST = LeViewConfig.getApiBaseUrl() +"/";
        String THIRD_AD_TEST_URL = "http://t-ad-mob-app.vodnet.example/";
        String MY_MESSAGE = "http://t.api.mob.app.vodsite.example/listmessage/";
        /**
         * MY_FOLLOW and MY_FANS here are built from getApiBaseUrl(), the same call behind
         * LETV_HALF_HOST, unlike MY_MESSAGE and EMOJI_LIST here, which use a literal host.
         */
        String MY_FOLLOW = LeViewConfig.getApiBaseUrl() +"/follow/followlist";
        String MY_FANS = LeViewConfig.getApiBaseUrl() +"/follow/fanslist";
        /**
         * Ends in '?', so text appended to it lands directly in the query string; the same holds
         * for the other entries below that end in '?'.
         */
        String EMOJI_LIST = "http://t.api.mob.app.vodsite.example/emoji?";
        String STAR_INFO_TEST_URL = "http://t.api.mob.app.vodsite.example/star";
        String HOME_HOT_URL_HOST = "http://t.api.mob.app.vodsite.example/upgc/";
        String RED_PACKET_LIST = " http://t.api.mob.app.vodsite.example/redpackage/package?";
        String LUNBO_CHANNEL_TABS = "http://t.api.mob.app.vodsite.example/live/livecatalog?";
        String DOWNLOAD_BANNER = "http://t.api.mob.app.vodsite.example/videocache/index?";
        String HOT_ADD_UP_DOWN = "http://t.api.mob.app.vodsite.example/hotpoint/addupdown?";
        String HOT_TYPE_LIST = "http://t.api.mob.app.vodsite.example/hotpoint/listhotpoint?";
        String HOT_LIST = "http://t.api.mob.app.vodsite.example/hotpoint/hotpoint?";
        /**
         * Built only from string constants, so it is itself a compile-time constant, inlined like
         * a literal, and equal to OFFICIAL_URL.DYNAMIC_APP_LIVE_URL.
         */
        String LIVE_DYNAMIC_APP_URL = LETV_DYNAMIC_LIVE_HOST + "/android/dynamic.php";
    }

    /**
     * Key names only; strings are case-sensitive as written, for example isIdentify and sso_tk, so
     * a caller must use these constants rather than retyping them.
     */
    public interface BARRAGE {
        String KEY = "key";
        String CALLBACK = "callback";
        String AMOUNT = "amount";
        String TYPE = "type";
        String TXT = "txt";
        String POSITION = "position";
        String COLOR = "color";
        String FONT = "font";
        String VID = "vid";
        String CID = "cid";
        String PID = "pid";
        String START = "start";
        String IP = "ip";
        String X = "x";
        String Y = "y";
        String ISIDENTIFY = "isIdentify";
        String SSO_TK = "sso_tk";
        String FROM = "from";
    }

    /**
     * Shares most key strings with BARRAGE but lacks vid, cid, pid and start, and adds roomId,
     * clientIp, vtkey, realname and forhost; it holds both MESSAGE and TXT as separate keys.
     */
    public interface LIVE_BARRAGE {
        String KEY = "key";
        String CALLBACK = "callback";
        String AMOUNT = "amount";
        String TYPE = "type";
        String MESSAGE = "message";
        String IP = "ip";
        String POSITION = "position";
        String COLOR = "color";
        String FONT = "font";
        String X = "x";
        String Y = "y";
        String ROOM_ID = "roomId";
        String ISIDENTIFY = "isIdentify";
        String SSO_TK = "sso_tk";
        String CLIENT_IP = "clientIp";
        String TXT = "txt";
        String VTKEY = "vtkey";
        String FROM  = "from";
        String REAL_NAME  = "realname";
        String FOR_HOST = "forhost";
    }

    /**
     * Only key names; no mod, act or ctl values accompany them.
     */
    public interface ANTI_LEECH_PARAMETERS {
        public static final String EXPECT = "expect";
        public static final String FORMAT = "format";

    }

    /**
     * ACT_VALUE and CTL_VALUE are the same string here, whereas in EXPIRE_TIMESTAMP_PARAMETERS the
     * two differ.
     */
    public interface TIMESTAMP_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "timestamp";

        public static final String CTL_VALUE = "timestamp";

    }

    /**
     * ACT_VALUE keeps its capital letters while CTL_VALUE is all lower case; the two are distinct
     * strings and are not interchangeable.
     */
    public interface EXPIRE_TIMESTAMP_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "timeExpireStamp";

        public static final String CTL_VALUE = "timeexpirestamp";

    }

    public interface HOTPATCH_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "androidhotpatch";

    }

    /**
     * Holds six act values under the single ctl "live": addinbuycart, buybystreamid, totalcount,
     * getbuycartnum, appointment and getRushInfo, with key names listed beside them.
     */
    public interface WATCHANDBUY_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String CTL_VALUE = "live";

        public static final String ACT_ADDTOCART_VALUE = "addinbuycart";

        /**
         * Same string as STREAMID_KEY further down; both names send "streamId".
         */
        public static final String ATTION_STREAMID_KEY = "streamId";

        public static final String ATTION_DURATION_KEY = "duration";

        public static final String ATTION_STARTTIME_KEY = "startingtime";

        public static final String GOODSID_KEY = "pids";

        public static final String USERID_KEY = "user_id";

        public static final String GOODSTYPE_KEY = "purType";

        public static final String CARTDETAIL_KEY = "needCartDetail";

        public static final String ACT_GOODS_VALUE = "buybystreamid";

        public static final String ACT_ATTENTION_VALUE = "totalcount";

        public static final String STREAMID_KEY = "streamId";

        public static final String ACT_CARTNUM_VALUE = "getbuycartnum";

        public static final String ACT_ORDER_VALUE = "appointment";

        /**
         * Upper case, like ORDER_USERNAME_KEY, while every other key in this group is lower or
         * mixed case.
         */
        public static final String ORDER_KEY = "RUSH_ID";

        public static final String ORDER_CPSID_KEY = "cpsid";

        public static final String ORDER_USERNAME_KEY = "USER_NAME";

        public static final String ACT_ORDER_ISORDER_VALUE = "getRushInfo";

        public static final String ORDER_ISORDER_KEY = "rushIds";
    }

    /**
     * Plain key names with no mod, act or ctl values; paging is expressed through pagesize and
     * pagenum.
     */
    public interface COMBINE_PARAMETERS {
        String PID_KEY = "pid";

        String VID_KEY = "vid";

        String ZID_KEY = "zid";

        String CID_KEY = "cid";

        String PAGESIZE_KEY = "pagesize";

        String PAGENUM_KEY = "pagenum";

        String PLAY_ID = "playid";

        String YEAR_KEY = "year";

        String MONTH_KEY = "month";

    }

    /**
     * Mixes a key name with a full base address; its name and trailing slash parallel
     * TEST_URL.THIRD_AD_TEST_URL, though this one uses https and the test one http.
     */
    public interface THIRDBLOCK {
        String BLOCKID = "blockid";

        String THIRD_AD_NOMAL_URL = "https://ad-mob-app.vodnet.example/";
    }

    public interface LIVE_PARAMETERS {
        String CLIENT_ID = "clientId";

        String SIGNAL = "signal";

        String CT = "ct";

        String BELONGAREA = "belongArea";

        String WITH_ALL_STREAM = "withAllStreams";

        /**
         * CHANNEL_ID and CHANNEL_IDS differ only by the trailing s in their strings, channelId and
         * channelIds.
         */
        String CHANNEL_ID = "channelId";

        String IS_PAY = "isPay";

        String STREAM_ID = "streamId";

        String WITH_UNCLASS = "withUnclass";

        String CHANNEL_TYPE = "channelType";

        String STATUS = "status";

        String ORDER = "order";

        String CHANNEL_IDS = "channelIds";

        String SUBTYPE = "subtype";
        
        String HASPAY = "hasPay";

        String BEGIN_DATE = "beginDate";

        String END_DATE = "endDate";

        String GROUP = "group";
        
        String RATELEVEL = "rateLevel";

    }

    /**
     * A mod, act and ctl triple plus one extra key string, id.
     */
    public interface ALBUMPAY_PARAMETERS {
        String MOD_VALUE = "mob";
        String ACT_VALUE = "detail";
        String CTL_VALUE = "albumpay";

        String ID_VALUE = "id";
    }

    /**
     * Uses mod "minfo" rather than "mob", as PUSH_PARAMETERS, SHAKE_COMMIT and SHAKE_SUBMIT also
     * do.
     */
    public interface DIALOG_PARAMETERS {
        String MOD_VALUE = "minfo";

        String ACT_VALUE = "index";

        String CTL_VALUE = "message";

        /**
         * Same string as PUBLIC_PARAMETERS.MARKID_KEY.
         */
        String MARKID = "markid";

    }

    public interface DISCOVER_PARAMETERS {
        String MOD_VALUE = "mob";

        String ACT_VALUE = "index";

        String CTL_VALUE = "discover";

    }

    /**
     * Two act values, index and hot, share one ctl.
     */
    public interface TOPIC_CHANNEL_PARAMETERS {
        String MOD_VALUE = "mob";

        String ACT_TOP_VALUE = "index";

        String ACT_HOT_VALUE = "hot";

        String CTL_VALUE = "subjectlist";

    }

    /**
     * Same ctl, booklive, as ADD_BOOKLIVE_PARAMETERS; only the act value differs.
     */
    public interface GET_DATE_PARAMETERS {
        String MOD_VALUE = "mob";

        String ACT_VALUE = "getDate";

        String CTL_VALUE = "booklive";

    }

    /**
     * Uses mod "passport" with ctl "index", the same pair as USE_TICKET, GETUSERBYTK_PARAMETERS,
     * QRCODE_PARAMETERS and CLIENTCHECKTICKET_PARAMETERS; only the act value tells these groups
     * apart.
     */
    public interface CANPALY_PARAMETERS {
        String MOD_VALUE = "passport";

        String ACT_VALUE = "getService";

        String CTL_VALUE = "index";

        String PID_KEY = "pid";

        String UID_KEY = "uid";

        String END_KEY = "end";

        String UNAME_KEY = "uname";

        String STORE_PATH = "storepath";


    }

    public interface ADD_BOOKLIVE_PARAMETERS {
        String MOD_VALUE = "mob";

        String ACT_VALUE = "add";

        String CTL_VALUE = "booklive";

        /**
         * ACTION_KEY and ACTION_VALUE form a ready key and value pair, action=book, in addition to
         * the triple.
         */
        String ACTION_KEY = "action";

        String ACTION_VALUE = "book";

        String DEV_ID_KEY = "dev_id";

        String PLAY_TIME_KEY = "play_time";

        String CHANNEL_CODE_KEY = "channel_code";

        String CHANNEL_TYPE_KEY = "channel_type";

        String P_NAME_KEY = "p_name";

        String CHANNEL_NAME_KEY = "channel_name";

    }

    public interface USE_TICKET {
        String MOD_VALUE = "passport";

        String ACT_VALUE = "updTicketServlet";

        String CTL_VALUE = "index";

        String PID = "pid";

        /**
         * The user key here is userid, while CANPALY_PARAMETERS uses uid; the strings differ and
         * cannot be swapped.
         */
        String USERID = "userid";
        
        String NAME = "name";

        String SIGN = "sign";

    }

    /**
     * Two act values, getUserByTk and thirdUserLogin, sit under the same mod and ctl.
     */
    public interface GETUSERBYTK_PARAMETERS {
        public static final String MOD_VALUE = "passport";

        public static final String ACT_VALUE = "getUserByTk";

        public static final String ACT_THIRD_VALUE = "thirdUserLogin";

        public static final String CTL_VALUE = "index";

        public static final String TK_KEY = "tk";
        public static final String DEVID_KEY = "devid";

    }

    public interface PAGE_CARD {
        public static final String CHANNEL = "channel";

        public static final String PLAY = "play";

    }

    public interface STAR_RANK {
        public static final String ID = "id";

        public static final String N = "n";

        public static final String NUMS = "nums";

        public static final String _DEBUG = "_debug";

    }

    /**
     * Push requests use the index.php endpoints in OFFICIAL_URL.APP_PUSH_BASE_URL and
     * TEST_URL.PUSH_TEST_BASE_URL, not the dynamic.php ones.
     */
    public interface PUSH_PARAMETERS {
        public static final String ID_KEY = "id";

        public static final String DEV_ID_KEY = "dev_id";

        public static final String MOD_VALUE = "minfo";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "pushmsg";

        public static final String CITY_KEY = "city";

        public static final String MSGID_KEY = "msgid";

    }

    /**
     * Key names shared across requests: mod, act and ctl are the keys that the MOD_VALUE,
     * ACT_VALUE and CTL_VALUE fields of the other groups line up with, and luamod lines up with
     * the LUAMOD_VALUE fields in HOME_LIVELIST_PARAMETERS and VIDEOS_LIST_PARAMETERS.
     */
    public interface PUBLIC_PARAMETERS {
        public static final String MOD_KEY = "mod";

        public static final String ACT_KEY = "act";

        public static final String CTL_KEY = "ctl";

        public static final String LUAMOD_KEY = "luamod";

        public static final String IMEI_KEY = "imei";

        public static final String VERSION_KEY = "version";

        public static final String PCODE_KEY = "pcode";

        public static final String MARKID_KEY = "markid";

        public static final String MAC_KEY = "mac";

        public static final String CT_KEY = "ct";

        public static final String ID_KEY = "id";

        public static final String TYPE = "type";
        
        public static final String PROTOBUF = "protobuf";
        
        public static final String BRAND = "brand";
        
        public static final String OSVERSION = "osversion";
        
        public static final String REGION = "region";
        
        public static final String CHANNEL_ID = "channelId";

    }

    public interface QRCODE_PARAMETERS {
        public static final String MOD_VALUE = "passport";

        public static final String ACT_VALUE = "submitQRCode";

        public static final String CTL_VALUE = "index";

        /**
         * The strings sent are key and tk, shorter than the field names QRCODE_KEY and
         * QRCODE_SSO_TK suggest.
         */
        public static final String QRCODE_KEY = "key";

        public static final String QRCODE_SSO_TK = "tk";

        public static final String QRCODE_GUID = "guid";

    }

    public interface EXCHANGEPOP_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "pop";

        public static final String CTL_VALUE = "exchangepop";

    }

    /**
     * SHAKE_COMMIT and SHAKE_SUBMIT share mod, ctl and the uuid, latitude and longitude keys; they
     * differ in act, get versus add, and SHAKE_SUBMIT adds playtime, aid, vtype and vid.
     */
    public interface SHAKE_COMMIT {
        public static final String MOD_VALUE = "minfo";

        public static final String ACT_VALUE = "get";

        public static final String CTL_VALUE = "shake";

        public static final String UUID_KEY = "uuid";

        public static final String LATITUDE_KEY = "latitude";

        public static final String LONGITUDE_KEY = "longitude";

    }

    public interface SHAKE_SUBMIT {
        public static final String MOD_VALUE = "minfo";

        public static final String ACT_VALUE = "add";

        public static final String CTL_VALUE = "shake";

        public static final String UUID_KEY = "uuid";

        public static final String LATITUDE_KEY = "latitude";

        public static final String LONGITUDE_KEY = "longitude";

        public static final String PLAYTIME_KEY = "playtime";

        public static final String AID_KEY = "aid";

        public static final String VTYPE_KEY = "vtype";

        public static final String VID_KEY = "vid";

    }

    public interface RECOMMEND_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "list";

        public static final String CTL_VALUE = "detailRecommend";

        public static final String UID = "uid";

        /**
         * The device key here is devid, while ADD_BOOKLIVE_PARAMETERS and PUSH_PARAMETERS use
         * dev_id; the strings differ, so one key constant cannot serve both.
         */
        public static final String DEV_ID = "devid";
        // cid
        public static final String DETAIL_CID = "cid";
        // vid
        public static final String DETAIL_VID = "vid";
        // pid
        public static final String DETAIL_PID = "pid";
        // num
        public static final String NUM = "num";

    }

    public interface CLIENTCHECKTICKET_PARAMETERS {
        public static final String MOD_VALUE = "passport";
        public static final String ACT_VALUE = "clientCheckTicket";
        public static final String CTL_VALUE = "index";
        public static final String TK_KEY = "tk";
    }

    /**
     * Built from constants only, so both fields are compile-time constants;
     * OFFICIAL_URL.RECOMMEND_APP_BASE_HEAD is a separate literal not built on
     * LETV_STATIC_RECOMMEND_HOST.
     */
    public interface RECOMMEND_API {
        public static final String RECOMMEND_STATIC_APP_HEAD = LETV_STATIC_RECOMMEND_HOST + "/android";
        public static final String RECOMMEND_DYNAMIC_APP_URL = LETV_DYNAMIC_RECOMMEND_HOST + "/android/dynamic.php";
    }

    /**
     * Its location keys, location, country, provinceid, citylevel and districtid, hold the same
     * strings as those in CHANNEL_HOME_PARAMETERS.
     */
    public interface HOME_RECOMMEND_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "homerecommend";

        public static final String UID_KEY = "uid";

        public static final String DEVICEID_KEY = "devid";

        public static final String IS_NEW = "isnew";
        
        public static final String HISTORY_KEY = "history";
        
        public static final String LOCATION = "location";
        
        public static final String COUNTRY = "country";
        
        public static final String PROVINCE_ID = "provinceid";
        
        public static final String CITY_LEVEL = "citylevel";
        
        public static final String DISTRICT_ID = "districtid";

    }

    public interface CHANNELS_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "channelinfopageidblock";
    }

    public interface CHANNEL_HOME_PARAMETERS {

        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "channelindex55";

        public static final String ACTION = "action";

        public static final String NUM = "num";

        public static final String PAGE_ID = "pageid";

        /**
         * VIP holds vip and ISVIP further down holds isvip; they are two distinct keys.
         */
        public static final String VIP = "vip";

        public static final String HISTORY_KEY = "history";

        public static final String AREA = "area";

        public static final String PAGE_NUM = "page_num";

        public static final String CID_KEY = "cid";

        public static final String TYPE = "type";

        public static final String UID_KEY = "uid";

        public static final String DEVID_KEY = "devid";
        
        public static final String COUNTRY = "country";
        
        public static final String LOCATION = "location";
        
        public static final String PROVINCE_ID = "provinceid";
        
        public static final String CITY_LEVEL = "citylevel";
        
        public static final String DISTRICT_ID = "districtid";
        
        public static final String ISVIP = "isvip";

    }

    public interface CHANNEL_SIFT_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "filter60";
    }

    public interface MZ_ALBUM_OR_VIDEOS_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_ALBUM_VALUE = "listalbum60";

        public static final String CTL_VIDEO_VALUE = "listvideo60";

        public static final String PN_KEY = "pn";

        public static final String PS_KEY = "ps";
        
        public static final String PSF_KEY = "psf";

        public static final String PH_KEY = "ph";

        public static final String FROM_KEY = "from";

        public static final String CV_KEY = "cv";

        public static final String SRC_KEY = "src";

        public static final String PT_KEY = "pt";

        /**
         * Holds "cg", not "cid", unlike the CID_KEY fields of COMBINE_PARAMETERS,
         * CHANNEL_HOME_PARAMETERS and TOP_PARAMETERS.
         */
        public static final String CID_KEY = "cg";
    }

    /**
     * Two ctl values, dayplaytopchannel and dayplaytop, share one act.
     */
    public interface TOP_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "dayplaytopchannel";

        public static final String CTL_HOT_VALUE = "dayplaytop";

        public static final String CID_KEY = "cid";
    }

    /**
     * The only group here with mod "live"; it holds several ctl values and two act values.
     */
    public interface HOME_LIVELIST_PARAMETERS {
        public static final String MOD_VALUE = "live";

        public static final String ACT_VALUE = "index";
        
        public static final String LUAMOD_VALUE = "main";

        public static final String CTL_VALUE = "liveRoomByChannel";

        public static final String CTL_HOME_VALUE = "liveRoomByAll";
        
        public static final String CTL_BOOK = "getAllBookChannel";
        
        public static final String CTL_BOOK_LIVE_LIST = "booklivelist";
        
        public static final String CTL_BOOK_DETAIL = "orderDetail";

        public static final String ACT_HUYA_VALUE = "huyaindex";
        
        public static final String CTL_HOME_LIVE_BLOCK = "homeLiveBlock";
        

    }

    /**
     * Sets luamod to "main", the same value as HOME_LIVELIST_PARAMETERS.
     */
    public interface VIDEOS_LIST_PARAMETERS {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "detail";

        public static final String CTL_VALUE = "videolist";

        public static final String LUAMOD_VALUE = "main";

        public static final String S_KEY = "s";

        public static final String ID_KEY = "id";

        public static final String B_KEY = "b";

        public static final String M_KEY = "m";

        public static final String VID_KEY = "vid";

        public static final String O_KEY = "o";

    }

    /**
     * Has no MOD_VALUE, unlike the other groups with act and ctl values.
     */
    public interface HOME_HOT_INFO_LIST {
        // 热点聚合_获取热点信息列表
        public static final String VALUE_HOT = "hot";
        public static final String CTL_VALUE = "shortvideo";

        public static final String ACT_VALUE = "index";
    }


    public interface PLUGIN_INFO_LIST {
        public static final String MOD_VALUE = "mob";

        public static final String ACT_VALUE = "index";

        public static final String CTL_VALUE = "plugin";

    }

    /**
     * Production endpoints. Fields built from LETV_HALF_HOST or getApiBaseUrl() are fixed when
     * this interface is first initialized, which also initializes UrlConstdata; the others are
     * compile-time constants.
     */
    public interface OFFICIAL_URL {

        public static final String PAY_DYNAMIC_APP_URL = LETV_DYNAMIC_PAY_HOST + "/android/dynamic.php";

        public static final String MEDIA_ASSET_DYNAMIC_APP_URL = LETV_DYNAMIC_MEIZI_HOST + "/android/dynamic.php";

        public static final String MEDIA_ASSET_STATIC_APP_HEAD = LETV_STATIC_MEIZI_HOST+"/android";

        /**
         * getDynamicUrl does not use this field; it returns the user dynamic host instead.
         */
        public static final String DYNAMIC_APP_BASE_URL = LETV_DYNAMIC_HOST + "/android/dynamic.php";

        public static final String DYNAMIC_APP_USERURL = LETV_DYNAMIC_USER_HOST+ "/android/dynamic.php";

        public static final String APP_PUSH_BASE_URL = "http://msg.m.vodsite.example/android/index.php";

        /**
         * The five third-party endpoints from here to HEAD_AD_REPORT_V3 are literals, independent
         * of every host field in this class.
         */
        public static final String HEADCONTENTLIST = "http://open.snssdk.com/data/stream/v3/";//头条接口

        public static final String HEADNEWSTOKEN = "http://open.snssdk.com/auth/access/device/";// 头条 新闻token接口

        public static final String HEADDISLIKE = "http://open.snssdk.com/user/action/batch/v1/";// 头条上报用户行为

        public static final String HEAD_AD__REPORT_V2 = "http://open.snssdk.com/log/app_log_for_partner/v2/";//头条广告上报

        public static final String HEAD_AD_REPORT_V3 = "http://open.snssdk.com/log/app_log_for_partner/v3/";//头条广告上报

        /**
         * Same string as MEDIA_ASSET_STATIC_APP_HEAD, since both are built on
         * LETV_STATIC_MEIZI_HOST with "/android".
         */
        public static final String STATIC_APP_HOT_HEAD = LETV_STATIC_MEIZI_HOST + "/android";

        public static final String USER_STATIC_APP_HEAD = LETV_STATIC_USER_HOST + "/android";

        public static final String LIVE_STATIC_APP_HEAD = LETV_STATIC_LIVE_HOST + "/android";

        public static final String HOME_HOT_URL_HOST = "http://upgc-api-mob-app.vodsite.example/upgc/";

        /**
         * Calls LeViewConfig.getApiBaseUrl() again rather than reading LETV_HALF_HOST, so it
         * matches LETV_HALF_HOST + "/android" only if that call returns the same value each time.
         */
        public static final String STATIC_APP_BASE_HEAD = LeViewConfig.getApiBaseUrl() + "/android";

        public static final String COMBINE_APP_URL_NORMAL = LETV_HALF_HOST + "/";

        public static final String RECOMMEND_APP_BASE_HEAD = "http://recommend.app.m.vodsite.example/android";

        /**
         * The entries from here to HOT_LIST mirror TEST_URL fields of the same names, mostly built
         * on LETV_HALF_HOST, so they are fixed at initialization.
         */
        public static final String MY_MESSAGE = LETV_HALF_HOST+"/listmessage/";

        public static final String MY_FOLLOW = LETV_HALF_HOST + "/follow/followlist";

        public static final String MY_FANS = LETV_HALF_HOST + "/follow/fanslist";

        public static final String EMOJI_LIST = LETV_HALF_HOST+"/emoji?";

        public static final String STAR_INFO_URL = LETV_HALF_HOST + "/star";

        public static final String STATIC_APP_WO_BASE_URL = "http://other.api.mob.app.vodsite.example/unicomcheck/";

        /**
         * The barrage send and fetch bases are literal hosts of their own, not derived from the
         * hosts above.
         */
        public static final String LIVE_BARRAGE_SEND_URL = "http://api.my.vodsite.example/message";

        public static final String BARRAGE_URL = "http://hd.my.vodsite.example/danmu";

        public static final String RED_PACKET_LIST = LETV_HALF_HOST + "/redpackage/package?";

        public static final String LUNBO_CHANNEL_TABS = LETV_HALF_HOST + "/live/livecatalog?";

        /**
         * Unlike its neighbours, DOWNLOAD_BANNER is a literal and is not built on LETV_HALF_HOST.
         */
        public static final String DOWNLOAD_BANNER = "http://api.mob.app.vodsite.example/videocache/index?";

        /**
         * Equal to TEST_URL.LIVE_DYNAMIC_APP_URL.
         */
        public static final String DYNAMIC_APP_LIVE_URL = LETV_DYNAMIC_LIVE_HOST + "/android/dynamic.php";

        public static final String HOT_ADD_UP_DOWN = LETV_HALF_HOST + "/hotpoint/addupdown?";

        public static final String HOT_TYPE_LIST = LETV_HALF_HOST +"/hotpoint/listhotpoint?";

        /**
         * Ends in '?', so appended parameters go straight into the query string.
         */
        public static final String HOT_LIST = LETV_HALF_HOST +"/hotpoint/hotpoint?";
    }
}
