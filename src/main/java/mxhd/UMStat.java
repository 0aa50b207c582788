/*
 * Thin static wrappers over the Umeng analytics SDK: init with the app key and channel, and a
 * flush before the kill.
 */
package mxhd;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMStat {
    public static void RealInit(Context context) {
        UMConfigure.init(context, AppConfig.UMAppKey, "mi");
    }

    // Flushes the stats; call it before the process is killed.
    public static void OnKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
