/*
 * Checks what reaches Unity at start. Settings fetched from the server are cached and sent whole
 * as SettingRefresh together with a normal flag of 1. With no server reachable, the bundled
 * settings still yield that flag, but nothing is cached or refreshed. Messages made before Unity's
 * scripts load are held back and delivered once, in order, when the splash hides.
 */
package com.soltavel.toys.jkml

import android.view.View
import android.view.ViewGroup
import app.evrador.server.EvraDorServer
import com.google.gson.JsonParser
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTestBase() {

    @Test
    fun startFetchesSettingsCachesThemAndSendsThemToUnity() {
        // Both waits matter: the cache may be written before the request carrying the platform
        // field has been recorded, or after it.
        waitFor("settings cached") { AppFlyerState.readCachedSettings() != null }
        waitFor("settings request answered") { server.received.any { it.path == EvraDorServer.SETTINGS && it.body["platform"] != null } }
        launchUnity()
        val refresh = sent("SettingRefresh").single()
        // Compared as parsed JSON, so whitespace differences between the sent text and the asset
        // do not fail the test.
        assertEquals(JsonParser.parseString(settingsJson), JsonParser.parseString(refresh))
        assertEquals(listOf("1"), sent("OnNormalFlagChange"))
    }

    @Test
    fun startSetsTheCrashReportChannel() {
        assertEquals("Google Play", com.tencent.bugly.crashreport.CrashReport.getAppChannel())
    }

    @Test
    fun withNoBackendAnswerTheBundledSettingsAreUsed() {
        // A server created and closed at once yields a base URL nothing listens on, so every
        // backend request fails.
        System.setProperty(app.evrador.api.EvraDorClient.BASE_URL_PROPERTY, EvraDorServer(settingsJson).apply { close() }.baseUrl)
        // Clears the WebApiSpV3 preferences, so the run starts without anything earlier requests
        // stored there.
        com.blankj.utilcode.util.SPUtils.getInstance("WebApiSpV3").clear()
        launchUnity()
        waitFor("flag change from the bundled settings") { sent("OnNormalFlagChange").isNotEmpty() }
        assertEquals(listOf("1"), sent("OnNormalFlagChange"))
        assertNull(AppFlyerState.readCachedSettings())
        assertTrue(sent("SettingRefresh").isEmpty())
        // Restores the live server's URL; if an assertion above fails this line is skipped, and
        // the next test's setup sets the URL again.
        System.setProperty(app.evrador.api.EvraDorClient.BASE_URL_PROPERTY, server.baseUrl)
    }

    @Test
    fun mainScreenShowsUnityUnderSplashAndDeliversQueuedMessagesOnceAfterLaunch() {
        val activity = Robolectric.buildActivity(UnityContainerActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(content.getChildAt(0) is UnityPlayer)
        val splash = content.getChildAt(1)
        assertEquals(View.VISIBLE, splash.visibility)
        // Both calls come before launch, so they are queued and Unity has received nothing yet.
        com.zaltenix.fluid.UnityAPI.notifyUnityVipPanel("0")
        com.zaltenix.fluid.UnityAPI.notifyPurchaseResult("1")
        assertTrue(UnityPlayer.messages.isEmpty())
        launchUnity()
        waitFor("splash hidden") { splash.visibility == View.GONE }
        assertEquals(listOf("OnOpenVipPanel", "OnPurchaseCallBack"), UnityPlayer.messages.map { it.method }.filter { it == "OnOpenVipPanel" || it == "OnPurchaseCallBack" })
        // A second launch delivers nothing again: the purchase result is still there only once.
        launchUnity()
        assertEquals(1, sent("OnPurchaseCallBack").size)
    }
}
