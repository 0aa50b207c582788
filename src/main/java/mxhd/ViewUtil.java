/*
 * Small static view helpers for detaching a view and raising its drawing order.
 */
package mxhd;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    public static void removeSelfFromParent(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A higher z draws the view over its siblings, such as the game view.
     */
    public static void setPosZ(View view, float z) {
        view.setZ(z);
    }
}
