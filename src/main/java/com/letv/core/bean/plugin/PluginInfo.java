/*
 * Describes one downloadable plugin and decides, from the current network, whether it may be
 * downloaded and how it is started. updateCondition picks the kinds of network a download may use.
 * wifiPolicy and operatorsPolicy are four-character flag strings: the one for the current network
 * is read at the private position constants. state and userCancel are volatile, so a write made on
 * one thread is seen by others.
 */
package com.letv.core.bean.plugin;

import android.text.TextUtils;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.utils.NetworkUtils;

public class PluginInfo implements LetvBaseBean {

    public static final String LIST = "list";

    /**
     * Indexes into the four-character policy strings; each position holds '1' when that mode is
     * on.
     */
    private static final int WITH_START = 0;
    private static final int WITH_START_DIALOG = 1;
    private static final int TRIGGER = 2;
    private static final int TRIGGER_DIALOG = 3;
    /**
     * 插件id
     */
    public String id = "";

    /**
     * 插件地址
     */
    public String url;

    /**
     * 插件名称
     */
    public String name;

    /**
     * 插件创建时间
     */
    public String createTime;

    /**
     * 插件更新时间
     */
    public String updateTime;

    /**
     * 插件版本
     */
    public String version = "";

    /**
     * 插件大小
     */
    public long size;

    /**
     * 插件MD5值
     */
    public String md5;

    public String pluginUpdate;

    public String updateCondition;

    /**
     * 根据列表显示顺序 依次为 0：应用启动 1：应用启动弹窗询问 2：应用用某个功能时触发 3：应用用某个功能时触发弹窗询问
     */
    public String wifiPolicy;

    /**
     * 根据列表显示顺序 依次为 0：应用启动 1：应用启动弹窗询问 2：应用用某个功能时触发 3：应用用某个功能时触发弹窗询问
     */
    public String operatorsPolicy;

    public volatile PluginInfo.State state = PluginInfo.State.ORIGIN;

    public enum State {
        ORIGIN, DOWNLOADING, SUCCESS, ERROR
    }

    public volatile boolean userCancel = false;

    /**
     * Needs an available network. "1" allows any network, "2" only Wi-Fi, "3" only mobile. An
     * empty value or any other value gives false.
     */
    public boolean ableNetworkDown() {
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(updateCondition)) {
            switch (updateCondition) {
                case "1":
                    return true;
                case "2":
                    return NetworkUtils.isWifi();
                case "3":
                    return NetworkUtils.isMobileNetwork();
                default:
                    break;
            }
        }
        return false;
    }

    public boolean supportWithAppStart() {
        return getAblePosition(WITH_START);
    }

    public boolean supportTrigger() {
        return getAblePosition(TRIGGER);
    }

    /**
     * Reads the dialog flag only for the mode that applies, checking app start first. On Wi-Fi,
     * "1100" gives true through app start; "0011" gives true through trigger; "1000" gives false.
     */
    public boolean needDialog() {
        if (supportWithAppStart()) {
            return getAblePosition(WITH_START_DIALOG);
        } else if (supportTrigger()) {
            return getAblePosition(TRIGGER_DIALOG);
        }
        return false;
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isForceUpdate() {
        return "1".equals(pluginUpdate);
    }

    /**
     * Wi-Fi is checked first, so operatorsPolicy is used only when not on Wi-Fi. A policy string
     * whose length is not exactly 4 gives false, as does having neither network. For example,
     * "0010" gives true at TRIGGER (2).
     */
    private boolean getAblePosition(int position) {
        if (NetworkUtils.isWifi()) {
            return !TextUtils.isEmpty(wifiPolicy) && wifiPolicy.length() == 4 && wifiPolicy.toCharArray()[position] == '1';
        }
        if (NetworkUtils.isMobileNetwork()) {
            return !TextUtils.isEmpty(operatorsPolicy) && operatorsPolicy.length() == 4 && operatorsPolicy.toCharArray()[position] == '1';
        }
        return false;
    }
}
