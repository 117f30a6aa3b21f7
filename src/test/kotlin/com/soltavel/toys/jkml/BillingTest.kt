/*
 * Runs purchases through PlayStoreStandIn and the server. The store's products, owned purchases
 * and next purchase decide what the app finds. A result of 1 comes only after the server has
 * verified the purchase. Owned subscriptions found at start are narrowed to the longest one, and
 * all prices go to Unity in one message. A verification that fails is saved and sent again when
 * the app returns to the foreground.
 */
package com.soltavel.toys.jkml

import app.evrador.api.EvraDorClient
import app.evrador.server.EvraDorServer
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.foreground.AppForegroundHandler
import com.zaltenix.fluid.UnityAPI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class BillingTest : AppTestBase() {
    private val context get() = Utils.getApp()

    @Before
    fun emptyStoreAndLocalState() {
        // Clears the store, Purchase and p_error state, so no purchase or saved error from an
        // earlier test carries over.
        PlayStoreStandIn.clear()
        SPUtils.getInstance("Purchase").clear()
        SPUtils.getInstance("p_error").clear()
    }

    /**
     * The token and order id come from the sku: fluid.vip.week gives token-fluid.vip.week and
     * GPA.fluid.vip.week. The type defaults to subs.
     */
    private fun purchase(sku: String, type: String = "subs") =
        Purchase("""{"productId":"$sku","type":"$type","purchaseToken":"token-$sku","orderId":"GPA.$sku"}""", "signature-$sku")

    private fun startScreen() {
        // Logs in before the screen opens, so the app starts with a stored login.
        runBlocking { EvraDorClient.login(context) }
        openScreen()
    }

    @Test
    fun purchaseAnswersUnpaidUntilTheStorePurchaseIsVerified() {
        PlayStoreStandIn.products["fluid.vip.week"] = "$4.99"
        startScreen()
        // No nextPurchase is set, so the store yields no purchase and Unity hears -1.
        UnityAPI.callPurchase("vip_week")
        waitFor("unpaid result") { sent("OnPurchaseCallBack").isNotEmpty() }
        assertEquals(listOf("-1"), sent("OnPurchaseCallBack"))
        assertFalse(PurchaseManager.isVip())

        PlayStoreStandIn.nextPurchase = purchase("fluid.vip.week")
        UnityAPI.callPurchase("vip_week")
        waitFor("verified result") { sent("OnPurchaseCallBack").size == 2 }
        assertEquals(listOf("-1", "1"), sent("OnPurchaseCallBack"))
        // The verified purchase is the only one owned, and it is now acknowledged.
        assertTrue(PlayStoreStandIn.owned.single().isAcknowledged)
        assertEquals("vip_week", server.received.single { it.path == EvraDorServer.IAP }.body["offer_id"])
        assertTrue(PurchaseManager.isVip())
    }

    @Test
    fun purchaseFailsWithoutUserOrForAnOfferNotSoldByIap() {
        startScreen()
        UnityAPI.callPurchase("no_such_offer")
        UnityAPI.callPurchase("coins")
        // Clearing Pin_Ser_Shared before the third call makes vip_week fail as well and starts a
        // new login, which is waited for below.
        context.getSharedPreferences("Pin_Ser_Shared", 0).edit().clear().commit()
        val loginsBefore = server.received.count { it.path == EvraDorServer.LOGIN }
        UnityAPI.callPurchase("vip_week")
        // Three failures in call order: an unknown offer, an offer not paid through IAP, and the
        // purchase made with no stored user.
        assertEquals(listOf("-1", "-1", "-1"), sent("OnPurchaseCallBack"))
        waitFor("registration") { server.received.count { it.path == EvraDorServer.LOGIN } > loginsBefore }
    }

    @Test
    fun setupAcknowledgesTheLongestUnacknowledgedSubscriptionAndSendsPrices() {
        PlayStoreStandIn.products.putAll(mapOf("fluid.vip.week" to "$4.99", "fluid.vip.year" to "$29.99", "fluid.coins" to "$0.99"))
        PlayStoreStandIn.owned.addAll(listOf(purchase("fluid.vip.week"), purchase("fluid.vip.year")))
        startScreen()
        // A single IapPriceRefresh carries every product's price as a sku-to-price JSON map.
        assertEquals(mapOf("fluid.vip.week" to "$4.99", "fluid.vip.year" to "$29.99", "fluid.coins" to "$0.99"),
            Gson().fromJson(sent("IapPriceRefresh").single(), Map::class.java))
        waitFor("verified result") { sent("OnPurchaseCallBack").isNotEmpty() }
        assertEquals(listOf("1"), sent("OnPurchaseCallBack"))
        // Only the year subscription, the longer of the two, is verified and acknowledged; the
        // week one stays unacknowledged, giving false then true in owned order.
        assertEquals("vip_year", server.received.single { it.path == EvraDorServer.IAP }.body["offer_id"])
        assertEquals(listOf(false, true), PlayStoreStandIn.owned.map { it.isAcknowledged })
    }

    @Test
    fun failedVerificationIsKeptAndSentAgainOnTheNextForeground() {
        PlayStoreStandIn.products["fluid.vip.week"] = "$4.99"
        startScreen()
        // A closed server's URL makes the verification request fail while the store purchase still
        // succeeds.
        System.setProperty(EvraDorClient.BASE_URL_PROPERTY, EvraDorServer(settingsJson).apply { close() }.baseUrl)
        PlayStoreStandIn.nextPurchase = purchase("fluid.vip.week")
        UnityAPI.callPurchase("vip_week")
        waitFor("failed verification") { sent("OnPurchaseCallBack").isNotEmpty() }
        assertEquals(listOf("-1"), sent("OnPurchaseCallBack"))
        // The failed verification is saved under its offer id.
        assertEquals("vip_week", PurchaseManager.getErrorLogs().single()?.offerId)

        System.setProperty(EvraDorClient.BASE_URL_PROPERTY, server.baseUrl)
        // With the URL restored, the foreground check sends the saved purchase again; success
        // empties the error log and makes the user VIP.
        runBlocking { AppForegroundHandler.checkPostOfferError() }
        waitFor("verified on foreground") { sent("OnPurchaseCallBack").size == 2 && sent("OnVipChange").contains("1") }
        assertEquals("1", sent("OnPurchaseCallBack").last())
        assertTrue(PurchaseManager.getErrorLogs().isEmpty())
    }
}
