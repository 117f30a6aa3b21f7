package com.soltavel.toys.jkml.ads2

import com.blankj.utilcode.util.K
import com.blankj.utilcode.util.s
import com.evraDor.model.bean.SettingsDataV2
import com.google.android.gms.ads.e.b_2
import com.google.android.gms.ads.j
import com.soltavel.toys.jkml.ads.AbstractAdHandler
import com.soltavel.toys.jkml.ads.AdListener
import com.soltavel.toys.jkml.helper.AppFlyerState

/**
 * Rewarded-video handler whose init sets AppLovinRewardedVideo as the next handler. When no ad is
 * ready, load starts a load if none is running and then calls dispatch().
 */
internal object AdmobRewardedVideo : AbstractAdHandler(), com.google.android.gms.ads.e.d_2
{
    private var rewardedAd: com.google.android.gms.ads.e.c_2? = null

    private var loading = false
    private var rewarded = false

    init {
        // Next handler in the chain
        setNextHandler(AppLovinRewardedVideo)
    }

    override fun K() {
        s.b("onRewardedVideoAdLeftApplication")
    }

    override fun P() {
        s.b("onRewardedVideoAdClosed")

        // Reports whether a reward arrived during this showing, then calls show() to start the
        // next load.
        listener?.onResult(rewarded)
        show()
    }

    override fun Q() {
        s.b("onRewardedVideoAdOpened")
    }

    override fun T() {
        loading = false
        s.b("onRewardedVideoAdLoaded")
    }

    override fun show() {
        // A new ad object is built only when there is none or N() returns false. Resetting
        // rewarded here keeps a reward from an earlier showing from carrying over.
        if (rewardedAd == null || rewardedAd?.N() == false) {
            loading = true
            rewarded = false
            rewardedAd = j.a(K.a()).apply {
                this?.a(this@AdmobRewardedVideo)
            }.apply {
                // The cast throws if the settings are not SettingsDataV2. A null placement id is
                // passed on as is.
                this?.a((AppFlyerState.getSettingsOrAsset() as SettingsDataV2).content?.client?.ad?.admobPlacementId, com.google.android.gms.ads.d_2.a_2().a())
            }
        }
    }

    override fun c(errorCode: Int) {
        loading = false
        s.b("onRewardedVideoAdFailedToLoad")
    }

    override fun p() {
        s.b("onRewardedVideoStarted")
    }

    override fun q() {
        s.b("onRewardedVideoCompleted")
    }

    override fun load(adListener: AdListener?) {
        listener = adListener

        if (rewardedAd?.N() == true)
            rewardedAd?.show()
        else {
            // The loading flag stops a second load from starting while one is running. T() or c()
            // clears it.
            if (!loading) show()
            dispatch()
        }
    }

    override fun a(rewardItem: b_2?) {
        s.b("onRewarded")
        rewarded = true
    }
}
