package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (not available here): logs each call with its values.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL,
        E_DUM_GAME
    }

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType " + type);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    /**
     * Umeng's onEvent records the event for its analytics upload, but this stub only logs it.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
