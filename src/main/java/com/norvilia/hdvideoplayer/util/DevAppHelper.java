/*
 * Holds the SKU of the remove-ads item and the ad unit ids for the banner and full-screen ads.
 */
package com.norvilia.hdvideoplayer.util;

public class DevAppHelper {

    public static final String remove_ads_sku = "remove_ads";

    // Google's published test ad units
    public static final String ADS_ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADS_ADMOB_FULLSCREEN_ID = "ca-app-pub-3940256099942544/1033173712";
}
