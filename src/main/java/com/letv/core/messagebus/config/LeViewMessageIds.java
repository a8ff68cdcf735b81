/*
 * Defines thirty string identifiers for messages, each a public constant whose value is a
 * lower-case key starting with "msg_". All thirty values are distinct, so no two constants name
 * the same message. Messages are matched by the string value, not the field name, so a sender and
 * a receiver must use the same value for a message to reach its handler.
 */
package com.letv.core.messagebus.config;

public class LeViewMessageIds {
    public static final String MSG_MAIN_SIGN_SHOW = "msg_main_sign_show";
    public static final String MSG_MAIN_SIGN_DISMISS = "msg_main_sign_dismiss";
    public static final String MSG_SIGN_LOAD_ANIM = "msg_sign_load_anim";
    /**
     * The value here is "msg_task_post_start", so matching code must use that key.
     */
    public static final String MSG_TASK_POST_SUCCESS = "msg_task_post_start";
    public static final String MSG_DOUBLE_SIGN = "msg_double_sign";
    public static final String MSG_TASK_SUBMIT_SUCCESS = "msg_task_submit_success";
    public static final String MSG_MAKE_MONEY_FRESH = "msg_make_money_fresh";
    public static final String MSG_UPDATE_SUBMIT_TASK_COUNT = "msg_update_submit_task_count";
    public static final String MSG_UPDATE_VIP_DIALOG_COUNT = "msg_update_vip_dialog_count";
    public static final String MSG_UPDATE_TIMER = "msg_update_timer";
    /**
     * "msg_login" is a distinct key from "msg_login_with_from" and "msg_login_cancle" below; only
     * exact string matches link them.
     */
    public static final String MSG_LOGIN = "msg_login";
    public static final String MSG_WEBVIEW_BOTTOM = "msg_webview_bottom";
    public static final String MSG_UPDATE_APPEAL_TASK_COUNT = "msg_update_appeal_task_count";
    /**
     * The value is "msg_agree_privacy_protocol"; the field name is spelled differently.
     */
    public static final String MSG_AGREE_PRIVACYP_ROTOCOL = "msg_agree_privacy_protocol";
    public static final String MSG_CANCEL_UPGRADE = "msg_cancel_upgrade";
    public static final String MSG_TASK_PAGE_TAB = "msg_task_page_tab";
    /**
     * Separate from MSG_TASK_PAGE_TAB above; the two keys differ only by the "_tab" suffix.
     */
    public static final String MSG_TASK_PAGE = "msg_task_page";
    public static final String MSG_BACK_KEY = "msg_back_key";
    public static final String MSG_FRIENDS_CIRCLE_FRESH = "msg_friends_circle_fresh";
    public static final String MSG_NETWORK_STATUS = "msg_network_status";
    public static final String MSG_OPEN_SELECT_DIALOG = "msg_open_select_dialog";
    public static final String MSG_HOME_TAB = "msg_home_tab";
    public static final String MSG_MAKE_MONEY_PAY_RESULT = "msg_make_money_pay_result";
    public static final String MSG_LOGIN_WITH_FROM = "msg_login_with_from";
    public static final String MSG_LOGIN_CANCLE = "msg_login_cancle";
    public static final String MSG_GAME_TAB = "msg_game_tab";
    public static final String MSG_GAME_REWARD_AD = "msg_game_reward_ad";
    public static final String MSG_GAME_LOAD_MY_INVITER = "msg_game_load_my_inviter";
    /**
     * The value is "msg_game_invite_success", which does not match the field name word for word.
     */
    public static final String MSG_GAME_INVITER_SUCCESS = "msg_game_invite_success";
    public static final String MSG_GAME_PAY_SUCCESS = "msg_game_pay_success";
}
