package com.black.tools.log;

import android.util.Log;

/**
 * Stand-in for the outside black-tools logging library, which no registry serves: a small working
 * replacement over android.util.Log with only the members that this project calls.
 */
public final class BlackLog {

    private static final String TAG = "BlackLog";

    private BlackLog() {
    }

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
