/*
 * Checks which network plays a reward ad when the fill flags on UnityAds, MobileAds and
 * AppLovinSdk say whether each has an ad. Every test first opens the Unity screen with all three
 * filled, so ads load at start.
 */
package com.soltavel.toys.jkml

import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.unity3d.ads.UnityAds
import com.zaltenix.fluid.UnityAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AdsTest : AppTestBase() {

    @Before
    fun screenWithFill() {
        UnityAds.fill = true
        MobileAds.fill = true
        AppLovinSdk.fill = true
        openScreen()
    }

    @Test
    fun rewardAdPlaysUnityAdsFirstWhenTheSettingsGiveAPlacement() {
        UnityAPI.callPlayVideoAds("")
        // One success message with an empty argument, and no cancel tip.
        assertEquals(listOf(""), sent("OnPlayRewardAdsSuccess"))
        assertTrue(sent("OnShowCancelTips").isEmpty())
    }

    @Test
    fun withoutUnityFillAdMobThenAppLovinPlayAndWithNoFillAnywhereUnityHearsVideoNotReady() {
        UnityAds.fill = false
        MobileAds.fill = false
        AppLovinSdk.fill = false
        // The AdMob and AppLovin videos loaded at start still play, one each; reloads find no fill.
        UnityAPI.callPlayVideoAds("")
        UnityAPI.callPlayVideoAds("")
        assertEquals(listOf("", ""), sent("OnPlayRewardAdsSuccess"))
        assertTrue(sent("OnShowCancelTips").isEmpty())
        // The third call finds no loaded video on any network, so Unity gets the cancel tip and
        // the success count stays at two.
        UnityAPI.callPlayVideoAds("")
        assertEquals(listOf("Video not ready"), sent("OnShowCancelTips"))
        assertEquals(2, sent("OnPlayRewardAdsSuccess").size)
    }
}
