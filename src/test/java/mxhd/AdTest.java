/*
 * Robolectric tests that drive MainActivity's ad entry points after the agreement is accepted.
 * They then check the views added under android.R.id.content and the messages the game received,
 * using Game's helpers. Each test starts from Game.accepted, so the Unity view is child 0 and the
 * banner container is child 1 before any ad is shown. Ad texts in the assertions include the unit
 * id, such as "Ad native-banner-1", which shows which unit served each view.
 */
package mxhd;

import static mxhd.Game.accepted;
import static mxhd.Game.find;
import static mxhd.Game.idle;
import static mxhd.Game.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.nchgs.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MINativeStyle;
import mxhd.ad.mi.MITemplateAd;
import mxhd.ad.mi.MIVideoAd;
import mxhd.ad.mi.NativeBannerView;
import mxhd.ad.mi.NativeDialogView;
import mxhd.ad.mi.NativeMsgView;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * AppConfig fields are static and persist between tests in one JVM, so any ids a test blanks
     * are restored here.
     */
    @After
    public void resetIds() {
        AppConfig.ADRewardVideoID2 = "reward-video-2";
        AppConfig.MIAppID = "mi-app-id";
    }

    /**
     * True when some message is a call to the given method whose text contains every part; with no
     * parts, any such call matches.
     */
    private static boolean sentWith(String method, String... parts) {
        return Game.unity().stream().anyMatch(m -> m.startsWith("PlatformManager." + method + "(")
                && java.util.Arrays.stream(parts).allMatch(m::contains));
    }

    @Test
    public void rewardVideoRewardsThenFailsOnTheOtherUnit() {
        // Blanking the second reward unit makes the second show fail, while the first show still
        // rewards.
        AppConfig.ADRewardVideoID2 = "";
        MainActivity activity = accepted();

        activity.showVideoAd();
        idle();
        assertTrue(sent("VideoSuccessCallBack"));
        // The close event arrives after a delay, so the clock is moved on one second before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sentWith("onVideoAdStateChange", "reward-video-1", "\"state\":\"Close\"", "\"count\":1"));
        assertFalse(sent("VideoFailCallBack"));

        activity.showVideoAd();
        idle();
        assertTrue(sent("VideoFailCallBack"));

        // A second ask for the same unit while it loads plays it only once.
        MIVideoAd video = MIVideoAd.getVideoAd("reward-video-1");
        video.mActivity = activity;
        video.loadVideo();
        video.loadVideo();
        idle();
        assertEquals(2, Game.unity().stream()
                .filter(m -> m.startsWith("PlatformManager.VideoSuccessCallBack(")).count());
    }

    @Test
    public void adsAskedForWhenTheMediationInitFailedShowNothing() {
        // A blank app id makes the mediation init fail.
        AppConfig.MIAppID = "";
        MainActivity activity = accepted();
        activity.showNativeBannerAd();
        activity.hideNativeBanner();
        activity.showNativeInterAd111(0, false, 1);
        activity.showNativeBigAd();
        activity.hideNativeBigAd();
        activity.showBanner();
        activity.hideBanner();
        idle();
        // Only the Unity view remains: neither an ad view nor the banner container was added.
        assertEquals(1, Game.content(activity).getChildCount());
    }

    @Test
    public void nativeBannerShowsTheAdAtTheBottomAndHides() throws InterruptedException {
        MainActivity activity = accepted();
        activity.showNativeBannerAd();
        idle();

        NativeBannerView banner = find(activity, NativeBannerView.class);
        // The banner is anchored at the bottom through its FrameLayout params.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Ad native-banner-1", ((TextView) banner.findViewById(R.id.mix_tv_tittle)).getText());
        assertEquals("Open native-banner-1", ((TextView) banner.findViewById(R.id.dialog_btn)).getText());
        ImageView image = banner.findViewById(R.id.mix_img_big);
        // Picasso decodes off the main thread, so the test polls up to 100 times at 50 ms each,
        // about five seconds, draining the looper on every pass.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(image.getDrawable());

        activity.showNativeBannerAd();
        idle();
        // Unity view, banner container and both native banners: the second show adds a view
        // instead of replacing the first.
        assertEquals(4, Game.content(activity).getChildCount());
        // Child 3 is the newest view, and it carries the second unit's ad.
        TextView title2 = (TextView) Game.content(activity).getChildAt(3).findViewById(R.id.mix_tv_tittle);
        assertEquals("Ad native-banner-2", title2.getText());

        activity.hideNativeBanner();
        idle();
        // find returns the first match, so null means both native banners were removed.
        assertNull(find(activity, NativeBannerView.class));
        // The hide event names the style type, here small.
        assertTrue(sentWith("NativeHideCallBack", "(small)"));
    }

    @Test
    public void nativeInterstitialDelaysItsScaledCloseButtonAndClosesOnCloseOrClick() {
        MainActivity activity = accepted();
        // Delay of 500 ms, animation on, scale 0.5.
        activity.showNativeInterAd111(500, true, 0.5);
        idle();

        NativeDialogView dialog = find(activity, NativeDialogView.class);
        View close = dialog.findViewById(R.id.mix_img_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // The reveal is a delayed post, so only advancing the clock by the delay makes the button
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(0.5f, close.getScaleX(), 0f);

        close.performClick();
        idle();
        assertNull(find(activity, NativeDialogView.class));
        assertTrue(sent("CloseInterstitialAd"));

        // The second unit's ad: a click on the ad closes it too.
        activity.showNativeInterAd111(0, false, 1);
        idle();
        NativeDialogView second = find(activity, NativeDialogView.class);
        assertEquals("Ad native-inter-2", ((TextView) second.findViewById(R.id.mix_tv_tittle)).getText());
        // A click on the call-to-action button counts as a click on the ad.
        second.findViewById(R.id.dialog_btn).performClick();
        idle();
        assertNull(find(activity, NativeDialogView.class));
    }

    @Test
    public void nativeBigImageShowsAndHides() {
        MainActivity activity = accepted();
        activity.showNativeBigAd();
        idle();
        NativeMsgView big = find(activity, NativeMsgView.class);
        assertEquals("Ad native-big", ((TextView) big.findViewById(R.id.mix_tv_tittle)).getText());

        activity.hideNativeBigAd();
        idle();
        assertNull(find(activity, NativeMsgView.class));
        // Here the hide event names the big type.
        assertTrue(sentWith("NativeHideCallBack", "(big)"));
    }

    @Test
    public void bannerShowsTheTemplateAtTheBottomAndHides() {
        MainActivity activity = accepted();
        activity.showBanner();
        idle();
        // Child 1 is the container that MIBannerAd added at startup, reused here.
        ViewGroup container = (ViewGroup) Game.content(activity).getChildAt(1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Template ad banner", ((TextView) container.getChildAt(0)).getText());

        activity.hideBanner();
        idle();
        // Hiding only sets the container to GONE; it stays in the hierarchy.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void templateAdLoadsShowsAndCloses() throws InterruptedException {
        MainActivity activity = accepted();
        MITemplateAd template = new MITemplateAd(activity, "template");
        template.loadAd(true, 0, 0, 0, 0, 300, 100);
        idle();
        ViewGroup content = Game.content(activity);
        // Loading adds an empty container as the newest content child; nothing renders until
        // showAd.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(0, container.getChildCount());

        template.showAd(null);
        idle();
        assertEquals("Template ad template", ((TextView) container.getChildAt(0)).getText());

        // closeAd both empties and hides the container.
        template.closeAd();
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        // The closed ad is not shown again, nor is one that a load from another thread replaces.
        template.showAd(null);
        idle();
        assertEquals(0, container.getChildCount());
        // A load and show from a second thread, after a main-thread load, must still leave the
        // container empty.
        Thread other = new Thread(() -> {
            template.loadAd(true, 0, 0, 0, 0, 300, 100);
            template.showAd(null);
        });
        // This load is drained before the other thread starts.
        template.loadAd(true, 0, 0, 0, 0, 300, 100);
        idle();
        other.start();
        other.join();
        idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adCachesKeepOneInstancePerKeyUntilRemoved() {
        // Native ads are cached by unit id and type together.
        MINativeAd small = MINativeAd.getNativeAd("unit", "small");
        assertSame(small, MINativeAd.getNativeAd("unit", "small"));
        assertNotSame(small, MINativeAd.getNativeAd("unit", "big"));
        // Removal evicts only that key; the next get builds a new instance.
        MINativeAd.removeNativeAd("unit", "small");
        assertNotSame(small, MINativeAd.getNativeAd("unit", "small"));
        assertSame(MINativeAd.getNativeAd("unit", "big"), MINativeAd.getNativeAd("unit", "big"));

        // A cached ad shows without a load of its own first.
        MainActivity activity = accepted();
        MINativeAd big = MINativeAd.getNativeAd("unit", "big");
        big.mActivity = activity;
        // The "big" type produces a NativeMsgView when shown.
        big.updateStyle(new MINativeStyle(0, 0, 0, "big"));
        big.showAd();
        idle();
        assertNotNull(find(activity, NativeMsgView.class));

        // Video ads are cached by unit id alone.
        MIVideoAd video = MIVideoAd.getVideoAd("unit");
        assertSame(video, MIVideoAd.getVideoAd("unit"));
        MIVideoAd.removeVideo("unit");
        assertNotSame(video, MIVideoAd.getVideoAd("unit"));
    }
}
