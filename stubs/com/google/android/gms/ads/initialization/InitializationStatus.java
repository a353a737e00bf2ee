// Stand-in for Google Mobile Ads' InitializationStatus: the SDK has started (there are no adapters to report).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
