package com.black.tools.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the outside black-tools logging library, which no registry serves: error logs and
 * debug toasts, with only the members that this project calls.
 */
public final class CustomLog {

    private static final String TAG = "CustomLog";

    private CustomLog() {
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs the message and, when the app is debuggable, shows it in a short toast.
     */
    public static void debugToast(Context ctx, String msg) {
        Log.d(TAG, msg);
        if ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
