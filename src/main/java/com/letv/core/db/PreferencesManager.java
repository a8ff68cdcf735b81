/*
 * Wraps one private SharedPreferences file in typed getters and setters, each tied to one fixed
 * key, plus a few keys formed by appending a caller's id to a prefix. getInstance hands out one
 * shared manager per Application object, and every accessor goes through its mSp. Setters use
 * apply, which updates the in-memory values at once and writes the file in the background, so a
 * get right after a set already sees the new value. Fallbacks differ by key: several flags default
 * to true and the play speed to 1.0f, so a missing value means whatever that getter passes as its
 * default.
 */
package com.letv.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.letv.core.BaseApplication;

/**
 * The client's settings and the logged-in user's data, kept in one SharedPreferences file so they
 * survive a restart. A user counts as logged in while a login token (sso_tk) is stored.
 */
public class PreferencesManager {

    /**
     * Public so other code can open the same file by name. Changing it would start from an empty
     * file and leave every stored value behind.
     */
    public static final String PREFERENCES_NAME = "letv_preferences";

    /**
     * This and the next three are prefixes that have the caller's id appended. Ad type 7 reads and
     * writes ad_cooling_time_7, so each id keeps its own value.
     */
    private static final String KEY_AD_COOLING_TIME = "ad_cooling_time_";
    private static final String KEY_SHOW_AD_GOLD = "show_ad_gold_";
    private static final String KEY_PLUGIN_INSTALLED = "plugin_installed_";
    private static final String KEY_PLAY_BY_TICKET_TIME = "play_by_ticket_time_";
    /**
     * Holds the search box words as one string, which getSearchWordsInfo splits on the pipe
     * character.
     */
    private static final String KEY_SEARCH_WORDS = "search_words";
    /**
     * isLogin tests only this key. Storing an empty token therefore reads as logged out while the
     * other user keys keep their values.
     */
    private static final String KEY_SSO_TK = "sso_tk";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Backs both getUserName and getNickName, so the two return the same value.
     */
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_HEAD_IMAGE = "user_head_image";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_USER_INTRO = "user_intro";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_IS_VIP = "is_vip";
    /**
     * Read by both getDorteToVip and isDorteToVip and written by setIsDorteToVip.
     */
    private static final String KEY_DORTE_VIP = "dorte_vip";
    /**
     * The VIP days and both subscribe flags are only read in this class. Until they are stored,
     * they return 0 and false.
     */
    private static final String KEY_VIP_LASTDAYS = "vip_lastdays";
    private static final String KEY_VIP_NORMAL_SUBSCRIBE = "vip_normal_subscribe";
    private static final String KEY_VIP_SUPER_SUBSCRIBE = "vip_super_subscribe";
    private static final String KEY_AGREE_PRIVACY_PROTOCOL = "agree_privacy_protocol";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_FIRST_INSTALL_TIME = "first_install_time";
    private static final String KEY_LISTEN_MODE = "listen_mode";
    private static final String KEY_ALBUM_PLAY_SPEED = "album_play_speed";
    private static final String KEY_BRITNESS = "britness";
    private static final String KEY_STATISTICS_ACRANK = "statistics_acrank";
    private static final String KEY_SKIP = "skip";
    private static final String KEY_SHOW_3G_DIALOG = "show_3g_dialog";
    private static final String KEY_PLAY_LEVEL = "play_level";
    private static final String KEY_COPYRIGHT = "copyright";
    private static final String KEY_DLNA = "dlna";
    private static final String KEY_WEB_APP_ENABLE = "web_app_enable";
    private static final String KEY_SOFT_KEYBOARD_HEIGHT = "soft_keyboard_height";
    private static final String KEY_CURRENT_DOWNLOAD_STREAM = "current_download_stream";
    private static final String KEY_MAX_DOWNLOAD_NUM = "max_download_num";
    private static final String KEY_ALLOW_MOBILE_NETWORK = "allow_mobile_network";
    private static final String KEY_HOT_AUTO_PLAY = "hot_auto_play";
    private static final String KEY_WEB_AUTO_PLAY = "web_auto_play";
    private static final String KEY_WEB_AUTO_FULL = "web_auto_full";
    private static final String KEY_INIT_QB_SDK = "init_qb_sdk";
    private static final String KEY_HAS_DO_NOTCH = "has_do_notch";
    private static final String KEY_NOTCH_DISPLAY_P = "notch_display_p";
    private static final String KEY_FIRST_FOLLOW_TIPS = "first_follow_tips";
    private static final String KEY_FIRST_VOTE = "first_vote";
    private static final String KEY_COMMENT_LIKE_DIALOG_SHOWN = "comment_like_dialog_shown";
    private static final String KEY_THE_FIRST_USER = "the_first_user";
    private static final String KEY_HAS_SHOW_SECOND_RECIEVE_VIP = "has_show_second_recieve_vip";
    private static final String KEY_HAS_DISCOUNT_ITEMS = "has_discount_items";
    private static final String KEY_IS_PUSH = "is_push";
    private static final String KEY_NEW_CORE_ENABLE = "new_core_enable";
    private static final String KEY_CARRIER_FLOW_ENABLED = "carrier_flow_enabled";
    private static final String KEY_DO_HEAD_TYPE = "do_head_type";
    private static final String KEY_ZHONGCHAO_SHARE_WEB = "zhongchao_share_web";
    private static final String KEY_CHANNEL_RECOMMEND_SWITCH = "channel_recommend_switch";
    private static final String KEY_HALF_BANNER_AD_ENABLE = "half_banner_ad_enable";
    private static final String KEY_HP_PLAY_DLNA_ENABLE = "hp_play_dlna_enable";
    private static final String KEY_LZX_ENABLE = "lzx_enable";
    private static final String KEY_IREADER_ENABLE = "ireader_enable";
    private static final String KEY_SHANNING_ENABLE = "shanning_enable";
    private static final String KEY_JILI_AUTO_CLOSE = "jili_auto_close";
    private static final String KEY_PAGECARD_GIF = "pagecard_gif";
    private static final String KEY_SHARE_WORDS = "share_words";
    private static final String KEY_HOME_ZQGL_URL = "home_zqgl_url";
    private static final String KEY_LAZY_COOKIE = "lazy_cookie";
    private static final String KEY_JPUSH_REGISTRATION_ID = "jpush_registration_id";
    private static final String KEY_LETV_OAID = "letv_oaid";
    private static final String KEY_NEW_USER_REWARD = "new_user_reward";
    private static final String KEY_TABLE_COIN_BALL_TIME = "table_coin_ball_time";
    private static final String KEY_LEJWORK_ENABLE = "lejwork_enable";
    private static final String KEY_LEJWELFARE_ENABLE = "lejwelfare_enable";
    private static final String KEY_MUSHROOM_ENABLE = "mushroom_enable";
    private static final String KEY_XW_ENABLE = "xw_enable";
    private static final String KEY_PRIROVEL_ENABLE = "prirovel_enable";
    private static final String KEY_KAIPING_ENABLE = "kaiping_enable";
    private static final String KEY_REWARD_AD_DIALOG_ENABLE = "reward_ad_dialog_enable";
    private static final String KEY_GAME_ICON_ENABLE = "game_icon_enable";
    private static final String KEY_THIRD_AD_ENABLE = "third_ad_enable";
    private static final String KEY_REWARD_AD_ENABLE = "reward_ad_enable";
    private static final String KEY_SPLASH_AD_POSID = "splash_ad_posid";
    private static final String KEY_EXIT_APP_AD_POSID = "exit_app_ad_posid";
    private static final String KEY_FRONT_FEED_AD_POSID = "front_feed_ad_posid";
    private static final String KEY_FRONT_HALF_AD_POSID = "front_half_ad_posid";
    private static final String KEY_FRONT_DARK_AD_POSID = "front_dark_ad_posid";
    private static final String KEY_END_FEED_AD_POSID = "end_feed_ad_posid";
    private static final String KEY_END_HALF_AD_POSID = "end_half_ad_posid";
    private static final String KEY_END_DARK_AD_POSID = "end_dark_ad_posid";
    private static final String KEY_REWARD_AD_POSID = "reward_ad_posid";
    /**
     * Stored as a string whose default is "0", unlike the other ad strings, which default to
     * empty.
     */
    private static final String KEY_FRONT_AD_TIME = "front_ad_time";
    private static final String KEY_FRONT_AD_APPER_YZ = "front_ad_apper_yz";
    /**
     * Unlike front_ad_apper_yz, this count is not removed by clearThirdAdData and outlives it.
     */
    private static final String KEY_FRONT_AD_APPER_YZ_COUNT = "front_ad_apper_yz_count";
    private static final String KEY_GAME_REWARD_AD_SCORE = "game_reward_ad_score";
    private static final String KEY_GAME_REWARD_AD_COIN = "game_reward_ad_coin";
    private static final String KEY_GAME_REWARD_AD_ENERGY = "game_reward_ad_energy";
    private static final String KEY_GAME_REWARD_AD_VIP = "game_reward_ad_vip";
    private static final String KEY_GAME_REWARD_AD_OFFLINE = "game_reward_ad_offline";

