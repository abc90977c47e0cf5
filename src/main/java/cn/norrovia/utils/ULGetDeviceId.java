package cn.norrovia.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id, read once when the app starts, for the statistics records.
 */
public class ULGetDeviceId {
    private static String deviceId = "";

    /**
     * Until this runs, getDeviceId returns its initial empty value.
     */
    public static void initDevicesId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID, the id that ULTool keeps for the install stands in.
        deviceId = id == null || id.isEmpty() ? ULTool.getUUID(context) : id;
    }

    /**
     * The value stays as first read for the rest of the process.
     */
    public static String getDeviceId() {
        return deviceId;
    }
}
