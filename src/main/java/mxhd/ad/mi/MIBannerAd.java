package mxhd.ad.mi;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.HashMap;
import java.util.List;

public class MIBannerAd implements MMAdTemplate.TemplateAdListener {
    public MIBannerStyle mStyle;
    public Activity mActivity;
    public String mAdUnitId;
    public String callBackSign;

    private static final String TAG = "MIBannerAd";

    private static HashMap<String, MIBannerAd> sBannerMap;

    private MMBannerAd mBannerAd;
    private View mBannerContainerView;

    private boolean showWhenLoaded = false;

    private boolean loaded = false;

    private boolean isFirstShowed = false;

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // A null or empty list is treated as no fill and only logged. A non-empty list is not
        // stored, so nothing here keeps the loaded ad.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25\uff0c\u65e0\u5e7f\u544a\u586b\u5145");
        }
    }

    /**
     * Load errors are ignored.
     */
    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {

    }
}
