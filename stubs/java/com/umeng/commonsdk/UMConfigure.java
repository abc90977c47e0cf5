package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's set-up (not available here): logs each call with its values.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init " + appKey + " " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }
}
