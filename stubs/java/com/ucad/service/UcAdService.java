package com.ucad.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service that ULUcAdv shows its ads through (not available here). It shows
 * nothing: on the main thread it reports the ad shown and then closed. A test's own call to
 * setResult makes the next shows fail, report a click, or never answer.
 */
public class UcAdService {

    public enum Result {
        SHOWN,
        CLICKED,
        FAILED,
        NO_ANSWER
    }

    public interface AdListener {
        void onShow();

        void onClick();

        void onClose();

        void onError(String reason);
    }

    private static Result result = Result.SHOWN;

    public static void setResult(Result next) {
        result = next;
    }

    public static void show(Activity activity, final String type, final AdListener listener) {
        final Result answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (answer) {
                    case SHOWN:
                        listener.onShow();
                        listener.onClose();
                        break;
                    case CLICKED:
                        listener.onShow();
                        listener.onClick();
                        listener.onClose();
                        break;
                    case FAILED:
                        listener.onError("no " + type + " ad to show");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
