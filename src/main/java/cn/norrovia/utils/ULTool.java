package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers shared by the SDK: JSON reads that fall back to a default, and device and app facts.
 */
public class ULTool {
    /**
     * Shared by every createOrderNo call in this process.
     */
    private static final AtomicInteger orderSequence = new AtomicInteger();

    /**
     * The value under key, or null when the object is null or has no such key.
     */
    private static JsonValue getValue(JsonObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.get(key);
    }

    /** A string value; the default for a null object, a missing key or a value of another type. */
    public static String GetJsonVal(JsonObject jsonObject, String key, String defaultValue) {
        JsonValue value = getValue(jsonObject, key);
        return value != null && value.isString() ? value.asString() : defaultValue;
    }

    /** An int value; the default for a null object, a missing key or a value of another type. */
    public static int GetJsonValInt(JsonObject jsonObject, String key, int defaultValue) {
        JsonValue value = getValue(jsonObject, key);
        if (value == null || !value.isNumber()) {
            return defaultValue;
        }
        try {
            // asInt throws for a number that isn't a whole int, such as 1.5 or 3000000000, so
            // those give the default.
            return value.asInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A boolean value; the default for a null object, a missing key or a value of another type. */
    public static boolean GetJsonValBoolean(JsonObject jsonObject, String key, boolean defaultValue) {
        JsonValue value = getValue(jsonObject, key);
        return value != null && value.isBoolean() ? value.asBoolean() : defaultValue;
    }

    /** An object value; the default for a null object, a missing key or a value of another type. */
    public static JsonObject GetJsonValObject(JsonObject jsonObject, String key, JsonObject defaultValue) {
        JsonValue value = getValue(jsonObject, key);
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    public static String[] getStrArray(String... values) {
        // The varargs array itself is returned, not a copy.
        return values;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * An id made on the first call and kept in the app's preferences, so it stays for the install.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ul_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but the new value is readable from the preferences
            // at once in this process.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // The empty string is returned when the package info can't be read.
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            // A null id, or any failure such as a missing permission, gives the empty string.
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            String serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The time to the millisecond and a running number, so two orders of one process never share
     * a number.
     */
    public static String createOrderNo(Context context) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // The result is 17 digits of local time and 4 of the counter, 21 characters in all. The
        // counter keeps only its last four digits, so the 12th call gives 0012 and call 10003
        // gives 0003.
        return time + String.format(Locale.US, "%04d", orderSequence.incrementAndGet() % 10000);
    }
}
