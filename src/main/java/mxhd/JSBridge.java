/*
 * Static relay from Java to Unity: every callback becomes one UnitySendMessage to the
 * PlatformManager object, and ExitGame hops onto the activity's UI thread.
 */
package mxhd;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's side of the ad and exit calls: results and events go to Unity's "PlatformManager" as
 * JSON text.
 */
public class JSBridge {
    // MainActivity sets this to its newest instance.
    public static MainActivity mMainActivity;

    /**
     * Wraps the three values in one object; a put failure is only logged, so the event is still
     * sent with whatever was added.
     */
    public static void jsCallback(String name, String result, JSONObject data, String sign) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("data", data);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(name, json);
    }

    public static void sendEvent(String name, JSONObject json) {
        UnityPlayer.UnitySendMessage("PlatformManager", name, json.toString());
    }

    public static void ExitGame() {
        // Needs mMainActivity set first; exitApp is posted to the UI thread rather than run on the
        // caller's thread.
        mMainActivity.runOnUiThread(() -> mMainActivity.exitApp());
    }
}