    /**
     * Returns an empty string, not null, when no token is stored.
     */
    public String getSso_tk() {
        return mSp.getString(KEY_SSO_TK, "");
    }

    /**
     * Passing null removes the key, which isLogin then reads the same way as an empty token.
     */
    public void setSso_tk(String value) {
        mSp.edit().putString(KEY_SSO_TK, value).apply();
    }

    public String getUserId() {
        return mSp.getString(KEY_USER_ID, "");
    }

    public void setUserId(String value) {
        mSp.edit().putString(KEY_USER_ID, value).apply();
    }

    public String getUserName() {
        return mSp.getString(KEY_USER_NAME, "");
    }

    /**
     * Reads the same key and default as getUserName; no separate nickname is kept.
     */
    public String getNickName() {
        return mSp.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String value) {
        mSp.edit().putString(KEY_USER_NAME, value).apply();
    }

    public String getUserHeadImage() {
        return mSp.getString(KEY_USER_HEAD_IMAGE, "");
    }

    public void setUserHeadImage(String value) {
        mSp.edit().putString(KEY_USER_HEAD_IMAGE, value).apply();
    }

    public String getUserMobile() {
        return mSp.getString(KEY_USER_MOBILE, "");
    }

    public void setUserMobile(String value) {
        mSp.edit().putString(KEY_USER_MOBILE, value).apply();
    }

