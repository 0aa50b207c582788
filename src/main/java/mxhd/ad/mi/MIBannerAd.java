/*
 * Keeps one bottom-anchored FrameLayout per instance and loads a fresh template ad into it on
 * every loadAd. showAd either shows the kept ad or starts a load, and onTemplateAdLoaded completes
 * that pending show once an ad arrives. hideAd only hides the container, so the next showAd makes
 * it visible again without reloading.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.HashMap;
import java.util.List;

/**
 * A banner: a template ad loaded into a container at the bottom of the activity.
 */
public class MIBannerAd implements MMAdTemplate.TemplateAdListener {
    public MIBannerStyle mStyle;
    public Activity mActivity;
    public String mAdUnitId;
    public String callBackSign;

    private static final String TAG = "MIBannerAd";

    private static HashMap<String, MIBannerAd> sBannerMap;

    private MMTemplateAd mBannerAd;
    private View mBannerContainerView;

    /**
     * Set by showAd when nothing is loaded yet; cleared in onTemplateAdLoaded before the retried
     * show, so that show doesn't loop back into another load.
     */
    private boolean showWhenLoaded = false;

    /**
     * Stays true after the first fill, so later shows reuse mBannerAd without loading again.
     */
    private boolean loaded = false;

    private boolean isFirstShowed = false;

    public MIBannerAd(Activity activity, String adUnitId, MIBannerStyle style) {
        mActivity = activity;
        mAdUnitId = adUnitId;
        mStyle = style;
    }

    public void loadAd() {
        // The container is added to the activity only once; later loads reuse it, so repeated
        // calls never stack containers.
        if (mBannerContainerView == null) {
            mBannerContainerView = new FrameLayout(mActivity);
            mActivity.addContentView(mBannerContainerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // A new template is created and loaded on every call, even while an earlier load is still
        // pending.
        MMAdTemplate adTemplate = new MMAdTemplate(mActivity, mAdUnitId);
        adTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // The SDK renders into the container passed here, which is why the container must exist
        // before the load starts.
        adConfig.setTemplateContainer((ViewGroup) mBannerContainerView);
        adTemplate.load(adConfig, this);
    }

    /**
     * Shows the loaded ad, or loads one that is shown when it arrives.
     */
    public void showAd() {
        if (!loaded) {
            showWhenLoaded = true;
            loadAd();
            return;
        }
        // Visibility is restored here because hideAd only sets GONE and leaves the ad in place.
        mBannerContainerView.setVisibility(View.VISIBLE);
        mBannerAd.showAd(null);
    }

    public void hideAd() {
        // Before the first loadAd there is no container, so hiding does nothing.
        if (mBannerContainerView != null) {
            mBannerContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // A null or empty list is treated as no fill and only logged. Otherwise the first ad is
        // kept, and shown at once when a show is waiting for it.
        if (list == null || list.size() <= 0) {
            Log.e(TAG, "\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25\uff0c\u65e0\u5e7f\u544a\u586b\u5145");
            return;
        }
        // Any further ads in the list are dropped.
        mBannerAd = list.get(0);
        loaded = true;
        if (showWhenLoaded) {
            // Cleared first; showAd now sees loaded as true and shows instead of loading again.
            showWhenLoaded = false;
            showAd();
        }
    }

    /**
     * Load errors are ignored.
     */
    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {

    }
}
