/*
 * Builds the container activity from the manifest and waits until the backend has seen the
 * settings, login, profile and events requests. Only then does it play Unity's callLanch, and it
 * waits for the splash to be hidden before printing what the backend answered and each Unity
 * message as gameObject.method(arg).
 */
package com.soltavel.toys.jkml

import android.view.View
import app.evrador.server.EvraDorServer
import com.unity3d.player.UnityPlayer
import com.zaltenix.fluid.UnityAPI
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The start command of the README (not part of the test run): the app boots from its manifest
 * against the backend stand-in, Unity's scripts call callLanch once loaded, and every message
 * Unity received is printed.
 */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val screen = Robolectric.buildActivity(UnityContainerActivity::class.java).setup().get()
        val startPaths = listOf(EvraDorServer.SETTINGS, EvraDorServer.LOGIN, EvraDorServer.PROFILE, EvraDorServer.EVENTS)
        // containsAll ignores order and repeats, so extra or repeated requests still end this
        // wait.
        waitFor("the start's backend requests") { server.received.map { it.path }.containsAll(startPaths) }
        UnityAPI.callLanch("")
        // splashView is nullable, and a null view never equals GONE, so the wait keeps going until
        // the view exists and is hidden.
        waitFor("the splash to go") { screen.splashView?.visibility == View.GONE }
        println("\nBackend stand-in at ${server.baseUrl} answered: ${server.received.map { it.path }}")
        println("Unity received ${UnityPlayer.messages.size} messages:")
        UnityPlayer.messages.forEach { println("  ${it.gameObject}.${it.method}(${it.arg})") }
    }
}
