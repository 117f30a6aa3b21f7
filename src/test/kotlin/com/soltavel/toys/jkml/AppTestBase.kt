/*
 * Sets up a fresh state for every test: a new server answering with the bundled settings, the
 * client pointed at it, Unity unlaunched, and queued tasks and recorded messages emptied.
 * Subclasses then drive the app through UnityAPI and the activity, wait with waitFor, and read
 * what Unity received through sent.
 */
package com.soltavel.toys.jkml

import android.os.Looper
import app.evrador.api.EvraDorClient
import app.evrador.server.EvraDorServer
import com.unity3d.player.UnityPlayer
import com.zaltenix.fluid.DeferredTaskRegistry
import com.zaltenix.fluid.UnityAPI
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Boots the app from its manifest under Robolectric against a fresh backend stand-in on loopback.
 * Each test class runs in its own JVM (see the pom), so the app's objects start fresh per class.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    /** The app's objects outlive one test in a class: Unity starts unlaunched with nothing queued. */
    @Before
    fun forgetEarlierMessages() {
        // A new server per test, closed again in stopServer, so recorded requests never carry
        // over.
        server = EvraDorServer(settingsJson)
        System.setProperty(EvraDorClient.BASE_URL_PROPERTY, server.baseUrl)
        UnityAPI.unityProcessLaunched = false
        DeferredTaskRegistry.clear()
        UnityPlayer.messages.clear()
    }

    /** Runs the main looper (and time) until the condition holds, while IO work goes on. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // Each round moves the main looper's clock on by 100 ms, checks the condition, and then
        // sleeps 20 ms of real time so background threads can progress. A condition that is
        // already true is therefore seen only after one idle pass.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The arguments of every recorded message with this method name, in send order; an empty list
     * when there are none.
     */
    fun sent(method: String): List<String?> = UnityPlayer.messages.filter { it.method == method }.map { it.arg }

    /** Unity's scripts call callLanch once loaded; queued messages then reach Unity. */
    fun launchUnity() = UnityAPI.callLanch("")

    /** The Unity screen as the launcher starts it, with Unity's scripts loaded. */
    fun openScreen(): UnityContainerActivity =
        Robolectric.buildActivity(UnityContainerActivity::class.java).setup().get().also { launchUnity() }

    @After
    fun stopServer() = server.close()

    lateinit var server: EvraDorServer

    companion object {
        /**
         * Read relative to the working directory, so tests must run from the module root; it is
         * also the settings text the server answers with.
         */
        val settingsJson: String = File("src/main/assets/content").readText()
    }
}
