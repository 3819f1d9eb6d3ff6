package com.welnemex.sdk.core.data.info;

/**
 * The logged-in user. A login sets the user id.
 */
public class SdkUserInfo {

    private static final SdkUserInfo instance = new SdkUserInfo();
    private volatile String userId;

    private SdkUserInfo() {
    }

    public static SdkUserInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
