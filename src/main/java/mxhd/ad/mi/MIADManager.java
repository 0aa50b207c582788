/*
 * Lazily created singleton that starts the ad mediation SDK on each call to initAD, picking the
 * app id and debug flag from AppConfig. The init result is only logged; AdTest shows that a blank
 * app id makes later ad requests show nothing.
 */
package mxhd.ad.mi;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import mxhd.AppConfig;
import mxhd.ScreenUtils;

public class MIADManager {
    private static MIADManager sInstance;

    public static MIADManager getInstance() {
        if (sInstance == null) {
            sInstance = new MIADManager();
        }
        return sInstance;
    }

    /**
     * Initialises the ad mediation SDK with the same app id and debug flag that
     * MainActivity.initUnityView uses. Needs ScreenUtils.mContext.
     */
    public void initAD() {
        // Example: IsTestAD true and MIADLog false give debug true with the test app id; both
        // false give debug false with MIAppID.
        boolean debug = AppConfig.IsTestAD || AppConfig.MIADLog;
        String AppID = AppConfig.IsTestAD ? AppConfig.MITestADAppID : AppConfig.MIAppID;
        // The application context outlives the activity; a null ScreenUtils.mContext throws here.
        MiMoNewSdk.init(ScreenUtils.mContext.getApplicationContext(), AppID, "sss",
                new MIMOAdSdkConfig.Builder().setDebug(debug).build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d("MIADManager", "mediation init success");
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code comes from the SDK; nothing here reacts to it beyond
                        // the log.
                        MLog.d("MIADManager", "mediation init failed: " + code);
                    }
                });
    }
}
