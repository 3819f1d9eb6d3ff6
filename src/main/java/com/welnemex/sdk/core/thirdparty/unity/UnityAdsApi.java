/*
 * Wraps Unity Ads behind the SDK's ad calls. advertReady stores the activity, listener and
 * placement, creates the shared UnityListener, and then either reports the placement ready or
 * starts SDK initialization. advertShow then plays that stored placement. Readiness, start, finish
 * and error events come back through UnityListener, which forwards them to the stored
 * ISDK.AdsListener and reports them through LogReportControl. The readiness, start and finish
 * callbacks act only when the event is for the stored placement. Both public calls first check
 * isClassRun against the Unity Ads classes and require a non-empty user id, returning false
 * otherwise. advertReady must run before advertShow, because advertShow only uses the placement
 * stored there.
 */
package com.welnemex.sdk.core.thirdparty.unity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.unity3d.services.ads.adunit.AdUnitSoftwareActivity;
import com.unity3d.services.ads.adunit.AdUnitTransparentActivity;
import com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

public class UnityAdsApi extends BaseThirdPartyApi {
    private static UnityAdsApi instance;
    private final String logTag = "AdsControl-" + UnityAdsApi.class.getSimpleName();
    private Activity activity;
    private ISDK.AdsListener adsListener;


    private UnityAdsApi() {
    }


