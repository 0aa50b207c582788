/*
 * Mutable value object that is handed to the native views' updateStyle.
 */
package mxhd.ad.mi;

/**
 * How a native ad is shown: its type ("small", "big", "interstitial", "float"), its position and
 * width in dp, and its close button's delay and scale.
 */
public class MINativeStyle {
    public int left;
    public int top;
    public int width;
    public String mType;
    /**
     * Milliseconds before the close button appears; NativeADView posts the reveal with this delay.
     */
    public long delayShowTime;
    public boolean canBtnAni;
    /**
     * Applied to both axes, and only when canBtnAni is true; AdTest uses 0.5.
     */
    public double btnScale;

    public MINativeStyle(int left, int top, int width, String type) {
        this.left = left;
        this.top = top;
        this.width = width;
        mType = type;
    }
}
