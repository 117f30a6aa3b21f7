/*
 * Shows an AppLovin incentivized interstitial as a handler in the same chain. load() displays a
 * preloaded ad, or starts a preload and passes the request on with dispatch(). The load callbacks
 * clear the loading flag and a fully watched video sets rewarded. Hiding the ad reports that flag
 * to the listener and preloads a new ad.
 */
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
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.ads.AbstractAdHandler
import com.soltavel.toys.jkml.ads.AdListener
import com.soltavel.toys.jkml.helper.AppFlyerState

internal object AppLovinRewardedVideo : AbstractAdHandler(), AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private var rewardedAd: AppLovinIncentivizedInterstitial? = null
    private var loading = false
    private var rewarded = false

    override fun adClicked(ad: AppLovinAd?) {
        LogUtils.d("adClicked")
    }

    override fun adDisplayed(ad: AppLovinAd?) {
        LogUtils.d("adDisplayed")
    }

    override fun adHidden(ad: AppLovinAd?) {
        LogUtils.d("adHidden")

        // The reward comes only from videoPlaybackEnded(); the verification callbacks below do not
        // change it.
        getListener()?.onResult(rewarded)
        // Builds and preloads the next ad once this one is hidden.
        show()
    }

    override fun adReceived(ad: AppLovinAd?) {
        loading = false
        LogUtils.d("adReceived")
    }

    override fun failedToReceiveAd(errorCode: Int) {
        // Clearing the flag on failure lets the next load() call start a fresh preload.
        loading = false
        LogUtils.d("failedToReceiveAd")
    }

    override fun userDeclinedToViewAd(ad: AppLovinAd?) {
        LogUtils.d("userDeclinedToViewAd")
    }

    override fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        LogUtils.d("userOverQuota")
    }

    override fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        LogUtils.d("userRewardRejected")
    }

    override fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?) {
        LogUtils.d("userRewardVerified")
    }

    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
        LogUtils.d("validationRequestFailed")
    }

    override fun videoPlaybackBegan(ad: AppLovinAd?) {
        LogUtils.d("videoPlaybackBegan")
    }

    override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
        LogUtils.d("videoPlaybackEnded")

        // Only a full watch counts, so a partial view leaves rewarded false whatever percentViewed
        // is.
        if (fullyWatched)
            rewarded = true
    }

    override fun show() {
        // Every call builds a new ad object and replaces any loaded one; loading stays true until
        // adReceived() or failedToReceiveAd().
        loading = true
        rewarded = false
        rewardedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance((AppFlyerState.getSettingsOrAsset() as SettingsDataV2).content?.client?.ad?.applovinAppKey, AppLovinSdkSettings(ActivityUtils.getTopActivity()), ActivityUtils.getTopActivity()))
        rewardedAd?.preload(this)
    }

    override fun load(adListener: AdListener?) {
        setListener(adListener)

        if (rewardedAd?.isAdReadyToDisplay == true) {
            // This object is passed as the reward, playback, display and click listener so the
            // callbacks above fire for this showing.
            rewardedAd?.show(ActivityUtils.getTopActivity(), this, this, this, this)
        }
        else {
            if (!loading) show()
            // The request goes on to the next handler while the preload runs.
            dispatch()
        }
    }
}
