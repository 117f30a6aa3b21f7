/*
 * Opens the Unity screen once and checks three results of coming to the foreground: Unity gets
 * OnEnterForeground with an empty argument, the persistent iapp_foreground_count goes up by one,
 * and the backend sees two profile reads before Unity gets OnVipChange with "-1".
 */
package com.soltavel.toys.jkml

import app.evrador.server.EvraDorServer
import com.soltavel.toys.jkml.event.EventStats
import org.junit.Assert.assertEquals
import org.junit.Test

/** Alone in its class: the app registers its foreground listener once, as in one process. */
class ForegroundTest : AppTestBase() {

    @Test
    fun foregroundTellsUnityCountsItAndChecksVip() {
        // Read before the screen opens because the counter keeps its value across tests, so the
        // check compares against this baseline rather than against 1.
        val before = EventStats.getEventCount("iapp_foreground_count", true)
        openScreen()
        assertEquals(listOf(""), sent("OnEnterForeground"))
        assertEquals(before + 1, EventStats.getEventCount("iapp_foreground_count", true))
        // One profile read for the start's VIP check, one for the foreground's.
        waitFor("both VIP checks") { server.received.count { it.path == EvraDorServer.PROFILE } == 2 && sent("OnVipChange").contains("-1") }
    }
}
