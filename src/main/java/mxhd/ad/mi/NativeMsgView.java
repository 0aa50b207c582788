/*
 * Inflates the big-image layout; all of its behaviour comes from NativeADView.
 */
package mxhd.ad.mi;

import android.content.Context;

import com.mxhd.nchgs.mi.R;

/**
 * "big" style: a large image with its title and a close button, centred by its layout.
 */
public class NativeMsgView extends NativeADView {
    public NativeMsgView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        inflateAdLayout(context, R.layout.native_msg_view);
    }
}
