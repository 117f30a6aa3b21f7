/*
 * Checks how the backend client handles errors without the caller noticing. An expired access
 * token is refreshed and keeps the same refresh token. A forgotten login, or an expired refresh
 * token, leads to a fresh login with the device id. Any other error is retried the requested
 * number of times, and the last one is thrown.
 */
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
    fun expiredTokenIsRefreshedAndLostOrExpiredLoginRenewedWithoutTheCallerNoticing() = runBlocking {
        val first = EvraDorClient.login(context)!!
        // Every access token the server has issued now counts as expired, so the profile query has
        // to refresh first.
        server.expireAccessTokens()
        assertNotNull(EvraDorClient.queryProfile(context, first.accessToken))
        val refreshed = EvraDorClient.loadLoginToken(context)!!
        assertNotEquals(first.accessToken, refreshed.accessToken)
        // A refresh replaces only the access token; the refresh token stays the same.
        assertEquals(first.refreshToken, refreshed.refreshToken)

        // With its logins forgotten, the server rejects the refreshed token, and the client logs
        // in again using the stored device id.
        server.forgetLogins()
        assertNotNull(EvraDorClient.queryProfile(context, refreshed.accessToken))
        assertTrue(server.received.last { it.path == EvraDorServer.LOGIN }.body["device_id"] == DevicesId.getInstance().devicesId)

        // A refresh token that has run out itself is answered 20007 too: the client logs in again.
        val second = EvraDorClient.login(context)!!
        server.expireAccessTokens()
        server.expireRefreshTokens()
        // Counted right before the query, so exactly one new login can be shown.
        val logins = server.received.count { it.path == EvraDorServer.LOGIN }
        assertNotNull(EvraDorClient.queryProfile(context, second.accessToken))
        assertEquals(logins + 1, server.received.count { it.path == EvraDorServer.LOGIN })
    }

    @Test
    fun otherErrorsAreRetriedAsOftenAsAskedThenThrown() {
        try {
            // Two retries means one first try plus two more, so three requests, as checked below.
            EvraDorClient.request(context, "/no/such/path", "POST", 2)
            fail("expected the error to be thrown")
        } catch (e: Exception) {
            // The thrown message carries the HTTP status.
            assertTrue(e.message!!.contains("404"))
        }
        assertEquals(3, server.received.count { it.path == "/no/such/path" })
    }
}
