/*
 * Builds settings by editing the test settings JSON and feeds them to VipPanelLauncher. The status
 * value, the non-organic AppsFlyer flag and VIP standing decide whether Unity gets OnOpenVipPanel
 * "0", "1" or nothing. Panels that need AppsFlyer or its settings are held in AppFlyerState
 * callbacks. Each held panel opens once when it becomes ready, and its callback is then cleared.
 */
package com.soltavel.toys.jkml

import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsDataV2
import com.google.gson.Gson
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.soltavel.toys.jkml.vip.VipPanelLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class VipPanelTest : AppTestBase() {

    /**
     * Edits are plain text replacements, so the JSON must contain exactly "\"is_status_ok\":
     * \"happy\"" and "\"name\": false" with that spacing, or an edit changes nothing.
     */
    private fun settings(status: String, vararg flags: String): SettingsDataV2 {
        var json = settingsJson.replace("\"is_status_ok\": \"happy\"", "\"is_status_ok\": \"$status\"")
        flags.forEach { json = json.replace("\"$it\": false", "\"$it\": true") }
        return Gson().fromJson(json, SettingsDataV2::class.java)
    }

    @Before
    fun nonVipUnity() {
        // VIP is turned off before launch so the start's own panel check sees a non-VIP user too.
        PurchaseManager.setVip(false)
        launchUnity()
    }

    @Test
    fun panelRulesFollowStatusOrganicFlagAndVip() {
        VipPanelLauncher.checkLaunchCrazyVip(settings(""))
        AppFlyerState.nonOrganic = true
        AppFlyerState.settingsData = settings("happy")
        VipPanelLauncher.checkLaunchCrazyVip(settings("happy"))
        AppFlyerState.nonOrganic = false
        VipPanelLauncher.checkLaunchCrazyVip(settings("happy"))
        VipPanelLauncher.checkLaunchCrazyVip(settings("in_review"))
        // One message per call, in order: an empty status gives "0"; happy, non-organic and with
        // settingsData set gives "1"; happy but organic gives "0"; in_review gives "0".
        assertEquals(listOf("0", "1", "0", "0"), sent("OnOpenVipPanel"))

        // Once VIP, neither call sends anything, so the count stays at four.
        PurchaseManager.setVip(true)
        VipPanelLauncher.checkLaunchCrazyVip(settings("happy"))
        VipPanelLauncher.checkLaunchCrazyVip(settings("in_review"))
        assertEquals(4, sent("OnOpenVipPanel").size)
    }

    @Test
    fun panelWaitingOnAppsFlyerOrItsSettingsOpensOnceWhenReady() {
        // The launch's own check must finish first, or its message could land after the clear
        // below.
        waitFor("the start's own panel check") { sent("OnOpenVipPanel").isNotEmpty() }
        // Marking AppsFlyer and its settings as not ready makes both checks wait instead of
        // answering.
        AppFlyerState.appFlyerDone = false
        AppFlyerState.settingsLoaded = false
        com.unity3d.player.UnityPlayer.messages.clear()
        VipPanelLauncher.checkLaunchCrazyVip(settings("happy", "launch_vip_need_af_settings"))
        VipPanelLauncher.checkLaunchCrazyVip(settings("happy", "launch_vip_need_af"))
        assertTrue(sent("OnOpenVipPanel").isEmpty())

        // Starting AppsFlyer answers one waiting panel at once and clears onAfReadyCallback. The
        // other panel answers only after settingsLoaded is set, and then onSettingsCallback is
        // cleared.
        AppsFlyerLib.getInstance().start(Utils.getApp())
        assertEquals(listOf("0"), sent("OnOpenVipPanel"))
        assertNull(AppFlyerState.onAfReadyCallback)
        waitFor("settings loaded") { AppFlyerState.settingsLoaded }
        assertEquals(listOf("0", "0"), sent("OnOpenVipPanel"))
        assertNull(AppFlyerState.onSettingsCallback)

        // A second start finds no callbacks left, so no third panel opens.
        AppsFlyerLib.getInstance().start(Utils.getApp())
        waitFor("nothing more") { true }
        assertEquals(2, sent("OnOpenVipPanel").size)
    }
}
