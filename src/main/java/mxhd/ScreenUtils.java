/*
 * Converts dp to pixels through MITemplateAd, using the Context that MainActivity stores here.
 */
package mxhd;

import android.content.Context;

import mxhd.ad.mi.MITemplateAd;

public class ScreenUtils {
    // MainActivity sets this to its newest instance.
    public static Context mContext;

    public static int dp2px(float dp) {
        return MITemplateAd.dp2px(mContext, dp);
    }
}
