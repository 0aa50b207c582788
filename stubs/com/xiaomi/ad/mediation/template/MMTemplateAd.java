// Stand-in for a Xiaomi template ad: the SDK renders it into the load's container; here a plain
// text view naming the unit.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;
import android.widget.TextView;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
    }

    private final ViewGroup container;
    private final TextView view;

    MMTemplateAd(ViewGroup container, String unitId) {
        this.container = container;
        view = new TextView(container.getContext());
        view.setText("Template ad " + unitId);
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (view.getParent() == null) {
            container.addView(view);
        }
    }

    public void notifyAdDismissed() {
        container.removeView(view);
    }

    public void destroy() {
        container.removeView(view);
    }
}
