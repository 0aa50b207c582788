/*
 * Manages one feed ad per ad unit and display type. Instances are cached in a static map and
 * loaded through the mediation SDK's feed loader, and each ad is shown by attaching a view chosen
 * by style type to the activity's content. Load and show are linked through shouldShowing and
 * isLoading: a show request with no ad starts a load, and onFeedAdLoaded calls showAd back on the
 * UI thread once the ad arrives. Each show schedules a 30-second refresh, and showCount makes the
 * ad be discarded and reloaded after enough impressions or a click. Callers must set mActivity
 * before loadAd and both mActivity and mStyle before showAd.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.HashMap;
import java.util.List;

import mxhd.JSBridge;
import mxhd.MainActivity;
import mxhd.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MINativeAd implements MMAdFeed.FeedAdListener, MMFeedAd.FeedAdInteractionListener {

    private MMFeedAd mNativeAd;
    private String mAdUnitId;
    private MINativeStyle mStyle;
    private NativeADView mAdView;
    public Activity mActivity;

    /**
     * Keyed "unitId_type", so one unit used with two display types gets two separate instances; an
     * entry stays until removeNativeAd.
     */
    private static HashMap<String, MINativeAd> sNativeAdMap = new HashMap<>();
    /**
     * Set when a show was asked for but no ad was ready; onFeedAdLoaded checks it to show the new
     * ad at once, and showAd clears it after a show.
     */
    public boolean shouldShowing = false;
    private String mAdType;

    private Handler timerHandler;
    private Runnable updateRunnable;
    /**
     * Impressions of the current ad, counted in onAdShown and reset to 0 on each new load; showAd
     * discards the ad at 3, hideAd at 2, and onAdClicked forces it to 2.
     */
    private int showCount;
    public String callBackSign;
    /**
     * Unit id reported in every event sent by sendEvent, separate from mAdUnitId, which is the id
     * used for loading.
     */
    public String mRealUnitID;
    /**
     * True from loadAd until a load callback arrives; showAd checks it so it does not start a
     * second request.
     */
    public boolean isLoading = false;
    public MINativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }


    /**
     * Creates and caches an instance on first use of a key; for example ("123", "big") and ("123",
     * "small") give keys "123_big" and "123_small".
     */
    public static MINativeAd getNativeAd(String adUnitId, String adType) {
        String key = adUnitId + "_" + adType;
        //获取当前广告id的NativeAD
        MINativeAd ad = sNativeAdMap.get(key);
        //如果没有
        if (ad == null) {
            //创建之
            ad = new MINativeAd(adUnitId);
            //放入缓存
            sNativeAdMap.put(key, ad);
        }
        return ad;
    }

    /**
     * Does nothing when no instance is cached for the key; otherwise the ad is destroyed before
     * its entry is dropped.
     */
    public static void removeNativeAd(String adUnitId, String type) {
        String key = adUnitId + "_" + type;

        MINativeAd ad = sNativeAdMap.get(key);
        if (ad == null) {
            return;
        }
        ad.doDestroy();
        sNativeAdMap.remove(key);
    }

    /**
     * Clearing mActivity here makes a later onFeedAdLoaded release its ad instead of showing it.
     */
    public void doDestroy() {
        hideAd(false);
        if (mAdView != null) {
            ViewUtil.removeSelfFromParent(mAdView);
            mAdView = null;
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mActivity = null;
        JSBridge.jsCallback("operateNativeAd", "success", null, callBackSign);
    }

    public void updateStyle(MINativeStyle style) {
        mStyle = style;
        if (mAdView != null)
            mAdView.updateStyle(mStyle);
    }

    /**
     * Releases only the SDK ad; the view, activity and timer are left as they are.
     */
    public void destroyAD() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * A new loader is built on each call; the result comes back to this object in onFeedAdLoaded
     * or onFeedAdLoadError, and both clear isLoading.
     */
    public void loadAd() {
        MMAdFeed mmAdFeed = new MMAdFeed(mActivity.getApplicationContext(), mAdUnitId);
        mmAdFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        //设置广告数量
        adConfig.adCount = 1;
        //设置信息流渲染activity
        adConfig.setFeedActivity(mActivity);
        //发起广告请求
        isLoading = true;
        mmAdFeed.load(adConfig, MINativeAd.this);
    }

    /**
     * Works on views, so it is expected to run on the UI thread.
     */
    public void showAd() {

        // After three impressions the ad is dropped, so the null branch below loads a fresh one
        // instead of showing it again.
        if (showCount >= 3) {
            showCount = 0;
            mNativeAd.destroy();
            mNativeAd = null;
        }
        //检查是否可以展示
        if (mNativeAd == null) {
            // The request is remembered and a load started unless one is running; onFeedAdLoaded
            // calls showAd again when the ad arrives.
            shouldShowing = true;
            if (!isLoading) {
                loadAd();
            }
            return;
        } else {
            if (isLoading) {
                shouldShowing = true;
            }
        }

        ADDebugLog.i("咖啡店  show" + mStyle.mType);

        ADDebugLog.i("咖啡店  showMiNativeAd123 " + mStyle.mType);

        //        创建View
        if (mAdView == null) {
            // The view is built once from the style type at first show and reused, so a later
            // change of mStyle.mType does not rebuild it.
            mAdView = getAdView(mStyle.mType);
            mAdView.setCloseListen(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check covers a close tap after doDestroy has cleared mActivity.
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> {
                            hideAd(true);
                        });
                }
            });
        }
        //        根据广告View是否有父容器
        if (mAdView.getParent() == null) {
            //            没有则加入
            mActivity.addContentView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // hideAd removes the view from its parent, so this branch is reached only when the
            // view is still attached.
            mAdView.setVisibility(View.VISIBLE);
        }

        ADDebugLog.i("咖啡店  showMiNativeAd456 " + mStyle.mType);

        //        创建广告点击参数用于广告点击
        List<View> clickViews = mAdView.getClickViews();
        List<View> ctaViews = mAdView.getCtaViews();

        FrameLayout.LayoutParams clickViewParams = new FrameLayout.LayoutParams(0, 0);

        View contentView = mAdView.getContentView();

        // Clicks are registered on the content view's parent when it is a ViewGroup, otherwise on
        // the content view itself. The content view must be a ViewGroup for the cast below.
        ViewGroup clickGroup = (ViewGroup) contentView;
        if (contentView.getParent() instanceof ViewGroup) {
            clickGroup = (ViewGroup) contentView.getParent();
        }
