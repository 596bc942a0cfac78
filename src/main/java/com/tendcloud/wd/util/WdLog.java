/*
 * Writes error-level messages, optionally with a throwable's stack trace, to the Android log under
 * one fixed tag.
 */
package com.tendcloud.wd.util;

import android.util.Log;

public class WdLog {
    private static final String TAG = "WdSdk";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void loge(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
