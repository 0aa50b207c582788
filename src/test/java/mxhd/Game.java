/*
 * Test helpers that start MainActivity through the real launcher intent, accept the agreement and
 * settle the main looper. They then read back the Unity messages and content views. Tests call
 * idle after each action, because most effects are posted to the main looper rather than run at
 * once.
 */
package mxhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mxhd.nchgs.mi.R;
import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as the launcher does, and reads what the game was sent. */
class Game {
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Using the launcher intent also checks that MainActivity is the app's entry point.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume before the looper is drained.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches, accepts the agreement and lets the ad SDK's init answer. */
    static MainActivity accepted() {
        // Picasso finds its context through this provider, so the provider must be registered
        // before any ad image loads.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mxhd.nchgs.mi.com.squareup.picasso");
        MainActivity activity = launch();
        // Clicks OK on the agreement dialog that launch showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_ok).performClick();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only the tasks due now; delayed posts such as the close-button reveal need idleFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the game received, as "PlatformManager.Method(message)". */
    static List<String> unity() {
        // Messages are taken from the log entries under UnityPlayer.TAG.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static boolean sent(String method) {
        return unity().stream().anyMatch(m -> m.startsWith("PlatformManager." + method + "("));
    }

    static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    static <T extends View> T find(MainActivity activity, Class<T> type) {
        ViewGroup content = content(activity);
        // Only direct children of content are searched, and the first match wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }
}
