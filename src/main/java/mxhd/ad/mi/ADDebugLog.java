/*
 * Writes info messages to Logcat under one shared tag.
 */
package mxhd.ad.mi;

import android.util.Log;

public class ADDebugLog {
    public static final String TAG = "ADDebugLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
