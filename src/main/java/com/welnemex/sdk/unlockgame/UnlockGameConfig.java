/*
 * Fills an IConfig with this SDK variant's fixed values in its constructor: the config and
 * data-protection key names, storage directory and file names, a domain list, the name the web
 * JavaScript interface is exposed under, and the base urls of its API, CDN log, assistant,
 * feedback, bulletin and pay hosts and its web login page.
 */
package com.welnemex.sdk.unlockgame;

import com.welnemex.sdk.frame.IConfig;

public class UnlockGameConfig extends IConfig {

    public UnlockGameConfig() {
        setSdkConfigName("unlockgame-sdkconfig");
        setLocaldataProtectionKey("LOCALDATA_PROTECTION_KEY");

        setExternalStorageDirectory("unlock");
        setSdkDirectoryName("com.unlock.sdk");

        setSdkGuestOpenIdFileName("unlock_sdk_guest_openid");
        setSdkAccountInfoFileName("unlock_sdk_accountinfo");
        setSdkGoogleOrderFileName("unlock_sdk_googleorder");
        setSdkLogFileName("unlock_sdk_log");

        addSdkDoMainList("api.vendor-one.example", "api.vendor-two.example", "www.vendor-one.example");
        setSdkWebJSInterfaceExposeName("vsdk");

        setApiHost("https://api.vendor-two.example/");
        setCdnLogHost("https://cdnlog.vendor-two.example/");
        setGamHost("https://assistant.vendor-two.example/");
        setFeedbackHost("https://feedback.vendor-two.example/");
        setBulletinHost("https://assistant.vendor-two.example/");
        setUGCoinHost("https://pay.vendor-two.example/");
        setWebLoginUrl("https://cdn.vendor-two.example/html/sdklogin.html");
    }

}
