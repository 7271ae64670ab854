// Stand-in for Google Mobile Ads' RewardItem: the app only names the type.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
