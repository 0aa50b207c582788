// Stand-in for the Xiaomi game center SDK: no sign-in service is reached. Login answers later on the
// main looper with loginCode: 0 (signed in) unless a test sets another code.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public boolean userAgreed;
    public int loginCode;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo() : null));
    }
}
