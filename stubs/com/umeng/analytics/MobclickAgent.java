// Stand-in for UMeng analytics' agent: it only logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
        Log.i("UMeng", "onKillProcess " + context.getPackageName());
    }
}
