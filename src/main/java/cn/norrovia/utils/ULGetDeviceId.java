package cn.norrovia.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id, read once when the app starts, for the statistics records.
 */
public class ULGetDeviceId {
    private static String deviceId = "";

    public static void initDevicesId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id == null ? "" : id;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
