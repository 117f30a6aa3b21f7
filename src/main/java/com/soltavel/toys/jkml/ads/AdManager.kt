/*
 * Process-wide registry of rewarded-video providers, built once when the object is first used.
 * Initialization starts the AdMob and AppLovin SDKs, and Unity Ads only when the settings carry a
 * non-empty Unity placement id. showAll asks every provider to show; loadAll hands loading to the
 * first provider on the UI thread.
 */
package com.soltavel.toys.jkml.ads

import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsDataV2
import com.google.android.gms.ads.MobileAds
import com.soltavel.toys.jkml.ads2.AdmobRewardedVideo
import com.soltavel.toys.jkml.ads2.AppLovinRewardedVideo
import com.soltavel.toys.jkml.ads2.UnityRewardedVideo
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.unity3d.ads.UnityAds

object AdManager {

    private val providers = ArrayList<AbstractAdHandler>()

    fun getProviders(): List<AbstractAdHandler> {
        return providers
    }

    init {
        MobileAds.initialize(Utils.getApp())
        AppLovinSdk.initializeSdk(Utils.getApp())

        val config = AppFlyerState.getSettingsOrAsset()
        var adUnitId: String? = null
        if (config is SettingsDataV2) {
            adUnitId = config.content?.client?.ad?.unityPlacementId
        }
        // Order matters: with a placement id the list is Unity, AdMob, AppLovin, so FirstAdLoader
        // starts with Unity; without one it is AdMob, AppLovin.
        if (!adUnitId.isNullOrEmpty()) {
            UnityAds.addListener(UnityRewardedVideo)
            UnityAds.initialize(Utils.getApp(), adUnitId)
            providers.add(UnityRewardedVideo)
        }
        providers.add(AdmobRewardedVideo)
        providers.add(AppLovinRewardedVideo)
    }

    fun showAll() {
        providers.forEach {
            it.show()
        }
    }

    fun loadAll(listener: AdListener?) {
        ThreadUtils.runOnUiThread(FirstAdLoader(listener))
    }

}
