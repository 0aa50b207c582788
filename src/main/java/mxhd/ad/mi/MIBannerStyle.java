/*
 * Plain holder of a banner's left, top and width values; MIBannerAd stores one but places its
 * container by gravity.
 */
package mxhd.ad.mi;

public class MIBannerStyle {
    public int left;
    public int top;
    public int width;

    public MIBannerStyle(int left, int top, int width) {
        this.left = left;
        this.top = top;
        this.width = width;
    }
}
