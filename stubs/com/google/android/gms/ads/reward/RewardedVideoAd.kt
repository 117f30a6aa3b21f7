// Stand-in for the Mobile Ads rewarded-video types (ads are not rebuilt here).
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

/**
 * This interface has only load, listener, isLoaded and show; the Mobile Ads interface also has
 * pause, resume and destroy.
 */
interface RewardedVideoAd {
    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener?)
    fun loadAd(adUnitId: String?, request: AdRequest)
    fun isLoaded(): Boolean
    fun show()
}

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(rewardItem: RewardItem?)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoCompleted()
}

class RewardItem(val type: String, val amount: Int)
