package com.welnemex.sdk.frame.data.entity;

import android.content.Context;

import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.IpAddressInfo;
import com.welnemex.sdk.frame.util.NetUtil;

/**
 * CDN load reports, sent to the CDN log host.
 */
public class CdnInfoEntity {

    /**
     * Each url goes with the address of its host, so building a request blocks on DNS: build it
     * off the main thread.
     */
    public static class Request extends NetUtil.Request {

        /** Urls that took too long to load. */
        public Request(Context ctx, String[] urls) {
            super(GameConfig.getCdnLogHost() + "cdn/timeout");
            for (String url : urls) {
                putUrl(url);
            }
        }

        /** A url that failed to load, with the caller's extra data. */
        public Request(Context ctx, String url, String extData) {
            super(GameConfig.getCdnLogHost() + "cdn/error");
            putUrl(url);
            put("extData", extData);
        }

        private void putUrl(String url) {
            put("url", url);
            put("ip", IpAddressInfo.getHostIpByHostName(url));
        }
    }
}
