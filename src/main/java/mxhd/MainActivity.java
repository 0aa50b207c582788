/*
 * Hosts the Unity game view and the ad slots around it, behind a one-time user-agreement prompt.
 * onCreate resets the static flags and calls alertUserAgreement. If the stored agreement flag is
 * true, setup runs at once; otherwise a dialog runs it on accept and stores the flag. Setup covers
 * statistics, the ad manager and the platform agreement call, then initUnityView and onStart.
 * initUnityView creates the Unity player and the video ads, and starts the mediation SDK, whose
 * success callback builds and preloads the native and banner ads on the UI thread. The public show
 * and hide methods then display those ads, alternating between paired slots and skipping any slot
 * that is still null.
 */
package mxhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import mxhd.ad.mi.ADDebugLog;
import mxhd.ad.mi.MIADManager;
import mxhd.ad.mi.MIBannerAd;
import mxhd.ad.mi.MIBannerStyle;
import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MINativeStyle;
import mxhd.ad.mi.MIVideoAd;

/**
 * 代码路线：主界面——》隐私协议界面——》demo主界面。
 */
public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Stays null until initUnityView runs after the agreement is accepted, which is why most
     * lifecycle callbacks check it before use.
     */
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
    /**
     * A static handler bound to the main looper, so tasks posted to it run on the UI thread
     * whichever thread posts them.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Both flags are set false on every onCreate; isInitSuccess turns true at the end of
     * initUnityView, after the video ads exist and the Unity callback has been sent.
     */
    public static boolean isClick, isInitSuccess;

    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The "unity" extra goes through the hook and is written back, so the Unity player reads
        // the possibly changed arguments from the intent.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        ScreenUtils.mContext = MainActivity.this;
        JSBridge.mMainActivity = MainActivity.this;

        isClick = false;
        isInitSuccess = false;

        // No player exists yet at this point, so the player guard in onStop leaves only the
        // base-class call; the view is built later by alertUserAgreement.
        onStop();
        alertUserAgreement();
    }

    /**
     * Sets the content view, so it must run on the UI thread; it is called from
     * alertUserAgreement, either directly or from the dialog's accept button.
     */
    public void initUnityView() {
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        MIADManager.getInstance();

        // The test-ad flag switches both things together: SDK debug logging turns on and the test
        // app ID is used instead of the live one.
        boolean debug = AppConfig.IsTestAD || AppConfig.MIADLog;
        String AppID = AppConfig.IsTestAD ? AppConfig.MITestADAppID : AppConfig.MIAppID;

        // Native and banner ads are created only inside onSuccess, so until the mediation config
        // loads, or for good if it fails, those fields stay null and the show and hide methods
        // skip them.
        MiMoNewSdk.init(getApplicationContext(), AppID, "sss", new MIMOAdSdkConfig.Builder().setDebug
                (debug).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                MLog.d("initMiMoNewSdk", "mediation config init success");

                // Ad creation and loading are posted to the UI thread, because the callback thread
                // is not fixed by this code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        /**
                         * 原生广告统一预加载设置
                         * long delayShowTime,  延迟展示的时长
                         * boolean canBtnAni, 按钮是否缩放展示
                         * double btnScale 缩放值
                         */
                        long delayShowTime = 0;
                        boolean canBtnAni = false;
                        double btnScale = 1.00;
                        // A single interstitial-typed style with zero delay, no button animation
                        // and scale 1.0 is the preload style for all five native ads; the show
                        // methods build a new style of the right type before display.
                        MINativeStyle nativeInterStyle = new MINativeStyle(0, 0, 0, "interstitial");
                        nativeInterStyle.delayShowTime = delayShowTime;
                        nativeInterStyle.canBtnAni = canBtnAni;
                        nativeInterStyle.btnScale = btnScale;

                        nativeInterAdView = new MINativeAd(AppConfig.ADNativeInterID);
                        nativeInterAdView.mActivity = MainActivity.this;
                        nativeInterAdView.updateStyle(nativeInterStyle);
                        nativeInterAdView.loadAd();

                        // Second interstitial slot, used on alternate calls of
                        // showNativeInterAd111.
                        nativeInterAdView2 = new MINativeAd(AppConfig.ADNativeInterID2);
                        nativeInterAdView2.mActivity = MainActivity.this;
                        nativeInterAdView2.updateStyle(nativeInterStyle);
                        nativeInterAdView2.loadAd();

                        /**
                         * 原生 banner
                         */
                        nativeBannerAdView = new MINativeAd(AppConfig.ADNativeBannerID);
                        nativeBannerAdView.mActivity = MainActivity.this;
                        nativeBannerAdView.updateStyle(nativeInterStyle);
                        nativeBannerAdView.loadAd();

                        nativeBannerAdView2 = new MINativeAd(AppConfig.ADNativeBannerID2);
                        nativeBannerAdView2.mActivity = MainActivity.this;
                        nativeBannerAdView2.updateStyle(nativeInterStyle);
                        nativeBannerAdView2.loadAd();

                        /**
                         * 原生 大图
                         */
                        nativeBigAdView = new MINativeAd(AppConfig.ADNativeBigID);
                        nativeBigAdView.mActivity = MainActivity.this;
                        nativeBigAdView.updateStyle(nativeInterStyle);
                        nativeBigAdView.loadAd();

                        // The plain banner gets its own MIBannerStyle rather than the native
                        // style, and its activity is passed both to the constructor and as a
                        // field.
                        bannerAdView = new MIBannerAd(MainActivity.this, AppConfig.ADBannerID, new MIBannerStyle(
                                0, 0, 0));
                        bannerAdView.mActivity = MainActivity.this;
                        bannerAdView.loadAd();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // Failure is only logged, and the native and banner fields stay null.
                MLog.d("initMiMoNewSdk", "mediation config init failed");
            }
        });

        // The video ads are created outside the callback, so they exist as soon as initUnityView
        // returns, even before the mediation config has loaded.
        videoAdView = new MIVideoAd(AppConfig.ADRewardVideoID);
        videoAdView.mActivity = this;

        videoAdView2 = new MIVideoAd(AppConfig.ADRewardVideoID2);
        videoAdView2.mActivity = this;

        // Sent right after the SDK init call is made, not from its callback, so native ads may
        // still be unloaded when Unity receives it.
        UnityPlayer.UnitySendMessage("PlatformManager", "AdInitCallBack", "");

        isInitSuccess = true;
    }

    /**
     * Hook for subclasses to change the Unity command line; here it returns the value unchanged.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task is moved to the back instead of the activity being
        // finished.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // There is no Unity player while the agreement dialog is open or after it was declined.
        if (mUnityPlayer != null)
            mUnityPlayer.destroy();

        super.onDestroy();
    }

    // onPause()/onResume() should be called when your app is on paused/resumed
    // mode. Additionally onStop()/onStart() should be called when switching app
    // out of view / bringing app back from backgound, respectively. onDestroy()
    // should be triggered only when system is about to kill the native activity,
    // usually right after activity's onPause() gets called.
    // For more details on these lifecycle methods please refer to reference section
    // of documentation.
    @Override
    protected void onStop() {
        super.onStop();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }

    // onPause()/onResume() should be called when your app is on paused/resumed
    // mode. Additionally onStop()/onStart() should be called when switching app
    // out of view / bringing app back from backgound, respectively. onDestroy()
    // should be triggered only when system is about to kill the native activity,
    // usually right after activity's onPause() gets called.
    // For more details on these lifecycle methods please refer to reference section
    // of documentation.
    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level is forwarded to Unity; other trim levels reach only the
        // base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null)
                mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity; the rest take normal dispatch, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示广告
     */
    private MIVideoAd videoAdView, videoAdView2;
    /**
     * Flips on every showVideoAd call to alternate between the two rewarded-video slots.
     */
    private boolean loadVideo1;

    /**
     * Starting from false, the first call sets the flag true and plays videoAdView; the second
     * sets it false and plays videoAdView2; if the second slot is null, that call falls through to
     * the first.
     */
    public void showVideoAd() {
        loadVideo1 = !loadVideo1;
        if (!loadVideo1) {
            if (videoAdView2 != null) {
                videoAdView2.loadVideo();
                ADDebugLog.i("播放视频1");
                return;
            }
        }
        ADDebugLog.i("播放视频2");
        videoAdView.loadVideo();
    }

    public void showInsertImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 显示广告
     */
    private MIBannerAd bannerAdView;
    private MINativeAd nativeBannerAdView, nativeBannerAdView2;

    /**
     * Flips on every showNativeBannerAd call, with the same alternation as showVideoAd.
     */
    private boolean loadBanner1;

    /**
     * Odd calls show nativeBannerAdView and even calls nativeBannerAdView2, falling back to the
     * first when the second is null; both use the "small" style type.
     */
    public void showNativeBannerAd() {
        loadBanner1 = !loadBanner1;
        if (!loadBanner1) {
            if (nativeBannerAdView2 != null) {
                showNativeBanner("咖啡店  showNativeBannerAd2", "small", nativeBannerAdView2);
                return;
            }
        }

        showNativeBanner("咖啡店  showNativeBannerAd", "small", nativeBannerAdView);
    }

    /**
     * The parameter shadows the field of the same name, so the null check and the display act on
     * whichever slot the caller passed.
     */
    private void showNativeBanner(String strLog, String typeStr, MINativeAd nativeBannerAdView) {
        ADDebugLog.i(strLog);

        /**
         * 原生 Banner设置
         * long delayShowTime,  延迟展示的时长
         * boolean canBtnAni, 按钮是否缩放展示
         * double btnScale 缩放值
         */
        long delayShowTime = 0;
        boolean canBtnAni = false;
        double btnScale = 1.00;

        // The style is built before the null check, and it is not reassigned afterwards, so the
        // UI-thread lambda can capture it.
        MINativeStyle nativeBannerStyle = new MINativeStyle(0, 0, 0, typeStr);
        nativeBannerStyle.delayShowTime = delayShowTime;
        nativeBannerStyle.canBtnAni = canBtnAni;
        nativeBannerStyle.btnScale = btnScale;

        // The ad does not exist before the mediation config has loaded, or after its init failed.
        if (nativeBannerAdView == null)
            return;
        // The activity is set on the calling thread, while the style update and the display are
        // posted to the UI thread.
        nativeBannerAdView.mActivity = MainActivity.this;
        MainActivity.this.runOnUiThread(() -> {
            nativeBannerAdView.updateStyle(nativeBannerStyle);
            nativeBannerAdView.showAd();
        });
    }

    public void hideNativeBanner() {
        runOnUiThread(() -> {
            // Both banner slots are hidden, because either one may be the one showing after the
            // alternation above. Neither exists before the mediation config has loaded.
            if (nativeBannerAdView != null)
                nativeBannerAdView.hideAd(true);
            if (nativeBannerAdView2 != null)
                nativeBannerAdView2.hideAd(true);
        });
    }

    public void showTempView() {
    }

    public void showIcon() {
    }

    public void hideIcon() {
    }

    public void reSetIconPosId(String strIconPosIds) {
    }

    public void showInsertVideo() {
    }

    /**
     * 插屏广告
     */
    private MINativeAd nativeInterAdView, nativeInterAdView2;

    /**
     * Alternation flag for the two interstitial slots used by showNativeInterAd111.
     */
    private boolean loadInter1;

    public void showNativeInterAd() {
        MINativeStyle nativeInterStyle = new MINativeStyle(0, 0, 0, "interstitial");
    }

    /**
     * Same alternation as showNativeBannerAd, but the caller supplies the close-button delay,
     * animation flag and button scale that go into the style.
     */
    public void showNativeInterAd111(long delayShowTime, boolean canBtnAni, double btnScale) {
        loadInter1 = !loadInter1;
        if (!loadInter1) {
            if (nativeInterAdView2 != null) {
                showNativeInter(delayShowTime, canBtnAni, btnScale, "咖啡店  showNativeInterAd2", nativeInterAdView2);
                return;
            }
        }

        showNativeInter(delayShowTime, canBtnAni, btnScale, "咖啡店  showNativeInterAd", nativeInterAdView);
    }

    /**
     * Builds an interstitial style from the caller's values, prints the delay and scale, and shows
     * the given slot on the UI thread; a null slot means the mediation config has not loaded, and
     * nothing is shown.
     */
    private void showNativeInter(long delayShowTime, boolean canBtnAni, double btnScale, String strShowLog,
                                 MINativeAd nativeInterAdView) {
        ADDebugLog.i(strShowLog);

        MINativeStyle nativeInterStyle = new MINativeStyle(0, 0, 0, "interstitial");
        System.out.println("X按钮设置延迟时间:" + delayShowTime);
        nativeInterStyle.delayShowTime = delayShowTime;
        nativeInterStyle.canBtnAni = canBtnAni;
        System.out.println("X按钮设置误触率:" + btnScale);
        nativeInterStyle.btnScale = btnScale;

        if (nativeInterAdView == null)
            return;
        nativeInterAdView.mActivity = MainActivity.this;
        MainActivity.this.runOnUiThread(() -> {
            nativeInterAdView.updateStyle(nativeInterStyle);
            nativeInterAdView.showAd();
        });
    }

    public void showNativeInterAd222(long delayShowTime, boolean canBtnAni, double btnScale) {
    }

    /**
     * 大图广告
     */
    private MINativeAd nativeBigAdView;

    /**
     * Shows the single large-image slot with a "big" style of zero delay, no animation and scale
     * 1.0; this slot has no alternate.
     */
    public void showNativeBigAd() {
        ADDebugLog.i("咖啡店  showNativeBigAd");

        long delayShowTime = 0;
        boolean canBtnAni = false;
        double btnScale = 1.00;
        MINativeStyle nativeInterStyle = new MINativeStyle(0, 0, 0, "big");
        nativeInterStyle.delayShowTime = delayShowTime;
        nativeInterStyle.canBtnAni = canBtnAni;
        nativeInterStyle.btnScale = btnScale;
        if (nativeBigAdView == null)
            return;
        nativeBigAdView.mActivity = MainActivity.this;

        MainActivity.this.runOnUiThread(() -> {
            nativeBigAdView.updateStyle(nativeInterStyle);
            nativeBigAdView.showAd();
        });
    }

    /**
     * Hides on the UI thread, passing true to hideAd as the native banner hide does.
     */
    public void hideNativeBigAd() {
        runOnUiThread(() -> {
            if (nativeBigAdView != null)
                nativeBigAdView.hideAd(true);
        });
    }

    /**
     * Banner show and hide both post to the UI thread and do nothing while the banner field is
     * still null.
     */
    public void showBanner() {
        runOnUiThread(() -> {
            if (bannerAdView != null)
                bannerAdView.showAd();
        });
    }

    public void hideBanner() {
        runOnUiThread(() -> {
            if (bannerAdView != null)
                bannerAdView.hideAd();
        });
    }

    /**
     * 打开隐私内容界面
     */
    public void showAgreedmentView() {
        // Opens AgreementActivity over this one; while it covers this activity, onPause and onStop
        // pause the Unity player.
        startActivity(new Intent(MainActivity.this, AgreementActivity.class));
    }

    public void OnBackGame() {
    }

    /**
     * Ad manager setup, run on both agreement paths before the Unity view is created.
     */
    private void initMiMoNewSdk() {
        MIADManager.getInstance().initAD();
    }

    //用户协议
    private void alertUserAgreement() {
        // The result lives in its own private preferences file under a key of the same name; a
        // missing value reads as false, meaning not yet agreed.
        SharedPreferences sp = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        boolean userAgreementResult = sp.getBoolean("userAgreementResult", false);
        //用户协议已经同意
        if (userAgreementResult) {
            // Already agreed: setup runs at once in onCreate, and onStart is then called directly,
            // resuming the newly created player.
            UMStat.RealInit(getApplicationContext()); //初始化互动统计
            initMiMoNewSdk();  //初始化广告
            requestPermission(); //用户已同意协议

            initUnityView(); //初始化界面
            onStart();
        } else {
            //此对话框用来提示用户同意用户协议
            final UserAgreedDialog dialog = new UserAgreedDialog(this, UserAgreedDialogStyle.NormalStyle, true);
            dialog.setMainActivity(this);
            dialog.setCancelBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exitApp();
                }
            });
            dialog.setOKBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMStat.RealInit(getApplicationContext());
                    initMiMoNewSdk();//初始化广告
                    requestPermission();//用户已同意协议
                    SharedPreferences.Editor editor = sp.edit();//用户已同意本次用户协议
                    editor.putBoolean("userAgreementResult", true);
                    // apply writes in the background, so the rest of the setup does not wait on
                    // the disk write.
                    editor.apply();

                    dialog.dismiss();
                    initUnityView(); //初始化界面
                    onStart();
                }
            });
            dialog.show();
        }
    }

    //通知SDK用户已同意协议
    private void requestPermission() {
        // Reports the user's agreement to the game-platform SDK.
        MiCommplatform.getInstance().onUserAgreed(MainActivity.this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    /**
     * 开启登陆
     */
    public void doLogin() {
        // Only codes -102 and -12 lead to exitApp; any other code leaves the app running with no
        // further action here.
        MiCommplatform.getInstance().miLogin(MainActivity.this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo paramMiAccountInfo) {
                // 登录返回错误码 -102 或 -12 时退出应用
                if (code == -102 || code == -12) {
                    exitApp();
                }
            }
        });
    }

    //退出应用
    void exitApp() {
        // finish is called first; the root-task check only prints its result, and the statistics
        // shutdown call must come before killProcess, because nothing after killProcess runs.
        MainActivity.this.finish();
        boolean result = MainActivity.this.isTaskRoot();
        System.out.println("当前Activity是否为根:" + result); //判断当前Activity是否为根，只能在Activity里面调用
        //应用内互动统计调用
        UMStat.OnKillProcess(getApplicationContext());

        android.os.Process.killProcess(android.os.Process.myPid());// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
    }

    private void onExit() {
        // Back presses are handed to JSBridge.ExitGame.
        JSBridge.ExitGame();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key starts the exit flow; the event still goes to
        // the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*API12*/
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up, touch and generic motion events are all forwarded to the Unity player, and its
        // result is returned as the handled flag.
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

}
