package com.welnemex.sdk.core.config;

/**
 * Switches for the SDK's optional reports. Both CDN reports are on.
 */
public class RequestControl {

    public static boolean cdnResourcesTimeoutReport = true;
    public static boolean cdnResourcesErrorReport = true;

    private RequestControl() {
    }
}