    public String getUserIntro() {
        return mSp.getString(KEY_USER_INTRO, "");
    }

    public void setUserIntro(String value) {
        mSp.edit().putString(KEY_USER_INTRO, value).apply();
    }

    /**
     * An empty string until the gender has been stored under this key.
     */
    public String getUserGender() {
        return mSp.getString(KEY_USER_GENDER, "");
    }

    /** The user has bound a phone: the login saved the account's mobile. */
    public boolean getUserPhoneNumberBindState() {
        return !TextUtils.isEmpty(getUserMobile());
    }

    public boolean isVip() {
        return mSp.getBoolean(KEY_IS_VIP, false);
    }

    /**
     * Same key and default as isDorteToVip, so either name gives the same answer.
     */
    public boolean getDorteToVip() {
        return mSp.getBoolean(KEY_DORTE_VIP, false);
    }

    public boolean isDorteToVip() {
        return mSp.getBoolean(KEY_DORTE_VIP, false);
    }

    public void setIsDorteToVip(boolean value) {
        mSp.edit().putBoolean(KEY_DORTE_VIP, value).apply();
    }

    /**
     * Stored as a long; 0 when never written.
     */
    public long getLastdays() {
        return mSp.getLong(KEY_VIP_LASTDAYS, 0L);
    }

    public boolean getNormalIsSubscribe() {
        return mSp.getBoolean(KEY_VIP_NORMAL_SUBSCRIBE, false);
    }

    public boolean getSuperIsSubscribe() {
        return mSp.getBoolean(KEY_VIP_SUPER_SUBSCRIBE, false);
    }

    /**
     * Defaults to false, so a fresh install reads as not yet agreed until true is stored.
     */
    public boolean getAgreePrivacyProtocol() {
        return mSp.getBoolean(KEY_AGREE_PRIVACY_PROTOCOL, false);
    }

    public void setAgreePrivacyProtocol(boolean value) {
        mSp.edit().putBoolean(KEY_AGREE_PRIVACY_PROTOCOL, value).apply();
    }

    /**
     * app_version_code and version_code, read by the next getter, are separate keys. Each defaults
     * to 0 on its own.
     */
    public int getAppVersionCode() {
        return mSp.getInt(KEY_APP_VERSION_CODE, 0);
    }

    public int getVersionCode() {
        return mSp.getInt(KEY_VERSION_CODE, 0);
    }

    public long getFirstInstallTime() {
        return mSp.getLong(KEY_FIRST_INSTALL_TIME, 0L);
    }

