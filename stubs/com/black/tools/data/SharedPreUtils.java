package com.black.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the outside black-tools data library, which no registry serves: int values kept in
 * the app's SharedPreferences, with only the members that this project calls.
 */
public final class SharedPreUtils {

    private SharedPreUtils() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }
}
