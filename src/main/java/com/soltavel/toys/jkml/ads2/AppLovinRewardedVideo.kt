package com.soltavel.toys.jkml.ads2

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.blankj.utilcode.util.K
import com.blankj.utilcode.util.s
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.ads.AbstractAdHandler
import com.soltavel.toys.jkml.ads.AdListener
import com.soltavel.toys.jkml.helper.AppFlyerState

/**
 * No next handler is set for this object, unlike the other two rewarded handlers.
 */
internal object AppLovinRewardedVideo : AbstractAdHandler(), AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private var rewardedAd: AppLovinIncentivizedInterstitial? = null
    private var loading = false
    private var rewarded = false

    override fun adClicked(ad: AppLovinAd?) {
        s.b("adClicked")
    }

    override fun adDisplayed(ad: AppLovinAd?) {
        s.b("adDisplayed")
    }

    override fun adHidden(ad: AppLovinAd?) {
        s.b("adHidden")

        // Reports whether a fully watched video ended during this showing, then calls show() to
        // start the next preload.
        listener?.onResult(rewarded)
        show()
    }

    override fun adReceived(ad: AppLovinAd?) {
        loading = false
        s.b("adReceived")
    }

    override fun failedToReceiveAd(errorCode: Int) {
        loading = false
        s.b("failedToReceiveAd")
    }

    override fun userDeclinedToViewAd(ad: AppLovinAd?) {
        s.b("userDeclinedToViewAd")
    }

    override fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        s.b("userOverQuota")
    }

    override fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        s.b("userRewardRejected")
    }

    override fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        s.b("userRewardVerified")
    }

    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
        s.b("validationRequestFailed")
    }

    override fun videoPlaybackBegan(ad: AppLovinAd?) {
        s.b("videoPlaybackBegan")
    }

    override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
        s.b("videoPlaybackEnded")

        // percentViewed is ignored, so a video that stops even slightly short of the end leaves
        // rewarded false.
        if (fullyWatched)
            rewarded = true
    }

    override fun show() {
        // Unlike AdmobRewardedVideo, this always replaces rewardedAd, even when the current one is
        // ready, and resets rewarded.
        loading = true
        rewarded = false
        // The cast throws if the settings are not SettingsDataV2. Every call creates a new
        // incentivized interstitial from the app key in those settings.
        rewardedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance((AppFlyerState.getSettingsOrAsset() as SettingsDataV2).content?.client?.ad?.applovinAppKey, AppLovinSdkSettings(K.a()), K.a()))
        rewardedAd?.preload(this)
    }

    override fun load(adListener: AdListener?) {
        listener = adListener

        if (rewardedAd?.isAdReadyToDisplay == true) {
            // This object is passed as every listener, so adHidden reports the result and
            // videoPlaybackEnded sets the reward flag.
            rewardedAd?.show(K.a(), this, this, this, this)
        }
        else {
            // adReceived or failedToReceiveAd clears loading. Until one of them fires, no new
            // preload starts.
            if (!loading) show()
            dispatch()
        }
    }
}
