// Stand-in for Google Mobile Ads' AdMobAdapter: names the AdMob network when an AdRequest gets network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
