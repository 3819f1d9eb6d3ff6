package com.welnemex.sdk.core.control;

import android.content.Context;

import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.util.NetUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the SDK's events to the API host, one at a time and in order, off the main thread.
 */
public class LogReportControl {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LogReportControl() {
    }

    /** Reports an ad event of one network and placement, with the user id. */
    public static void reportAds(Context ctx, String network, String placementId, String event, int state) {
        final NetUtil.Request request = new NetUtil.Request(GameConfig.getApiHost() + "ads/report")
                .put("userId", SdkUserInfo.getInstance().getUserId())
                .put("network", network)
                .put("placementId", placementId)
                .put("event", event)
                .put("state", String.valueOf(state));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetUtil.SynAccess(request);
            }
        });
    }
}
