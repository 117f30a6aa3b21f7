// Stand-in for AppLovin's incentivized interstitial (ads are not rebuilt here). A preload
// reports received; a show plays through at once: displayed, playback began, reward verified,
// playback ended fully watched, hidden.
package com.applovin.adview

import android.content.Context
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk

class AppLovinIncentivizedInterstitial private constructor(private val sdk: AppLovinSdk) {
    private var ad: AppLovinAd? = null

    val isAdReadyToDisplay: Boolean
        get() = ad != null

    fun preload(listener: AppLovinAdLoadListener?) {
        ad = if (AppLovinSdk.fill && !sdk.sdkKey.isNullOrEmpty()) AppLovinAd("incentivized") else null
        ad?.let { listener?.adReceived(it) } ?: listener?.failedToReceiveAd(AppLovinSdk.NO_FILL)
    }

    fun show(
        context: Context?,
        rewardListener: AppLovinAdRewardListener?,
        playbackListener: AppLovinAdVideoPlaybackListener?,
        displayListener: AppLovinAdDisplayListener?,
        clickListener: AppLovinAdClickListener?
    ) {
        // In this stub every listener event fires at once, inside show, and the context is
        // ignored; AppLovin opens an ad screen and reports these events later, while the user
        // watches.
        val shown = ad ?: return
        ad = null
        displayListener?.adDisplayed(shown)
        playbackListener?.videoPlaybackBegan(shown)
        rewardListener?.userRewardVerified(shown, mutableMapOf("amount" to "1"))
        playbackListener?.videoPlaybackEnded(shown, 100.0, true)
        displayListener?.adHidden(shown)
    }

    companion object {
        @JvmStatic
        fun create(sdk: AppLovinSdk): AppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial(sdk)
    }
}
