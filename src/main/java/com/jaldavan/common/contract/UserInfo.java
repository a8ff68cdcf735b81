/*
 * Keeps the user's id, token and profile fields in a single instance created when the class loads.
 * Every caller reaches it through getInstance, so a setter call changes what all readers see. The
 * fields stay null until they are set.
 */
package com.jaldavan.common.contract;

/**
 * The logged-in user's profile, one shared instance.
 */
public class UserInfo {

    /**
     * Eagerly built, so getInstance never returns null and needs no lock.
     */
    private static final UserInfo sInstance = new UserInfo();

    private String uuid;
    private String accessToken;
    private String sex;
    private String avatarRemoteUrl;
    private String name;

    public static UserInfo getInstance() {
        return sInstance;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarRemoteUrl() {
        return avatarRemoteUrl;
    }

    public void setAvatarRemoteUrl(String avatarRemoteUrl) {
        this.avatarRemoteUrl = avatarRemoteUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
