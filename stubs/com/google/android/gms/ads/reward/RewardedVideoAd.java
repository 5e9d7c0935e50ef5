// Stand-in for the Google Mobile Ads SDK, which is not served here: the app only declares a
// field of this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
