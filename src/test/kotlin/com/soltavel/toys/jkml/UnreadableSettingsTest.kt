/*
 * Starts the app against a server whose settings answer is a bare JSON string, not a settings
 * object. The app must fall back to its bundled settings, still set settingsLoaded once the
 * conversion data arrives, and send Unity OnNormalFlagChange "1".
 */
package com.soltavel.toys.jkml

import app.evrador.api.EvraDorClient
import app.evrador.server.EvraDorServer
import com.soltavel.toys.jkml.helper.AppFlyerState
import org.junit.Assert.assertEquals
import org.junit.Test

/** Alone in its class, as AttributionTest: AppsFlyer's conversion data arrives while this app starts. */
class UnreadableSettingsTest : AppTestBase() {

    @Test
    fun unreadableSettingsAnswerFallsBackToTheBundledSettingsAndStillEndsTheAttributionWait() {
        // The base class's server is closed and replaced before launch. The base-url property is
        // set so the client reaches the new port.
        server.close()
        server = EvraDorServer("\"Service Unavailable\"")
        System.setProperty(EvraDorClient.BASE_URL_PROPERTY, server.baseUrl)
        launchUnity()
        waitFor("settings wait ended after the conversion data") { AppFlyerState.settingsLoaded }
        waitFor("flag change from the bundled settings") { sent("OnNormalFlagChange").isNotEmpty() }
        assertEquals(listOf("1"), sent("OnNormalFlagChange"))
    }
}
