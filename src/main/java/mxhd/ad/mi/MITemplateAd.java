/*
 * Wraps the Xiaomi mediation template ad SDK for one activity. loadAd creates a fresh MMAdTemplate
 * on the UI thread, attaches a padded FrameLayout over the activity content, and requests an ad
 * rendered into that container, keeping the first result in mmTemplateAd. showAd displays that
 * stored ad, and closeAd dismisses and destroys it and hides the container. All three post their
 * work through runOnUiThread, so mmTemplateAd is written only on the UI thread; showAd's first
 * null check is the one read from the caller's thread.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class MITemplateAd implements MMAdTemplate.TemplateAdListener {

    private Activity mActivity;

    private String sdkId;
    private MMAdTemplate mAdTemplate;
    private MMTemplateAd mmTemplateAd;
    private FrameLayout templateContainer;

    public MITemplateAd(Activity mActivity, String sdkId) {
        this.mActivity = mActivity;
        this.sdkId = sdkId;
    }

    /**
     * Padding values are in dp and go through dp2px, while w and h are passed unchanged as the
     * requested image size. isBottom and the padding apply only on the first call, when the
     * container is built; later calls reuse it with its original gravity and padding.
     */
    public void loadAd(boolean isBottom, int paddingL, int paddingT, int paddingR, int paddingB, int w, int h) {
        try {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Each call builds and initializes a new MMAdTemplate before loading.
                    mAdTemplate = new MMAdTemplate(mActivity, sdkId);
                    mAdTemplate.onCreate();

                    // The container is created once and attached on top of the activity content
                    if (templateContainer == null) {
                        templateContainer = new FrameLayout(mActivity);
                        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (isBottom) {
                            layoutParams.gravity = Gravity.BOTTOM;
                        } else {
                            layoutParams.gravity = Gravity.CENTER;
                        }
                        templateContainer.setPadding(dp2px(mActivity, paddingL), dp2px(mActivity, paddingT),
                                dp2px(mActivity, paddingR), dp2px(mActivity, paddingB));
                        mActivity.addContentView(templateContainer, layoutParams);
                    }

                    // Emptying the container drops the previous ad's views so the new template
                    // renders alone, and making it visible undoes a closeAd that set it to GONE.
                    templateContainer.removeAllViews();
                    templateContainer.setVisibility(View.VISIBLE);

                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.imageHeight = h;
                    adConfig.imageWidth = w;

                    adConfig.setTemplateContainer(templateContainer);
                    // Clearing the ad here means a failed load leaves nothing to show, rather than
                    // the previous ad.
                    mmTemplateAd = null;

                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                            Log.d("TemplateAd", "\u52a0\u8f7d\u6a21\u677f\u5e7f\u544a\u6210\u529f");
                            // Only the first ad is kept; a null or empty list leaves mmTemplateAd
                            // null.
                            if (ads != null && ads.size() > 0) {
                                mmTemplateAd = ads.get(0);
                                Log.d("TemplateAd", "\u83b7\u53d6\u6a21\u677f\u5e7f\u544a");
                            }
                        }
                        @Override
                        public void onTemplateAdLoadError(MMAdError error) {
                            Log.d("TemplateAd", "\u52a0\u8f7d\u6a21\u677f\u5e7f\u544a\u5931\u8d25" + error.toString());
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd(final MMTemplateAd.TemplateAdInteractionListener listener) {
        // This check only avoids posting work when no ad is loaded; the value can change before
        // the posted runnable runs, hence the second check inside.
        if (mmTemplateAd != null) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != templateContainer) {
                        templateContainer.setVisibility(View.VISIBLE);
                    }
                    // A loadAd posted before this show clears the ad until its new one arrives.
                    if (mmTemplateAd != null)
                        mmTemplateAd.showAd(listener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    public void closeAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling the field after destroy makes a repeated closeAd a no-op and stops
                // showAd from reusing a destroyed ad.
                if (mmTemplateAd != null) {
                    mmTemplateAd.notifyAdDismissed();
                    mmTemplateAd.destroy();
                    mmTemplateAd = null;
                }
                // The container is hidden, not removed, so the next loadAd reuses it. Until that
                // load returns an ad, showAd does nothing.
                if (null != templateContainer) {
                    templateContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The loads in this class pass an anonymous listener rather than this object, so these
     * callbacks only log.
     */
    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        Log.d("TemplateAd", "onTemplateAdLoaded");
    }

    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {
        Log.d("TemplateAd", "onTemplateAdLoadError");
    }

    /**
     * applyDimension multiplies the dp value by the screen density, and the cast truncates: 10 dp
     * at density 2.75 gives 27.5, returned as 27.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
