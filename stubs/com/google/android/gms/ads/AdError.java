// Stand-in for Google Mobile Ads' AdError: why an ad could not be shown (the blank ads never fail).
package com.google.android.gms.ads;

public class AdError {
}