    public boolean getListenModeEnable() {
        return mSp.getBoolean(KEY_LISTEN_MODE, false);
    }

    public void setListenMode(boolean value) {
        mSp.edit().putBoolean(KEY_LISTEN_MODE, value).apply();
    }

    /**
     * Falls back to 1.0f when nothing is stored. The float comes back exactly as written, with no
     * range check in this class.
     */
    public float getAlbumPlaySpeed() {
        return mSp.getFloat(KEY_ALBUM_PLAY_SPEED, 1.0f);
    }

    public void setAlbumPlaySpeed(float value) {
        mSp.edit().putFloat(KEY_ALBUM_PLAY_SPEED, value).apply();
    }

    /**
     * Defaults to 0f and is stored without clamping, so the range is whatever callers write.
     */
    public float getBritness() {
        return mSp.getFloat(KEY_BRITNESS, 0f);
    }

    public void setBritness(float value) {
        mSp.edit().putFloat(KEY_BRITNESS, value).apply();
    }

    public int getStatisticsAcrank() {
        return mSp.getInt(KEY_STATISTICS_ACRANK, 0);
    }

    public void setStatisticsAcrank(int value) {
        mSp.edit().putInt(KEY_STATISTICS_ACRANK, value).apply();
    }

    public boolean isSkip() {
        return mSp.getBoolean(KEY_SKIP, false);
    }

    public void setSkip(boolean value) {
        mSp.edit().putBoolean(KEY_SKIP, value).apply();
    }

    /**
     * Only written in this class; no getter here reads show_3g_dialog.
     */
    public void setShow3gDialog(boolean value) {
        mSp.edit().putBoolean(KEY_SHOW_3G_DIALOG, value).apply();
    }

    public int getPlayLevel() {
        return mSp.getInt(KEY_PLAY_LEVEL, 0);
    }

    public void setPlayLevel(int value) {
        mSp.edit().putInt(KEY_PLAY_LEVEL, value).apply();
    }

    public int getCopyright() {
        return mSp.getInt(KEY_COPYRIGHT, 0);
    }

    public int getDlna() {
        return mSp.getInt(KEY_DLNA, 0);
    }

    public int getWebAppEnable() {
        return mSp.getInt(KEY_WEB_APP_ENABLE, 0);
    }

