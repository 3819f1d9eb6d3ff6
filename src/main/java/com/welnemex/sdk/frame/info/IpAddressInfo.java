/*
 * Tracks urls whose loading has started and reports those still unfinished after 30 seconds.
 * Launch records each url with its start time in a static insertion-ordered map and, when the map
 * was null or empty, schedules a check message; complete and error remove the url, and error also
 * sends a report on a new thread and raises a stored counter. The handler's check takes out urls
 * pending over 30 s, reports them on a new thread when RequestControl allows, and reschedules for
 * when the oldest remaining url reaches 35 s, or sets the map to null once it is empty.
 * getHostIpByHostName resolves the host of an http or https url to an address string.
 */
package com.welnemex.sdk.frame.info;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.black.tools.data.SharedPreUtils;
import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.RequestControl;
import com.welnemex.sdk.frame.data.entity.CdnInfoEntity;
import com.welnemex.sdk.frame.util.NetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IpAddressInfo {

    private static final String TAG = "IpAddressInfo";
    /**
     * Maps url to launch time in milliseconds. Launching a url that is already present updates its
     * time but keeps its place, since put on an existing key does not change insertion order.
     */
    private static LinkedHashMap<String, Long> cdnUrlMap;
    private static final long CYCLE_DURATION = 35 * 1000;
    private static final long LOW_DURATION = 30 * 1000;
    private static final int TIME_WHAT = 123456789;
    /**
     * SharedPreferences key holding how many error reports have been sent.
     */
    public static final String KEY_CDN_ERROR_REPORT_NUM = "cdn_error_report_num";

    /**
     * Created in a static initializer, the no-argument Handler binds to the looper of the thread
     * that first loads this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BlackLog.showLogD(TAG, "handleMessage called");
            if (msg.what == TIME_WHAT) {
                final Activity ctx = Core.getGameActivity();
                if (ctx == null) {
                    BlackLog.showLogE(TAG, "Core.getGameActivity == null");
                    // Pending urls keep the map non-empty, so launch schedules nothing: check again.
                    handler.sendEmptyMessageDelayed(TIME_WHAT, CYCLE_DURATION);
                    return;
                }

                // With a null or empty map nothing is rescheduled, and checks stop until a launch
                // starts a new map and schedules again.
                if (cdnUrlMap != null && cdnUrlMap.size() > 0) {
                    long currentTimeMillis = System.currentTimeMillis();

                    // Collect and remove the urls that have been pending for longer than LOW_DURATION
                    List<String> list = new ArrayList<>();
                    Iterator<Map.Entry<String, Long>> iterator = cdnUrlMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> mapEntry = iterator.next();
                        String key = mapEntry.getKey();
                        Long value = mapEntry.getValue();
                        long runTime = currentTimeMillis - value;
                        // E.g. a url launched at t=0 and checked at t=35000 has runTime 35000,
                        // over 30000, so it is reported; one launched at t=10000 has 25000 and
                        // stays.
                        if (runTime > LOW_DURATION) {
                            BlackLog.showLogD(TAG, "runTime: " + runTime + " url:" + key + " urlTimeMillis:" + value);
                            // ArrayList.add returns true, so each stale entry is removed through
                            // the iterator, which allows removal while iterating.
                            if (list.add(key)) {
                                BlackLog.showLogD(TAG, "add List<String> urlKey:" + key);
                                iterator.remove();
                                BlackLog.showLogD(TAG, "remove LinkedHashMap<String, Long> -> iterator : " + iterator.toString());
                            }
                        }
                    }
                    BlackLog.showLogD(TAG, "List<String> Report start called");
                    if (list.size() > 0) {
                        final String[] urls = list.toArray(new String[list.size()]);
                        BlackLog.showLogI(TAG, "Report urls -> " + Arrays.toString(urls));
                        if (RequestControl.cdnResourcesTimeoutReport) {
                            // The report is built and sent on a new thread, so the network call
                            // stays off the handler thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Activity gameActivity = Core.getGameActivity();
                                    // The activity is fetched again when the thread runs, not
                                    // taken from the check.
                                    CdnInfoEntity.Request request = new CdnInfoEntity.Request(gameActivity, urls);
                                    NetUtil.SynAccess(request);
                                    BlackLog.showLogI(TAG, "Report CdnInfoEntity.Request send ");
                                }
                            }).start();
                        } else {
                            BlackLog.showLogW(TAG, "cdnResourcesRequestFlowError CdnResourcesRequestControl: false -> urls:" + Arrays.toString(urls));
                        }
                    } else {
                        BlackLog.showLogI(TAG, "Report List<String> == null || size() < 0");
                    }

                    // Setting the map to null ends the cycle without sending another message, so
                    // the next launch schedules a fresh check.
                    if (cdnUrlMap == null || cdnUrlMap.size() <= 0) {
                        cdnUrlMap = null;
                        BlackLog.showLogW(TAG, "sendMessageDelayed Over ~");
                    } else {
                        Message nextMsg = new Message();
                        nextMsg.what = TIME_WHAT;

                        Iterator<Map.Entry<String, Long>> iterator1 = cdnUrlMap.entrySet().iterator();
                        Map.Entry<String, Long> firstEntry = null;
                        if (iterator1.hasNext()) {
                            firstEntry = iterator1.next();
                        }
                        if (firstEntry == null) return;
                        String firstUrl = firstEntry.getKey();
                        long firstUrlTimeMillis = firstEntry.getValue();
                        BlackLog.showLogW(TAG, "firstEntry -> firstUrl:" + firstUrl + " firstUrlTimeMillis:" + firstUrlTimeMillis);
                        BlackLog.showLogW(TAG, "firstEntry -> currentTimeMillis:" + currentTimeMillis + " firstUrlTimeMillis:" + firstUrlTimeMillis);

                        // Schedule the next check for when the oldest pending url reaches CYCLE_DURATION
                        long sendMessage = CYCLE_DURATION - (currentTimeMillis - firstUrlTimeMillis);
                        if (sendMessage <= 0) {
                            sendMessage = CYCLE_DURATION;
                        }
                        handler.sendMessageDelayed(nextMsg, sendMessage);

                        BlackLog.showLogW(TAG, "sendMessageDelayed Again ~ ");
                    }
                }
            }

        }
    };

    private static String extractHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.indexOf("https://") != 0 && url.indexOf("http://") != 0) {
            return null;
        }
        BlackLog.showLogD("getHostNameByUrl url -> " + url);
        int firstIdx = url.indexOf("://") + 3;
        int lastIdx = url.indexOf("/", firstIdx);
        // Any "/" found lies at or after index 7, so "> 0" means a path exists. Without one, the
        // rest of the string is the host, less any port, query or fragment.
        String host = lastIdx > 0 ? url.substring(firstIdx, lastIdx) : url.substring(firstIdx);
        return host.split("[:?#]")[0];
    }

    /**
     * Stops tracking a url that finished. A url not in the map only raises a debug toast, and a
     * null map is left alone; an emptied map is cleared by the next check.
     */
    public static void cdnResourcesRequestFlowComplete(Context ctx, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (cdnUrlMap != null) {
                if (cdnUrlMap.containsKey(url)) {
                    cdnUrlMap.remove(url);
                    BlackLog.showLogI(TAG, "remove LinkedHashMap<String, Long> url:" + url);
                } else {
                    CustomLog.debugToast(ctx, "cdnResourcesRequestFlowComplete remove key no found !! (" + url + ")");
                }
            }
        }
    }

    /**
     * When error reporting is on, the url stops being tracked, so the timeout check will not
     * report it too; when it is off, the url stays in the map and may later be reported as a
     * timeout.
     */
    public static void cdnResourcesRequestFlowError(Context ctx, String url, String extData) {
        if (RequestControl.cdnResourcesErrorReport) {
            if (!TextUtils.isEmpty(url) && cdnUrlMap != null && cdnUrlMap.containsKey(url)) {
                cdnUrlMap.remove(url);
                BlackLog.showLogI(TAG, "remove LinkedHashMap<String, Long> Error Url:" + url);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    CdnInfoEntity.Request request = new CdnInfoEntity.Request(ctx, url, extData);
                    NetUtil.SynAccess(request);

                    // The read, increment and write of the counter happen under the class lock, so
                    // two error threads cannot both read the same count and lose one increment.
                    synchronized (IpAddressInfo.class) {
                        int count = SharedPreUtils.getInt(ctx, KEY_CDN_ERROR_REPORT_NUM, 0);
                        count = count + 1;
                        SharedPreUtils.putInt(ctx, KEY_CDN_ERROR_REPORT_NUM, count);
                    }
                }
            }).start();
        } else {
            BlackLog.showLogW(TAG, "cdnResourcesRequestFlowError CdnResourcesRequestControl: false -> url:" + url + " extData:" + extData);
        }
    }


    /**
     * A null or empty map is replaced with a new one, and the first check is scheduled 35 s later;
     * otherwise the url joins the cycle already running.
     */
    public static void cdnResourcesRequestFlowLaunch(Context ctx, String url) {
        if (cdnUrlMap == null || cdnUrlMap.size() <= 0) {
            cdnUrlMap = new LinkedHashMap<>();

            Message msg = new Message();
            msg.what = TIME_WHAT;
            handler.sendMessageDelayed(msg, CYCLE_DURATION);
            BlackLog.showLogW(TAG, "sendMessageDelayed start ~");
        }
        Long currentTime = System.currentTimeMillis();
        cdnUrlMap.put(url, currentTime);
        BlackLog.showLogI(TAG, "put LinkedHashMap<String, Long> put -> url:" + url + " putTime:" + currentTime);
    }

    /**
     * Returns null when the url has no http or https host, the address text when the lookup
     * succeeds, and "UnknownHost" when any exception is thrown. InetAddress.getByName may block on
     * a DNS lookup, and an IP literal host comes back as itself.
     */
    public static String getHostIpByHostName(String url) {
        String hostName = extractHostName(url);
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        BlackLog.showLogD("getHostNameByUrl hostName -> " + hostName);
        try {
            InetAddress address = InetAddress.getByName(hostName);
            String hostAddress = address.getHostAddress();
            BlackLog.showLogD("getHostNameByUrl ipAddress -> " + hostAddress);
            return hostAddress;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UnknownHost";
    }

}
