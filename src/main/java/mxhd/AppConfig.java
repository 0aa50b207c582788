/*
 * Mutable static switches and ids read at startup by the ad and analytics code; AdTest blanks some
 * of them and restores them after each test.
 */
package mxhd;

/**
 * Channel settings. The app, ad unit and analytics ids here are placeholders: the real ones are
 * issued to the game and are not part of this code.
 */
public class AppConfig {
    // Test ads use MITestADAppID and always turn on the ad SDK's debug log.
    public static boolean IsTestAD = false;
    /**
     * Turns on the ad SDK's debug log alone, while keeping the production app id.
     */
    public static boolean MIADLog = false;

    public static String MIAppID = "mi-app-id";
    public static String MITestADAppID = "mi-test-app-id";

    public static String ADNativeInterID = "native-inter-1";
    public static String ADNativeInterID2 = "native-inter-2";
    public static String ADNativeBannerID = "native-banner-1";
    public static String ADNativeBannerID2 = "native-banner-2";
    public static String ADNativeBigID = "native-big";
    public static String ADBannerID = "banner";
    public static String ADRewardVideoID = "reward-video-1";
    public static String ADRewardVideoID2 = "reward-video-2";

    public static String UMAppKey = "umeng-app-key";
}