    public static UnityAdsApi getInstance() {
        if (instance == null) {
            synchronized (UnityAdsApi.class) {
                if (instance == null) {
                    instance = new UnityAdsApi();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first advertReady that passes its checks, before initUnityAds registers it
     * with UnityAds.
     */
    private UnityListener unityListener = null;
    /**
     * Starts empty, so advertShow returns false until advertReady stores a placement. The listener
     * callbacks call equals on it, so advertReady must not be given a null position.
     */
    private String placementId = "";

    @Override
    public void init() {
        super.init();

        //检测该方法被哪个类启动
        isClassRun(Thread.currentThread().getStackTrace()[2]);
    }

    @Override
    public boolean isClassRun(StackTraceElement childClass, Class... classes) {
        try {
            return super.isClassRun(childClass,
                    UnityAds.class,
                    AdUnitActivity.class, AdUnitSoftwareActivity.class,
                    AdUnitTransparentActivity.class,
                    AdUnitTransparentSoftwareActivity.class
            );
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(logTag, e.toString());
        }
        return false;
    }


    /**
     * Called from advertReady and advertShow whenever the placement is not ready, even when the
     * SDK is already initialized.
     */
    private void initUnityAds(Activity act) {
        BlackLog.showLogD(logTag, "initUnityAds  ");
        String gameId = GameConfig.getUnityAdsGameId();
        // An empty game id skips both listener registration and initialization, so no readiness
        // callback will arrive.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        UnityAds.addListener(unityListener);
        UnityAds.initialize((Context) act, gameId);

    }

    public boolean advertReady(final Activity act, String adPosition, final ISDK.AdsListener adsListener) {

        // Index 2 of the stack trace is the method that called advertReady.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return false;

        BlackLog.showLogD(logTag, "AdvertReady -> adPosition:" + adPosition);

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            CustomLog.showLogE(logTag, "UserId == null | Empty");
            return false;

        }

        if (act == null) {
            CustomLog.showLogE(logTag, "Activity == null");
            return false;

        } else if (adsListener == null) {
            CustomLog.showLogE(logTag, "AdsListener == null");
            return false;
        }

        // Each call overwrites these fields, so every callback afterwards compares against the
        // latest placement and reports to the latest listener.
        this.activity = act;
        this.adsListener = adsListener;
        this.placementId = adPosition;

        if (unityListener == null) {
            unityListener = new UnityListener();
        }

        BlackLog.showLogD(logTag, "getPlacementState = " + UnityAds.getPlacementState());
        // Returns true only when Unity Ads is supported, initialized and the placement is ready.
        // When the SDK is not initialized or the placement is not ready, it calls initUnityAds and
        // returns false, and readiness is later delivered through onUnityAdsReady. When Unity Ads
        // is unsupported it returns false with no callback.
        if (UnityAds.isSupported()) {
            if (UnityAds.isInitialized()) {
                if (UnityAds.isReady(placementId)) {
                    BlackLog.showLogD(logTag, "isReady == " + UnityAds.isReady(placementId));
                    return true;
                } else {
                    initUnityAds(activity);
                }
            } else {
                initUnityAds(activity);
            }
        }

        return false;
    }

    public boolean advertShow(final Activity act) {

        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) return false;

        BlackLog.showLogD(logTag, "AdvertShow");

        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getUserId())) {
            CustomLog.showLogE(logTag, "UserId == null | Empty");
            return false;

        }


        // Empty until advertReady has stored a placement, because this method takes no placement
        // argument.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        // The stored placement is played on act, which may be a different activity from the one
        // stored by advertReady.
        if (UnityAds.isReady(placementId)) {

            // Only the click handler of this show listener acts: it reports "adsend" with code 2.
            // Start and finish reporting happen in UnityListener.
            UnityAds.show(act, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError e, String s1) {

                }

                @Override
                public void onUnityAdsShowStart(String placementId) {

                }

                @Override
                public void onUnityAdsShowClick(String s) {
                    BlackLog.showLogD(logTag, "onUnityAdsShowClick");
                    // placementId here is the outer field, because this method's own parameter is
                    // named s.
                    LogReportControl.reportAds(act, "unity", placementId, "adsend", 2);
                }

                @Override
                public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

                }
            });
            return true;
        } else if (adsListener == null) {
            CustomLog.showLogE(logTag, "AdsListener == null");
        } else {
            initUnityAds(activity);
        }

        return false;
    }

    /**
     * Every callback reads the outer activity, adsListener and placementId fields, so it always
     * reflects the most recent advertReady.
     */
    private class UnityListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            BlackLog.showLogD(logTag, "onAdsReady onUnityAdsReady -> " + placementId + " - isReady = " + UnityAds.isReady() + " mPlacementId = " + UnityAdsApi.this.placementId);
            // Events for other placements are ignored. If the placement is ready,
            // AdsControl.switchReady delivers readiness to the listener; otherwise the listener
            // receives the result of the fresh isReady check directly.
            if (adsListener != null && UnityAdsApi.this.placementId.equals(placementId)) {
                if (UnityAds.isReady(UnityAdsApi.this.placementId)) {
                    AdsControl.switchReady(activity, adsListener);
                } else {

                    adsListener.onAdsReady(UnityAds.isReady(UnityAdsApi.this.placementId));
                }

                BlackLog.showLogD(logTag, "onAdsReady onUnityAdsReady isReady -> " + UnityAds.isReady(UnityAdsApi.this.placementId));
            }


        }

        @Override
        public void onUnityAdsStart(String placementId) {
            BlackLog.showLogD(logTag, "onAdsStart onUnityAdsStart -> placementId = " + placementId + " mPlacementId = " + UnityAdsApi.this.placementId);

            if (adsListener != null && UnityAdsApi.this.placementId.equals(placementId)) {
                adsListener.onAdsStart();
                if (activity != null) {
                    LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.placementId, "adsstart", 1);
                }
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            BlackLog.showLogD(logTag, "onAdsFinish onUnityAdsFinish -> " + placementId + " FinishState -> " + finishState + " mPlacementId = " + UnityAdsApi.this.placementId);

            // With the stored listener and a matching placement, "adsend" is reported with code 3
            // for skipped, 0 for error and 1 for completed. Only a completed view passes true to
            // onAdsFinish, and any other FinishState does nothing.
            if (adsListener != null) {
                //防止其他广告回调
                if (UnityAdsApi.this.placementId.equals(placementId)) {
                    if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                        //用户中途跳过广告，不发放奖励
                        adsListener.onAdsFinish(false);
                        if (activity != null) {
                            LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.placementId, "adsend", 3);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                        //广告播放出错，不发放奖励
                        adsListener.onAdsFinish(false);
                        if (activity != null) {
                            LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.placementId, "adsend", 0);
                        }
                    } else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                        //用户完整观看广告，发放奖励
                        adsListener.onAdsFinish(true);
                        if (activity != null) {
                            LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.placementId, "adsend", 1);
                        }
                    }

                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Unlike the other callbacks there is no placement filter here. Any error reaches the
            // listener and is reported against the stored placement with code 0.
            BlackLog.showLogD(logTag, "onAdsError onUnityAdsError -> ErrorOrdinal = " + unityAdsError.ordinal() + " ErrorName = " + unityAdsError.name() + " placementId -> " + s + " mPlacementId = " + UnityAdsApi.this.placementId);

            if (adsListener != null) {
                adsListener.onAdsError();
                if (activity != null) {
                    LogReportControl.reportAds(activity, "unity", UnityAdsApi.this.placementId, "adsend", 0);
                }

            }
        }

    }
}
