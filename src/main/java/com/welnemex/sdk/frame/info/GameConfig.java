package com.welnemex.sdk.frame.info;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.IConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the SDK config in use and the settings asset that it names. The asset is read once, when
 * the config is handed in; a missing or broken asset leaves its values empty.
 */
public class GameConfig {

    private static final String TAG = "GameConfig";
    private static IConfig config;
    private static JSONObject settings = new JSONObject();

    private GameConfig() {
    }

    public static void init(Context ctx, IConfig sdkConfig) {
        config = sdkConfig;
        try (InputStream in = ctx.getAssets().open(sdkConfig.getSdkConfigName())) {
            settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            settings = new JSONObject();
            BlackLog.showLogE(TAG, "read assets/" + sdkConfig.getSdkConfigName() + " failed: " + e);
        }
    }

    public static IConfig getConfig() {
        return config;
    }

    public static String getOneStoreLicenseKey() {
        return settings.optString("oneStoreLicenseKey");
    }

    public static String getUnityAdsGameId() {
        return settings.optString("unityAdsGameId");
    }

    public static String getApiHost() {
        return config.getApiHost();
    }

    public static String getCdnLogHost() {
        return config.getCdnLogHost();
    }

    public static String getUGCoinHost() {
        return config.getUGCoinHost();
    }
}
