// Stand-in for UMeng analytics' set-up call: it only logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel) {
        Log.i("UMeng", "init " + appKey + " " + channel);
    }
}
