/*
 * Shows an AdMob rewarded video as one step in a chain of ad handlers. load() shows an ad that is
 * already loaded. Otherwise it starts a load if none is running and passes the request on with
 * dispatch(). The SDK callbacks clear the loading flag when a load ends and set rewarded when a
 * reward is granted. On close they report that flag to the listener and start loading the next ad.
 */
package com.soltavel.toys.jkml.ads2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.evraDor.model.bean.SettingsDataV2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.soltavel.toys.jkml.ads.AbstractAdHandler
import com.soltavel.toys.jkml.ads.AdListener
import com.soltavel.toys.jkml.helper.AppFlyerState

internal object AdmobRewardedVideo : AbstractAdHandler(), RewardedVideoAdListener
{
    private var rewardedAd: RewardedVideoAd? = null

    private var loading = false
    private var rewarded = false

    init {
        // Next handler in the chain
        setNext(AppLovinRewardedVideo)
    }

    override fun onRewardedVideoAdLeftApplication() {
        LogUtils.d("onRewardedVideoAdLeftApplication")
    }

    override fun onRewardedVideoAdClosed() {
        LogUtils.d("onRewardedVideoAdClosed")

        // This reports false when the ad closes before onRewarded() ran, since show() reset the
        // flag.
        getListener()?.onResult(rewarded)
        // Starts loading a fresh ad after close so the next load() call can show it at once;
        // show() here loads and does not display.
        show()
    }

    override fun onRewardedVideoAdOpened() {
        LogUtils.d("onRewardedVideoAdOpened")
    }

    override fun onRewardedVideoAdLoaded() {
        loading = false
        LogUtils.d("onRewardedVideoAdLoaded")
    }

    override fun show() {
        // A new ad object is built only when there is none or isLoaded() returns false. Resetting
        // rewarded here keeps a reward from an earlier showing from carrying over.
        if (rewardedAd == null || rewardedAd?.isLoaded() == false) {
            loading = true
            rewarded = false
            rewardedAd = MobileAds.getRewardedVideoAdInstance(ActivityUtils.getTopActivity()).apply {
                this?.setRewardedVideoAdListener(this@AdmobRewardedVideo)
            }.apply {
                this?.loadAd((AppFlyerState.getSettingsOrAsset() as SettingsDataV2).content?.client?.ad?.admobPlacementId, AdRequest.Builder().build())
            }
        }
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        loading = false
        LogUtils.d("onRewardedVideoAdFailedToLoad")
    }

    override fun onRewardedVideoStarted() {
        LogUtils.d("onRewardedVideoStarted")
    }

    override fun onRewardedVideoCompleted() {
        LogUtils.d("onRewardedVideoCompleted")
    }

    override fun load(adListener: AdListener?) {
        setListener(adListener)

        // The ready ad is shown and dispatch() is skipped; the result arrives later through
        // onRewardedVideoAdClosed().
        if (rewardedAd?.isLoaded() == true)
            rewardedAd?.show()
        else {
            // The loading flag stops a second load from starting while one is running.
            // onRewardedVideoAdLoaded() or onRewardedVideoAdFailedToLoad() clears it.
            if (!loading) show()
            // The request goes on to the next handler even when a load was just started, so the
            // loaded ad serves a later call.
            dispatch()
        }
    }

    override fun onRewarded(rewardItem: RewardItem?) {
        LogUtils.d("onRewarded")
        rewarded = true
    }
}
