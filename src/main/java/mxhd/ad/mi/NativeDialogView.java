/*
 * Inflates the dialog card layout; all of its behaviour comes from NativeADView.
 */
package mxhd.ad.mi;

import android.content.Context;

import com.mxhd.nchgs.mi.R;

/**
 * "interstitial" style: a card centred over the dimmed screen, with image, title, text,
 * call-to-action and close button. The layout fills the screen and places the card.
 */
public class NativeDialogView extends NativeADView {
    public NativeDialogView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Called from the base constructor, before this class's constructor body runs.
        inflateAdLayout(context, R.layout.native_dialog_view);
    }
}
