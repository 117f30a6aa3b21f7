/*
 * Follows the first start on a new device. The first_launch event carries the device and Android
 * ids, login uses the device id, and Unity hears a VIP state of -1. A second init then sends a
 * launch event. A vip_week purchase is recorded on the server for the current token, and a fresh
 * server-list request makes Unity hear 1.
 */
package com.soltavel.toys.jkml

import app.evrador.api.EvraDorClient
import app.evrador.server.EvraDorServer
import app.storage.device.DevicesId
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.helper.AppFlyerState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Alone in its class, so the app starts here for the first time on this device. */
class DeviceLaunchTest : AppTestBase() {
    private val context get() = Utils.getApp()

    @Test
    fun launchSendsDeviceIdsLogsInAndReportsVipFromTheProfile() {
        // containsAll, because the event and the login may arrive in either order.
        waitFor("first launch event and login") { server.received.map { it.path }.containsAll(listOf(EvraDorServer.EVENTS, EvraDorServer.LOGIN)) }
        val ids = DevicesId.getInstance()
        // single: the first start sends exactly one event.
        val event = server.received.single { it.path == EvraDorServer.EVENTS }.body
        assertEquals("first_launch", event["event_name"])
        assertEquals(ids.devicesId, event["customer_user_id"])
        assertEquals(ids.androidId, event["android_id"])
        assertEquals(ids.devicesId, server.received.first { it.path == EvraDorServer.LOGIN }.body["device_id"])
        launchUnity()
        waitFor("VIP state") { sent("OnVipChange").isNotEmpty() }
        assertEquals(listOf("-1"), sent("OnVipChange"))

        // A later start sends "launch"; a recorded, unexpired vip offer makes the user VIP.
        app.evrador.api.FluidXiClient.init(context)
        // Calling init again counts as a later start, so a second event is expected.
        waitFor("launch event") { server.received.count { it.path == EvraDorServer.EVENTS } == 2 }
        assertEquals("launch", server.received.last { it.path == EvraDorServer.EVENTS }.body["event_name"])
        val token = EvraDorClient.loadLoginToken(context)!!.accessToken
        // Records a vip_week offer for this token directly on the server, using the receipt built
        // below.
        runBlocking { EvraDorClient.iapService(context, token, EvraDorClient.IapBean("vip_week", "GPA.1", receipt("fluid.vip.week"), "")) }
        // Clears earlier messages, so the wait below sees only the new VIP state.
        com.unity3d.player.UnityPlayer.messages.clear()
        AppFlyerState.requestServerList()
        waitFor("VIP state after purchase") { sent("OnVipChange").isNotEmpty() }
        assertEquals(listOf("1"), sent("OnVipChange"))
        assertTrue(PurchaseManager.isVip())
    }

    /**
     * The receipt is the purchase's JSON with its signature added under the key signature.
     */
    private fun receipt(sku: String) = Purchase("""{"productId":"$sku","purchaseToken":"t-$sku","orderId":"GPA.1"}""", "sig").let {
        org.json.JSONObject(it.originalJson).put("signature", it.signature).toString()
    }
}
