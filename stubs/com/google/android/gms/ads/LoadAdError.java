// Stand-in for Google Mobile Ads' LoadAdError: why an ad could not be loaded (the blank ads never fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
