// Stand-in for Google Mobile Ads' RewardedAdCallback: only the members this app overrides.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onUserEarnedReward(@NonNull RewardItem item) {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
