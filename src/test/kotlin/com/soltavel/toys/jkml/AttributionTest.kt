/*
 * Checks that the conversion data received at start marks the install as organic and is saved in
 * preferences. The data then travels with a settings request together with the AppsFlyer id, after
 * which Unity receives the AF settings.
 */
package com.soltavel.toys.jkml

import app.evrador.server.EvraDorServer
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.helper.AppFlyerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Alone in its class: AppsFlyer's conversion data arrives while this app starts. */
class AttributionTest : AppTestBase() {

    @Test
    fun conversionDataIsStoredSetsOrganicAndFetchesSettingsForUnity() {
        launchUnity()
        waitFor("settings fetched with the conversion data") { AppFlyerState.settingsLoaded }
        assertFalse(AppFlyerState.nonOrganic)
        assertTrue(SPUtils.getInstance("spAF").getString("keyAF").contains("\"af_status\":\"Organic\""))
        // Settings requests without conversionInfo in appsFlyerInfo are skipped; the first one
        // that carries it is checked.
        val request = server.received.first { it.path == EvraDorServer.SETTINGS && "conversionInfo" in it.body["appsFlyerInfo"].toString() }
        val info = request.body["appsFlyerInfo"] as Map<*, *>
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(Utils.getApp()), info["appsFlyerUid"])
        assertEquals("Organic", (info["conversionInfo"] as Map<*, *>)["af_status"])
        waitFor("AF settings sent") { sent("AFSettingRefresh").isNotEmpty() }
    }

}
