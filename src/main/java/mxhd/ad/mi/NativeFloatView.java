/*
 * Inflates the float layout and, on each restyle, pins the view to the style's top-left offset.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mxhd.nchgs.mi.R;

import mxhd.ScreenUtils;

/**
 * "float" style: a small image with a close button in its corner, placed at the style's left and
 * top, in dp.
 */
public class NativeFloatView extends NativeADView {
    public NativeFloatView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        inflateAdLayout(context, R.layout.native_float_view);
    }

    @Override
    public void updateStyle(MINativeStyle style) {
        // Keeps the base close-button delay before repositioning the view.
        super.updateStyle(style);
        // The params are replaced rather than edited, so margins set earlier are dropped; the view
        // keeps its wrap-content size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Needs ScreenUtils.mContext, which MainActivity sets.
        params.leftMargin = ScreenUtils.dp2px(style.left);
        params.topMargin = ScreenUtils.dp2px(style.top);
        setLayoutParams(params);
    }
}
