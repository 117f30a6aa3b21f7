package com.soltavel.toys.jkml

import app.evrador.api.EvraDorClient
import app.evrador.server.EvraDorServer
import app.storage.device.DevicesId
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class BackendTest : AppTestBase() {
    private val context get() = Utils.getApp()

    @Test
    fun expiredTokenIsRefreshedAndLostLoginRenewedWithoutTheCallerNoticing() = runBlocking {
        val first = EvraDorClient.login(context)!!
        server.expireAccessTokens()
        assertNotNull(EvraDorClient.queryProfile(context, first.accessToken))
        val refreshed = EvraDorClient.loadLoginToken(context)!!
        assertNotEquals(first.accessToken, refreshed.accessToken)
        assertEquals(first.refreshToken, refreshed.refreshToken)

        server.forgetLogins()
        assertNotNull(EvraDorClient.queryProfile(context, refreshed.accessToken))
        assertTrue(server.received.last { it.path == EvraDorServer.LOGIN }.body["device_id"] == DevicesId.getInstance().devicesId)
    }

    @Test
    fun otherErrorsAreRetriedAsOftenAsAskedThenThrown() {
        try {
            EvraDorClient.request(context, "/no/such/path", "POST", 2)
            fail("expected the error to be thrown")
        } catch (e: Exception) {
            assertTrue(e.message!!.contains("404"))
        }
        assertEquals(3, server.received.count { it.path == "/no/such/path" })
    }
}
