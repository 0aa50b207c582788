// Stand-in for a Xiaomi native (feed) ad: its texts name its unit, and its image is one of the
// platform's drawables, reached through the app's own package.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String unitId;
    private final List<MMAdImage> images;

    MMFeedAd(Context context, String unitId) {
        this.unitId = unitId;
        images = Collections.singletonList(new MMAdImage("android.resource://" + context.getPackageName() + "/"
                + android.R.drawable.star_big_on));
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public String getDescription() {
        return "Description of ad " + unitId;
    }

    public String getCTAText() {
        return "Open " + unitId;
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    /**
     * Reports the ad shown once, and a click on any of the click or call-to-action views.
     */
    public void registerView(Context context, ViewGroup container, View content, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams params,
                             FeedAdInteractionListener listener, Object videoListener) {
        View.OnClickListener click = v -> listener.onAdClicked(this);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : ctaViews) {
            view.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    public void destroy() {
    }
}
