package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

/**
 * Stand-in for the Qihoo game SDK's callback holder (not available here).
 */
public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int what, String args);
    }
}
