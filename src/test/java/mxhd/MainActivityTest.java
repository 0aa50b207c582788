/*
 * Robolectric tests of MainActivity's start and exit. They cover the agreement dialog, the saved
 * consent that skips the dialog on later launches, the agreement page, the login exit codes and
 * the back key. Exits are checked through isFinishing and through ShadowProcess's record of a kill
 * of this process.
 */
package mxhd;

import static mxhd.Game.accepted;
import static mxhd.Game.idle;
import static mxhd.Game.launch;
import static mxhd.Game.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mxhd.nchgs.mi.R;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void resetLogin() {
        // loginCode sits on a shared singleton, so a test's change is undone to keep the next test
        // on the default of 0.
        MiCommplatform.getInstance().loginCode = 0;
    }

    private static boolean killed() {
        // Robolectric records the kill instead of ending the process.
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    /** The start: the launcher intent shows the agreement dialog; OK starts the game and its ads. */
    @Test
    public void firstLaunchAgreesThenStartsGameAndAds() {
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is modal: neither back nor an outside touch can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // There is no ad init before consent is given.
        assertFalse(MainActivity.isInitSuccess);

        dialog.findViewById(R.id.agreement_ok).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(Game.content(activity).getChildAt(0) instanceof UnityPlayer);
        // Consent is stored under one name, used as both the file and the key.
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));
        assertTrue(MiCommplatform.getInstance().userAgreed);
        // A single analytics log entry means Umeng was initialised once.
        assertEquals(1, ShadowLog.getLogsForTag("UMeng").size());
        assertTrue(sent("AdInitCallBack"));
        assertTrue(MainActivity.isInitSuccess);
        // The five native ads are preloaded once the SDK init answers, and the banner's container added.
        assertEquals(5, Game.unity().stream().filter(m -> m.contains("\"state\":\"Loaded\"")).count());
        assertEquals(2, Game.content(activity).getChildCount());
    }

    @Test
    public void decliningFinishesAndKillsAfterFlushingStats() {
        MainActivity activity = launch();
        // Declining happens before any ad or game start.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(killed());
        // The stats flush is logged first, before the kill.
        assertTrue(ShadowLog.getLogsForTag("UMeng").get(0).msg.startsWith("onKillProcess"));
        assertFalse(MainActivity.isInitSuccess);
        activity.onDestroy();
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // commit writes synchronously, so the flag is in place before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
        MainActivity activity = launch();

        // No dialog appears at all, yet the start is the same as after OK.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Game.content(activity).getChildAt(0) instanceof UnityPlayer);
        assertTrue(MiCommplatform.getInstance().userAgreed);
        assertTrue(sent("AdInitCallBack"));
        assertEquals(2, Game.content(activity).getChildCount());
    }

    @Test
    public void agreementScreenShowsTheTextAndGoesBack() {
        MainActivity activity = launch();
        // The link opens the agreement page through MainActivity.showAgreedmentView.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_link).performClick();
        Intent fromLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), fromLink.getComponent().getClassName());

        activity.showAgreedmentView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed to build the page, as the system would build it.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        TextView text = agreement.findViewById(R.id.agreement_text);
        assertEquals(agreement.getString(R.string.agreement_text), text.getText().toString());

        agreement.findViewById(R.id.agreement_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void loginExitsOnlyOnItsExitCodes() {
        MainActivity activity = accepted();
        // Code 0, the default, leaves the game running.
        activity.doLogin();
        idle();
        assertFalse(activity.isFinishing());

        // -102 is one of the codes that make the game exit.
        MiCommplatform.getInstance().loginCode = -102;
        activity.doLogin();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(killed());
    }

    @Test
    public void backKeyExitsTheGame() {
        MainActivity activity = accepted();
        // Only ACTION_DOWN is dispatched, and that alone is enough to exit.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertTrue(activity.isFinishing());
        assertTrue(killed());
    }
}
