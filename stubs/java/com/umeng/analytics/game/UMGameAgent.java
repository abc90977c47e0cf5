package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng game analytics (not available here): logs each call with its values.
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    /**
     * The real Umeng call records the exchange for upload, but this stub only logs its values
     * separated by spaces. Tests match on that logged text.
     */
    public static void exchange(double money, String currency, double coin, int source, String orderId) {
        Log.i(TAG, "exchange " + money + " " + currency + " " + coin + " " + source + " " + orderId);
    }

    public static void buy(String item, int amount, double price) {
        Log.i(TAG, "buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        Log.i(TAG, "use " + item + " " + amount + " " + price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        Log.i(TAG, "bonus " + item + " " + amount + " " + price + " " + trigger);
    }
}