    /**
     * Starts at 0, so callers see no stored height until a value is saved under this key.
     */
    public int getSoftKeyboardHeight() {
        return mSp.getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0);
    }

    public int getCurrentDownloadStream() {
        return mSp.getInt(KEY_CURRENT_DOWNLOAD_STREAM, 0);
    }

    /**
     * Defaults to 1, unlike every other int setting here, which defaults to 0.
     */
    public int getMaxDownloadNum() {
        return mSp.getInt(KEY_MAX_DOWNLOAD_NUM, 1);
    }

    public boolean isAllowMobileNetwork() {
        return mSp.getBoolean(KEY_ALLOW_MOBILE_NETWORK, false);
    }

    /**
     * Defaults to true, while the two web auto-play flags below default to false.
     */
    public boolean getHotAutoPlay() {
        return mSp.getBoolean(KEY_HOT_AUTO_PLAY, true);
    }

    public boolean getWebAotuPlay() {
        return mSp.getBoolean(KEY_WEB_AUTO_PLAY, false);
    }

    public boolean getWebAotuFull() {
        return mSp.getBoolean(KEY_WEB_AUTO_FULL, false);
    }

    public boolean getinitQbSDK() {
        return mSp.getBoolean(KEY_INIT_QB_SDK, false);
    }

    public boolean hasDoNotch() {
        return mSp.getBoolean(KEY_HAS_DO_NOTCH, false);
    }

    public void setHasDoNotch(boolean value) {
        mSp.edit().putBoolean(KEY_HAS_DO_NOTCH, value).apply();
    }

    public void setNotchDisplayAndroidP(boolean value) {
        mSp.edit().putBoolean(KEY_NOTCH_DISPLAY_P, value).apply();
    }

    /**
     * Reads true on a fresh install and stays so until false is stored through setFirstFollowTips.
     */
    public boolean isFirstFollowTips() {
        return mSp.getBoolean(KEY_FIRST_FOLLOW_TIPS, true);
    }

    public void setFirstFollowTips(boolean value) {
        mSp.edit().putBoolean(KEY_FIRST_FOLLOW_TIPS, value).apply();
    }

    /**
     * Like isFirstFollowTips, true until false is stored.
     */
    public boolean isFirstVote() {
        return mSp.getBoolean(KEY_FIRST_VOTE, true);
    }

    public void setIsFirstVote(boolean value) {
        mSp.edit().putBoolean(KEY_FIRST_VOTE, value).apply();
    }

    /**
     * False until setCommentLikeDialog runs. That setter stores only true, so nothing in this
     * class turns it back to false.
     */
    public boolean getCommentLikeDialogShow() {
        return mSp.getBoolean(KEY_COMMENT_LIKE_DIALOG_SHOWN, false);
    }

    /**
     * Starts true. setTheFirstUser stores false, and no method here restores true.
     */
    public boolean getTheFirstUser() {
        return mSp.getBoolean(KEY_THE_FIRST_USER, true);
    }

    public boolean getHasShowSecondRecieveVip() {
        return mSp.getBoolean(KEY_HAS_SHOW_SECOND_RECIEVE_VIP, false);
    }

    public boolean getHasDiscountItems() {
        return mSp.getBoolean(KEY_HAS_DISCOUNT_ITEMS, false);
    }

    /**
     * Defaults to true, and this class has no setter for is_push.
     */
    public boolean isPush() {
        return mSp.getBoolean(KEY_IS_PUSH, true);
    }

    public boolean isNewCoreEnable() {
        return mSp.getBoolean(KEY_NEW_CORE_ENABLE, false);
    }

    public boolean isCarrierFlowEnabled() {
        return mSp.getBoolean(KEY_CARRIER_FLOW_ENABLED, false);
    }

    public void setIsDoHeadType(boolean value) {
        mSp.edit().putBoolean(KEY_DO_HEAD_TYPE, value).apply();
    }

    public boolean getIsZhongChaoShareWeb() {
        return mSp.getBoolean(KEY_ZHONGCHAO_SHARE_WEB, false);
    }

    public boolean getChannelRecommendSwitch() {
        return mSp.getBoolean(KEY_CHANNEL_RECOMMEND_SWITCH, false);
    }

    public boolean getHalfBannerAdEnable() {
        return mSp.getBoolean(KEY_HALF_BANNER_AD_ENABLE, false);
    }

    public boolean getHpPlayDlnaEnable() {
        return mSp.getBoolean(KEY_HP_PLAY_DLNA_ENABLE, false);
    }

    public boolean getLZXEnable() {
        return mSp.getBoolean(KEY_LZX_ENABLE, false);
    }

    public boolean getIreaderEnable() {
        return mSp.getBoolean(KEY_IREADER_ENABLE, false);
    }

    public boolean getShanningEnable() {
        return mSp.getBoolean(KEY_SHANNING_ENABLE, false);
    }

    public boolean getJiliAutoClose() {
        return mSp.getBoolean(KEY_JILI_AUTO_CLOSE, false);
    }

    public String getPagecardGif() {
        return mSp.getString(KEY_PAGECARD_GIF, "");
    }

    public String getShareWords() {
        return mSp.getString(KEY_SHARE_WORDS, "");
    }

    /**
     * Write-only in this class, like the cookie and push registration setters below.
     */
    public void setHomeZQGLUrl(String value) {
        mSp.edit().putString(KEY_HOME_ZQGL_URL, value).apply();
    }

    public void setLazyCookie(String value) {
        mSp.edit().putString(KEY_LAZY_COOKIE, value).apply();
    }

    public void setJPushRegistrationID(String value) {
        mSp.edit().putString(KEY_JPUSH_REGISTRATION_ID, value).apply();
    }

    public String getLetvOaid() {
        return mSp.getString(KEY_LETV_OAID, "");
    }

    public String getNewUserReward() {
        return mSp.getString(KEY_NEW_USER_REWARD, "");
    }

    public void setNewUserReward(String value) {
        mSp.edit().putString(KEY_NEW_USER_REWARD, value).apply();
    }

    public int getTableCoinBallTime() {
        return mSp.getInt(KEY_TABLE_COIN_BALL_TIME, 0);
    }

    public void setTableCoinBallTime(int value) {
        mSp.edit().putInt(KEY_TABLE_COIN_BALL_TIME, value).apply();
    }

    public boolean lejworkEnable() {
        return mSp.getBoolean(KEY_LEJWORK_ENABLE, false);
    }

    public void setlejworkEnable(boolean value) {
        mSp.edit().putBoolean(KEY_LEJWORK_ENABLE, value).apply();
    }

    public boolean lejwelfareEnable() {
        return mSp.getBoolean(KEY_LEJWELFARE_ENABLE, false);
    }

    public void setlejwelfareEnable(boolean value) {
        mSp.edit().putBoolean(KEY_LEJWELFARE_ENABLE, value).apply();
    }

    public boolean mushRoomEnable() {
        return mSp.getBoolean(KEY_MUSHROOM_ENABLE, false);
    }

    public void setMushRoomEnable(boolean value) {
        mSp.edit().putBoolean(KEY_MUSHROOM_ENABLE, value).apply();
    }

    public boolean xwEnable() {
        return mSp.getBoolean(KEY_XW_ENABLE, false);
    }

    public void setXWEnable(boolean value) {
        mSp.edit().putBoolean(KEY_XW_ENABLE, value).apply();
    }

    public boolean priroVelEnable() {
        return mSp.getBoolean(KEY_PRIROVEL_ENABLE, false);
    }

    public void setPriroVelEnable(boolean value) {
        mSp.edit().putBoolean(KEY_PRIROVEL_ENABLE, value).apply();
    }

    public void setKaipingEnable(boolean value) {
        mSp.edit().putBoolean(KEY_KAIPING_ENABLE, value).apply();
    }

    public boolean getKaipingEnable() {
        return mSp.getBoolean(KEY_KAIPING_ENABLE, false);
    }

    public boolean rewardAdDialogEnable() {
        return mSp.getBoolean(KEY_REWARD_AD_DIALOG_ENABLE, false);
    }

    public void setRewardAdDialogEnable(boolean value) {
        mSp.edit().putBoolean(KEY_REWARD_AD_DIALOG_ENABLE, value).apply();
    }

    public boolean getGameIconEnable() {
        return mSp.getBoolean(KEY_GAME_ICON_ENABLE, false);
    }

    public void setGameIconEnable(boolean value) {
        mSp.edit().putBoolean(KEY_GAME_ICON_ENABLE, value).apply();
    }

    /**
     * This flag and the reward ad flag below are among the keys clearThirdAdData removes, so after
     * a clear both read false again.
     */
    public boolean getThirdAdEnable() {
        return mSp.getBoolean(KEY_THIRD_AD_ENABLE, false);
    }

    public void setThirdAdEnable(boolean value) {
        mSp.edit().putBoolean(KEY_THIRD_AD_ENABLE, value).apply();
    }

    public boolean getRewardAdEnable() {
        return mSp.getBoolean(KEY_REWARD_AD_ENABLE, false);
    }

    public void setRewardAdEnable(boolean value) {
        mSp.edit().putBoolean(KEY_REWARD_AD_ENABLE, value).apply();
    }

    /**
     * Position ids default to an empty string, which is also what they return after
     * clearThirdAdData.
     */
    public String getSplashAdPosid() {
        return mSp.getString(KEY_SPLASH_AD_POSID, "");
    }

    public void setSplashAdPosid(String value) {
        mSp.edit().putString(KEY_SPLASH_AD_POSID, value).apply();
    }

    public String getExitAppAdPosid() {
        return mSp.getString(KEY_EXIT_APP_AD_POSID, "");
    }

    public void setExitAppAdPosid(String value) {
        mSp.edit().putString(KEY_EXIT_APP_AD_POSID, value).apply();
    }

    /**
     * The front feed, half and dark ids are only written in this class. clearThirdAdData removes
     * them with the rest.
     */
    public void setFrontFeedAdPosid(String value) {
        mSp.edit().putString(KEY_FRONT_FEED_AD_POSID, value).apply();
    }

    public void setFrontHalfAdPosid(String value) {
        mSp.edit().putString(KEY_FRONT_HALF_AD_POSID, value).apply();
    }

    public void setFrontDarkAdPosid(String value) {
        mSp.edit().putString(KEY_FRONT_DARK_AD_POSID, value).apply();
    }

    public String getEndFeedAdPosid() {
        return mSp.getString(KEY_END_FEED_AD_POSID, "");
    }

    public void setEndFeedAdPosid(String value) {
        mSp.edit().putString(KEY_END_FEED_AD_POSID, value).apply();
    }

    public String getEndHalfAdPosid() {
        return mSp.getString(KEY_END_HALF_AD_POSID, "");
    }

    public void setEndHalfAdPosid(String value) {
        mSp.edit().putString(KEY_END_HALF_AD_POSID, value).apply();
    }

    public String getEndDarkAdPosid() {
        return mSp.getString(KEY_END_DARK_AD_POSID, "");
    }

    public void setEndDarkAdPosid(String value) {
        mSp.edit().putString(KEY_END_DARK_AD_POSID, value).apply();
    }

    public String getRewardAdPosid() {
        return mSp.getString(KEY_REWARD_AD_POSID, "");
    }

    public void setRewardAdPosid(String value) {
        mSp.edit().putString(KEY_REWARD_AD_POSID, value).apply();
    }

    /**
     * Returns the text "0" when unset or after clearThirdAdData, so a caller that parses it gets a
     * number.
     */
    public String getFrontAdTime() {
        return mSp.getString(KEY_FRONT_AD_TIME, "0");
    }

    public void setFrontAdTime(String value) {
        mSp.edit().putString(KEY_FRONT_AD_TIME, value).apply();
    }

    /**
     * This value is removed by clearThirdAdData, but its count key is not.
     */
    public void setFrontAdApperYZ(String value) {
        mSp.edit().putString(KEY_FRONT_AD_APPER_YZ, value).apply();
    }

    public int getFrontAdApperYZCount() {
        return mSp.getInt(KEY_FRONT_AD_APPER_YZ_COUNT, 0);
    }

    public void setFrontAdApperYZCount(int value) {
        mSp.edit().putInt(KEY_FRONT_AD_APPER_YZ_COUNT, value).apply();
    }

    /**
     * The five game reward values are strings that default to empty, and clearThirdAdData removes
     * all five.
     */
    public String getGameRewardAdScore() {
        return mSp.getString(KEY_GAME_REWARD_AD_SCORE, "");
    }

    public void setGameRewardAdScore(String value) {
        mSp.edit().putString(KEY_GAME_REWARD_AD_SCORE, value).apply();
    }

    public String getGameRewardAdCoin() {
        return mSp.getString(KEY_GAME_REWARD_AD_COIN, "");
    }

    public void setGameRewardAdCoin(String value) {
        mSp.edit().putString(KEY_GAME_REWARD_AD_COIN, value).apply();
    }

    public String getGameRewardAdEnergy() {
        return mSp.getString(KEY_GAME_REWARD_AD_ENERGY, "");
    }

    public void setGameRewardAdEnergy(String value) {
        mSp.edit().putString(KEY_GAME_REWARD_AD_ENERGY, value).apply();
    }

    public String getGameRewardAdVip() {
        return mSp.getString(KEY_GAME_REWARD_AD_VIP, "");
    }

    public void setGameRewardAdVip(String value) {
        mSp.edit().putString(KEY_GAME_REWARD_AD_VIP, value).apply();
    }

    public String getGameRewardAdOffline() {
        return mSp.getString(KEY_GAME_REWARD_AD_OFFLINE, "");
    }

    public void setGameRewardAdOffline(String value) {
        mSp.edit().putString(KEY_GAME_REWARD_AD_OFFLINE, value).apply();
    }


    /**
     * Touched only in getInstance, whose class-level lock stops two threads from building separate
     * managers at once.
     */
    private static PreferencesManager sInstance;

    /**
     * Compared by identity in getInstance, and used by isTestApi to open a second preferences
     * file.
     */
    private final Context mContext;
    private final SharedPreferences mSp;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private PreferencesManager(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app. It is opened once per manager and reused by
        // every accessor.
        mSp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The manager of the running Application (a new one when the Application is new). */
    public static synchronized PreferencesManager getInstance() {
        Context app = BaseApplication.getInstance();
        // Identity, not equals, decides whether the manager is rebuilt. A null Application makes
        // the constructor throw NullPointerException when it calls getSharedPreferences.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferencesManager(app);
        }
        return sInstance;
    }

    public boolean isLogin() {
        // Goes through getSso_tk, so a stored empty string and a removed key both give false.
        return !TextUtils.isEmpty(getSso_tk());
    }

    /** Milliseconds an ad of this type stays hidden after being closed; 0 when never set. */
    public int getAdCoolingTime(String adTypeId) {
        // Plain string concatenation builds the key: id "3" reads ad_cooling_time_3, and a null id
        // reads ad_cooling_time_null.
        return mSp.getInt(KEY_AD_COOLING_TIME + adTypeId, 0);
    }

    public void setAdCoolingTime(String adTypeId, int millis) {
        // Overwrites only this id's value; other ad types keep their own cooling times.
        mSp.edit().putInt(KEY_AD_COOLING_TIME + adTypeId, millis).apply();
    }

    /** Whether the coin icon of an ad type shows; on until turned off. */
    public boolean getShowAdGoldEnable(String adTypeId) {
        // The key is show_ad_gold_ plus the id, for example show_ad_gold_3, so each ad type is
        // switched separately.
        return mSp.getBoolean(KEY_SHOW_AD_GOLD + adTypeId, true);
    }

    public void setShowAdGoldEnable(String adTypeId, boolean enable) {
        mSp.edit().putBoolean(KEY_SHOW_AD_GOLD + adTypeId, enable).apply();
    }

    public boolean getPluginInstallState(String pluginName) {
        // An unknown plugin name reads false, since nothing is stored under its key.
        return mSp.getBoolean(KEY_PLUGIN_INSTALLED + pluginName, false);
    }

    public void setPlayByTicketTime(String id, long time) {
        // Stored as a long under play_by_ticket_time_ plus the id. Each id gets its own key, so
        // saving for one id leaves the others untouched.
        mSp.edit().putLong(KEY_PLAY_BY_TICKET_TIME + id, time).apply();
    }

    /** The search box's words: {word, ref, type}; empty strings until the server sends them. */
    public String[] getSearchWordsInfo() {
        // Starts with three empty strings, so parts missing from the saved text stay empty rather
        // than null.
        String[] words = {"", "", ""};
        String saved = mSp.getString(KEY_SEARCH_WORDS, "");
        if (!TextUtils.isEmpty(saved)) {
            // The pipe is escaped because split takes a regex. Limit -1 keeps trailing empty
            // fields, so "a||" gives {"a", "", ""}.
            String[] parts = saved.split("\\|", -1);
            // Copies at most three parts. "a|b" gives {"a", "b", ""}, and "a|b|c|d" keeps "a",
            // "b", "c" and drops "d".
            System.arraycopy(parts, 0, words, 0, Math.min(parts.length, words.length));
        }
        return words;
    }

    public void setCommentLikeDialog() {
        mSp.edit().putBoolean(KEY_COMMENT_LIKE_DIALOG_SHOWN, true).apply();
    }

    public void setTheFirstUser() {
        mSp.edit().putBoolean(KEY_THE_FIRST_USER, false).apply();
    }

    /** The settings page's test-server switch (sharepref_settings/api_level 0). */
    public boolean isTestApi() {
        // Opens a file other than mSp. api_level defaults to 1, so only a stored 0 counts as test,
        // and any other value, such as 2, does not.
        return mContext.getSharedPreferences("sharepref_settings", Context.MODE_PRIVATE).getInt("api_level", 1) == 0;
    }

    /** Drops the ad switches and position ids of the last /v1/app/config answer. */
    public void clearThirdAdData() {
        // All removals go through one editor and one apply, so they take effect together.
        // Afterwards the getters fall back to false, empty strings, and "0" for the front ad time.
        mSp.edit()
                .remove(KEY_THIRD_AD_ENABLE)
                .remove(KEY_REWARD_AD_ENABLE)
                .remove(KEY_SPLASH_AD_POSID)
                .remove(KEY_EXIT_APP_AD_POSID)
                .remove(KEY_FRONT_FEED_AD_POSID)
                .remove(KEY_FRONT_HALF_AD_POSID)
                .remove(KEY_FRONT_DARK_AD_POSID)
                .remove(KEY_END_FEED_AD_POSID)
                .remove(KEY_END_HALF_AD_POSID)
                .remove(KEY_END_DARK_AD_POSID)
                .remove(KEY_REWARD_AD_POSID)
                .remove(KEY_FRONT_AD_TIME)
                .remove(KEY_FRONT_AD_APPER_YZ)
                .remove(KEY_GAME_REWARD_AD_SCORE)
                .remove(KEY_GAME_REWARD_AD_COIN)
                .remove(KEY_GAME_REWARD_AD_ENERGY)
                .remove(KEY_GAME_REWARD_AD_VIP)
                .remove(KEY_GAME_REWARD_AD_OFFLINE)
                .apply();
    }
}
