/*
 * Holds one flavour's SDK settings as mutable strings plus a domain list, which the subclass
 * constructor fills and GameConfig reads. No setter checks or copies its value: null is stored as
 * given, and a second call replaces the first. GameConfig keeps this object itself and forwards
 * each host read to it, so a host changed after GameConfig.init is seen by the next request that
 * is built.
 */
package com.welnemex.sdk.frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings that an SDK flavour fills in its constructor: the name of its settings asset, local
 * file names, storage folder, domain list and service hosts. GameConfig holds the one in use.
 */
public abstract class IConfig {

    /**
     * GameConfig.init opens this asset once and parses it as JSON, so changing the name after init
     * has no effect.
     */
    private String sdkConfigName;
    private String localdataProtectionKey;
    private String externalStorageDirectory;
    private String sdkDirectoryName;
    private String sdkGuestOpenIdFileName;
    private String sdkAccountInfoFileName;
    private String sdkGoogleOrderFileName;
    private String sdkLogFileName;
    private String sdkWebJSInterfaceExposeName;
    private String apiHost;
    private String cdnLogHost;
    private String gamHost;
    private String feedbackHost;
    private String bulletinHost;
    private String ugCoinHost;
    private String webLoginUrl;
    /**
     * Final and never reset, so the list only grows from empty.
     */
    private final List<String> sdkDoMainList = new ArrayList<>();

    public void setSdkConfigName(String sdkConfigName) {
        this.sdkConfigName = sdkConfigName;
    }

    public String getSdkConfigName() {
        return sdkConfigName;
    }

    public void setLocaldataProtectionKey(String localdataProtectionKey) {
        this.localdataProtectionKey = localdataProtectionKey;
    }

    public void setExternalStorageDirectory(String externalStorageDirectory) {
        this.externalStorageDirectory = externalStorageDirectory;
    }

    public void setSdkDirectoryName(String sdkDirectoryName) {
        this.sdkDirectoryName = sdkDirectoryName;
    }

    public void setSdkGuestOpenIdFileName(String sdkGuestOpenIdFileName) {
        this.sdkGuestOpenIdFileName = sdkGuestOpenIdFileName;
    }

    public void setSdkAccountInfoFileName(String sdkAccountInfoFileName) {
        this.sdkAccountInfoFileName = sdkAccountInfoFileName;
    }

    public void setSdkGoogleOrderFileName(String sdkGoogleOrderFileName) {
        this.sdkGoogleOrderFileName = sdkGoogleOrderFileName;
    }

    public void setSdkLogFileName(String sdkLogFileName) {
        this.sdkLogFileName = sdkLogFileName;
    }

    /**
     * Appends in argument order and keeps duplicates: adding the same domain twice lists it twice,
     * and a call with no arguments adds nothing.
     */
    public void addSdkDoMainList(String... domains) {
        sdkDoMainList.addAll(Arrays.asList(domains));
    }

    public void setSdkWebJSInterfaceExposeName(String sdkWebJSInterfaceExposeName) {
        this.sdkWebJSInterfaceExposeName = sdkWebJSInterfaceExposeName;
    }

    /**
     * Request paths are appended straight to this value, so it must end with a slash: a host h/
     * gives h/ads/report for LogReportControl.
     */
    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    /**
     * CdnInfoEntity appends cdn/timeout or cdn/error to this host.
     */
    public void setCdnLogHost(String cdnLogHost) {
        this.cdnLogHost = cdnLogHost;
    }

    public String getCdnLogHost() {
        return cdnLogHost;
    }

    public void setGamHost(String gamHost) {
        this.gamHost = gamHost;
    }

    public void setFeedbackHost(String feedbackHost) {
        this.feedbackHost = feedbackHost;
    }

    public void setBulletinHost(String bulletinHost) {
        this.bulletinHost = bulletinHost;
    }

    /**
     * RechargeControl appends onestore/reissue to this host.
     */
    public void setUGCoinHost(String ugCoinHost) {
        this.ugCoinHost = ugCoinHost;
    }

    public String getUGCoinHost() {
        return ugCoinHost;
    }

    public void setWebLoginUrl(String webLoginUrl) {
        this.webLoginUrl = webLoginUrl;
    }
}
