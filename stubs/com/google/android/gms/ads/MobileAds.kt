// Stand-in for the Mobile Ads rewarded-video API (ads are not rebuilt here). A load reports
// loaded; a show plays through at once: opened, started, completed, rewarded, closed.
// A test's own call to `fill = false` takes the fill away, so loads fail with no fill.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

object MobileAds {
    const val ERROR_CODE_NO_FILL = 3

    @JvmStatic
    var fill = true
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context?): RewardedVideoAd = PlainRewardedVideoAd()

    private class PlainRewardedVideoAd : RewardedVideoAd {
        private var listener: RewardedVideoAdListener? = null
        private var loaded = false

        override fun setRewardedVideoAdListener(listener: RewardedVideoAdListener?) {
            this.listener = listener
        }

        override fun loadAd(adUnitId: String?, request: AdRequest) {
            loaded = initialized && fill && !adUnitId.isNullOrEmpty()
            if (loaded) listener?.onRewardedVideoAdLoaded() else listener?.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL)
        }

        override fun isLoaded(): Boolean = loaded

        // In this stub the events fire at once, inside show; Mobile Ads opens a full-screen ad and
        // reports them as it plays.
        override fun show() {
            if (!loaded) return
            loaded = false
            listener?.run {
                onRewardedVideoAdOpened()
                onRewardedVideoStarted()
                onRewardedVideoCompleted()
                onRewarded(RewardItem("reward", 1))
                onRewardedVideoAdClosed()
            }
        }
    }
}
