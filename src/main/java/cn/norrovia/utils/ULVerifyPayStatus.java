package cn.norrovia.utils;

import cn.norrovia.core.ULLog;

import com.eclipsesource.json.JsonValue;

/**
 * Lets one openPay run at a time: a new one is refused while the last waits for its
 * /c/payResult.
 */
public class ULVerifyPayStatus {
    private static final String TAG = "ULVerifyPayStatus";
    /**
     * Set by VerifyStatus, and cleared only by a /c/payResult reply.
     */
    private static boolean isPaying = false;

    /**
     * True lets the pay go on and marks it running. False means an earlier one is still open.
     */
    public static synchronized boolean VerifyStatus(JsonValue parms) {
        if (isPaying) {
            ULLog.e(TAG, "a pay is still waiting for its result, refused: " + parms);
            return false;
        }
        isPaying = true;
        return true;
    }

    /**
     * Any other cmd leaves the state as it is.
     */
    public static synchronized void RefreshStatus(String cmd, JsonValue data) {
        if ("/c/payResult".equals(cmd)) {
            isPaying = false;
        }
    }
}
