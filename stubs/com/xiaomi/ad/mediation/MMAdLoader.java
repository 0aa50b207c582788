// Stand-in for what the Xiaomi ad mediation SDK's loaders share: no ad service is reached. Each load
// answers later on the main looper, with an error for an empty unit id.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public abstract class MMAdLoader {
    protected final Context context;
    protected final String unitId;

    protected MMAdLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    protected void answer(Runnable onLoaded, Consumer<MMAdError> onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                onError.accept(new MMAdError("no ad unit id"));
            } else {
                onLoaded.run();
            }
        });
    }
}
