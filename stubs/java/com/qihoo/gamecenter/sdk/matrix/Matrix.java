package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Qihoo game SDK's entry point (sign-in and billing, not available here). It
 * shows no UI: each call is answered through the callback it is given, on the main thread, by
 * the intent's function_code. Sign-in (257) and account switch (258) give a new access token;
 * pay (1025) answers unpaid unless a test has called setPaid(true); quit (2050) answers "exit"
 * unless a test has called setQuitStay(true).
 */
public class Matrix {
    private static boolean paid = false;
    private static boolean quitStay = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setQuitStay(boolean stay) {
        quitStay = stay;
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
    }

    public static void destroy(Context context) {
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    private static void answer(Intent intent, final IDispatcherCallback callback) {
        final JSONObject result = new JSONObject();
        try {
            switch (intent.getIntExtra("function_code", 0)) {
                case 257:
                case 258:
                    result.put("errno", 0);
                    result.put("data", new JSONObject().put("access_token", UUID.randomUUID().toString()));
                    break;
                case 1025:
                    result.put("error_code", paid ? 0 : 1);
                    result.put("error_msg", paid ? "paid" : "unpaid");
                    break;
                case 2050:
                    result.put("which", quitStay ? 0 : 2);
                    result.put("label", quitStay ? "stay" : "exit");
                    break;
                default:
                    result.put("errno", -1);
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(result.toString());
            }
        });
    }
}
