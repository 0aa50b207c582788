/*
 * Loads and plays rewarded video ads through the mediation SDK, with one cached instance per ad
 * unit. loadVideo starts a request, and onRewardVideoAdLoaded stores the ad and shows it right
 * away. The completion and reward callbacks then lead to one delayed Close event that says whether
 * a reward was granted. Load and close states go to JS through JSBridge, and reward and failure
 * notices go to Unity. mActivity must be set before loadVideo or showVideo.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;

import mxhd.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class MIVideoAd implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {
    public Activity mActivity;
    /**
     * Created on first getVideoAd call; keyed by unit id alone.
     */
    private static HashMap<String, MIVideoAd> sVideoMap;

    public String mAdUnitId;

    private boolean isLoading = false;
    /**
     * Start time of the last request; loadVideo uses it to treat a request older than 20 seconds
     * as lost.
     */
    private long loadStartTime = 0;

    private MMRewardVideoAd mRewardVideoAd;
    public String callBackSign;

    /**
     * Set by onAdReward and read when the Close event is built.
     */
    private boolean rewarded = false;
    /**
     * True once a Close is scheduled for the current show, so completion and reward together
     * produce one Close.
     */
    private boolean isPosting = false;

    public MIVideoAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }


    public static MIVideoAd getVideoAd(String adUnitId) {
        if (sVideoMap == null) {
            sVideoMap = new HashMap<>();
        }

        if (sVideoMap.containsKey(adUnitId)) {
            return sVideoMap.get(adUnitId);
        }
        MIVideoAd ad = new MIVideoAd(adUnitId);
        sVideoMap.put(adUnitId, ad);
        return ad;
    }

    public static void removeVideo(String adUnitId) {
        if (sVideoMap == null) {
            return;
        }
        if (!sVideoMap.containsKey(adUnitId)) {
            return;
        }
        MIVideoAd ad = sVideoMap.get(adUnitId);
        if (ad == null) {
            return;
        }
        ad.doDestroy();
        sVideoMap.remove(adUnitId);
    }

    public void doDestroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);
    }

    public void loadVideo() {
        // A request still pending after 20 seconds is dropped; a call 25000 ms after the last
        // start goes ahead, one at 5000 ms returns. The first call always passes, since
        // loadStartTime starts at 0.
        if (System.currentTimeMillis() - loadStartTime > 20000) {
            isLoading = false;
        }
        if (isLoading) {
            return;
        }

        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(mActivity.getApplicationContext(), mAdUnitId);
        //构造广告请求参数
        MMAdConfig adConfig = new MMAdConfig();
        //设置是否支持deeplink,true为支持，false为不支持
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 0;
        adConfig.rewardName = "";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        isLoading = true;
        loadStartTime = System.currentTimeMillis();
        // The result comes back to onRewardVideoAdLoaded or onRewardVideoAdLoadError, and both
        // clear isLoading.
        rewardVideoAd.load(adConfig, MIVideoAd.this);
    }

    public void showVideo() {

        // Runs on the UI thread. Resetting isPosting and rewarded lets this show send its own Close
        // event. Does nothing if no ad has loaded.
        mActivity.runOnUiThread(() -> {
            isPosting = false;
            rewarded = false;
            if (mRewardVideoAd != null) {
                mRewardVideoAd.setInteractionListener(MIVideoAd.this);
                mRewardVideoAd.showAd(mActivity);
            }
        });
    }

    /**
     * Only the first call after showVideo schedules a Close; later calls return until the next
     * show resets isPosting.
     */
    public void postIsEnd() {
        if (isPosting) {
            return;
        }
        isPosting = true;
        // rewarded is read when the runnable runs, so a reward that arrives within one second of
        // completion is still counted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendClose(rewarded);
            }
        }, 1000);
    }

    private void sendClose(boolean isRewarded) {
        JSONObject data = new JSONObject();
        try {
            data.put("watchedTime", 0);
            data.put("effectiveTime", 0);
            // count is 1 when rewarded, else 0; watchedTime and effectiveTime are always sent as
            // 0.
            data.put("count", isRewarded ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("Close", data);
    }

    private void sendEvent(String state, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("adUnitId", mAdUnitId);
            json.put("state", state);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSBridge.sendEvent("onVideoAdStateChange", json);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        isLoading = false;
        if (mmRewardVideoAd == null) {
            sendEvent("Loaderror", null);
            JSBridge.jsCallback("operateVideoAd", "fail", null, callBackSign);
            return;
        }
        this.mRewardVideoAd = mmRewardVideoAd;
        sendEvent("Loaded", null);
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);
        // A loaded ad is played at once, so every successful load leads to a show.
        showVideo();
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        isLoading = false;
        sendEvent("Loaderror", null);
        // Load failures reach JS only as an event, with no jsCallback; Unity gets the failure
        // notice.
        UnityPlayer.UnitySendMessage("PlatformManager", "VideoFailCallBack", "");
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        sendEvent("Loaderror", null);
        UnityPlayer.UnitySendMessage("PlatformManager", "VideoFailCallBack", "");
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        postIsEnd();
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        // Set before postIsEnd, so the Close sent a second later reports count 1.
        rewarded = true;
        UnityPlayer.UnitySendMessage("PlatformManager", "VideoSuccessCallBack", "");
        postIsEnd();
    }
}