//                绑定广告点击事件
        mNativeAd.registerView(mAdView.getADContext(), clickGroup, contentView, clickViews, ctaViews, clickViewParams, this, null);

//        绑定广告素材及样式
        mAdView.setAdData(mNativeAd);
        // Applied after the view is attached, because NativeBannerView.updateStyle casts
        // getLayoutParams(), which is null before attaching.
        mAdView.updateStyle(mStyle);

        JSBridge.jsCallback("operateNativeAd", "success", null, callBackSign);
        shouldShowing = false;

        ADDebugLog.i("咖啡店  showMiNativeAd789 " + mStyle.mType);
        MainActivity.isClick = true;

        //创建定时（30s）检查广告刷新
        if (timerHandler == null) {
            // A Handler built with no looper binds to the calling thread, so the refresh later
            // runs on the thread that called showAd.
            timerHandler = new Handler();
        }

        if (updateRunnable == null) {
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // refreshAd sets shouldShowing before loading, so the new ad replaces the one
                    // on screen.
                    refreshAd();
                }
            };
        }

        if (timerHandler != null && updateRunnable != null) {
            // hideAd removes this pending refresh, so only a visible ad is refreshed.
            timerHandler.postDelayed(updateRunnable, 30000);
        }
    }

    /**
     * closeByUser is reported in the Close event. The JS and Unity hide callbacks are sent on every
     * call, even when no view is attached.
     */
    public void hideAd(boolean closeByUser) {

        JSBridge.jsCallback("operateNativeAd", "success", null, callBackSign);
        if (mStyle != null) {
            UnityPlayer.UnitySendMessage("PlatformManager", "NativeHideCallBack", mStyle.mType);
        } else {
            UnityPlayer.UnitySendMessage("PlatformManager", "NativeHideCallBack", "null");
        }
        if (mStyle != null && "interstitial".equals(mStyle.mType)) {
            UnityPlayer.UnitySendMessage("PlatformManager", "CloseInterstitialAd", "null");
        }

        // The Close event, timer cancel and reload check below happen only when a view is actually
        // attached.
        if (mAdView == null || mAdView.getParent() == null) {
            return;
        }

        ADDebugLog.i("咖啡店  hide" + mStyle.mType);
        mAdView.doHide();
        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        shouldShowing = false;

        JSONObject data = new JSONObject();
        try {
            data.put("closeByUser", closeByUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("Close", data);
        // Without this, refreshAd would load and show an ad again after it was hidden.
        if (timerHandler != null && updateRunnable != null) {
            timerHandler.removeCallbacks(updateRunnable);
        }
        // Two impressions, or a click, which sets showCount to 2, make this hide drop the ad and
        // preload another; shouldShowing is false here, so the new ad is only stored.
        if (showCount >= 2) {
            showCount = 0;
            mNativeAd.destroy();
            mNativeAd = null;

            loadAd();
        }
    }

    private void refreshAd() {
        shouldShowing = true;
        loadAd();
    }

    private NativeADView getAdView(String adType) {
        ADDebugLog.i("咖啡店  getAdView" + adType);
        switch (adType) {
            case "small":
                return new NativeBannerView(mActivity);
            case "big":
                return new NativeMsgView(mActivity);
            case "interstitial":
                return new NativeDialogView(mActivity);
            case "float":
                return new NativeFloatView(mActivity);
            default:
                return new NativeADView(mActivity);
        }
    }

    /**
     * Builds the "onNativeAdStateChange" payload, for example {"adUnitId": mRealUnitID, "state":
     * "Close", "data": {"closeByUser": true}}; data is left out when null.
     */
    private void sendEvent(String state, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("adUnitId", mRealUnitID);
            json.put("state", state);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSBridge.sendEvent("onNativeAdStateChange", json);
    }

    public void doRefreshShow() {
        refreshAd();
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        isLoading = false;
        ADDebugLog.i("咖啡店  onFeedAdLoaded" + mStyle.mType);
        //        判断广告是否为空
        if (list == null || list.size() == 0) {
            ADDebugLog.i("onAdLoadFailed");
            JSBridge.jsCallback("operateNativeAd", "fail", null, callBackSign);
            sendEvent("Error", null);
            return;
        }
        // An ad that arrives after doDestroy has nowhere to show, so it is released at once.
        if (mActivity == null) {
            list.get(0).destroy();
            return;
        }
        // A newly loaded ad starts with no impressions counted.
        showCount = 0;

//        销毁上一个广告素材
        if (mNativeAd != null && mNativeAd != list.get(0)) {
            // The old ad is released only when the SDK returned a different object, so the ad kept
            // below is never one already destroyed.
            mNativeAd.destroy();
            mNativeAd = null;
        }
        //        保存新的广告素材
        mNativeAd = list.get(0);

        JSBridge.jsCallback("operateNativeAd", "success", null, callBackSign);
        sendEvent("Loaded", null);
        // showAd works on views, so it is posted to the UI thread.
        if (shouldShowing) {
            mActivity.runOnUiThread(() -> {
                showAd();
            });
        }
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        isLoading = false;
        String error = mmAdError.toString();
        ADDebugLog.i("咖啡店  showAdLoadError123 " + mAdUnitId);
        ADDebugLog.i("咖啡店  onFeedAdLoadError" + mStyle.mType);
        ADDebugLog.i("咖啡店  errorInfo ===" + error);
        ADDebugLog.i("onAdLoadFailed");
        JSBridge.jsCallback("operateNativeAd", "fail", null, callBackSign);
        sendEvent("Error", null);
        // For interstitial style, Unity is told the interstitial closed even though nothing was
        // shown.
        if (mStyle != null && "interstitial".equals(mStyle.mType)) {
            UnityPlayer.UnitySendMessage("PlatformManager", "CloseInterstitialAd", "null");
        }

    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) {
        Log.i("AdLog", "showNativeInsert");
        // Each impression counts toward the discard limits checked in showAd and hideAd.
        showCount++;
        JSBridge.jsCallback("operateNativeAd", "success", null, callBackSign);

        // Reports the attached view's current size in pixels as a Resize event.
        int height = mAdView.getHeight();
        int width = mAdView.getWidth();
        JSONObject data = new JSONObject();
        try {
            data.put("width", width);
            data.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("Resize", data);
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        Log.i("AdLog", "clickNativeInsert");
        // Interstitial-style ads close on click, reported as closed by the user.
        if (mStyle != null && "interstitial".equals(mStyle.mType)) {
            hideAd(true);
        }
        ADDebugLog.i("咖啡店  onAdClicked" + mStyle.mType);
        Log.i("AdLog", "clickNativeInsert");
        MainActivity.isClick = true;
        // Setting 2 makes the next hideAd discard this ad and preload a new one.
        showCount = 2;
        if (mStyle != null && "interstitial".equals(mStyle.mType)) {
            UnityPlayer.UnitySendMessage("PlatformManager", "CloseInterstitialAd", "null");
        }
    }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

        ADDebugLog.i("咖啡店  onAdError" + mStyle.mType);
        ADDebugLog.i("onAdError");
        JSBridge.jsCallback("operateNativeAd", "fail", null, callBackSign);
        sendEvent("Error", null);
        if (mStyle != null && "interstitial".equals(mStyle.mType)) {
            UnityPlayer.UnitySendMessage("PlatformManager", "CloseInterstitialAd", "null");
        }
    }
}
