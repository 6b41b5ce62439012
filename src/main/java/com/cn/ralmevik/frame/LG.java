/*
 * Each one-argument method passes TAG to its two-argument form, which writes to android.util.Log
 * only while the shared isDebug switch is true.
 */
package com.cn.ralmevik.frame;

import android.util.Log;

/**
 * 日志工具：统一的TAG，一个参数时用默认TAG，两个参数时第一个是TAG
 */
public class LG {

	/** 默认TAG */
	public static final String TAG = "ralmevik";
	/** 关掉后所有日志都不打印 */
	public static boolean isDebug = true;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			// Prefixing an empty string turns a null msg into the text "null" before it reaches
			// Log.
			Log.d(tag, "" + msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, "" + msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, "" + msg);
		}
	}
}
