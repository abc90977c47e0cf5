/*
 * Wraps android.util.Log. Errors and warnings are always written, while debug and info output
 * appears only after setLog(true). Overloads without a tag use "CommonLog".
 */
package cn.norrovia.core;

import android.util.Log;

public class ULLog {
	/**
	 * False by default, so d and i calls are silent until setLog(true) is called.
	 */
	private static boolean isLog = false;
	public static void setLog(boolean bLog){
		isLog = bLog;
	}
	
	public static void e(String msg, Exception exception) {
		Log.e("CommonLog", msg, exception);
	}
	
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e("CommonLog", msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
	
	public static void d(String tag, String msg) {
		if (isLog) {
			Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		if (isLog) {
			Log.d("CommonLog", msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (isLog) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		if (isLog) {
			Log.i("CommonLog", msg);
		}
	}
}
