/*
 * initialize must run first: it builds the billing client around purchasesUpdatedListener and
 * starts its connection. purchase records the product and result callback, then runs the purchase
 * flow at once or hands it to a new connection. Store updates go either to acknowledgement or to
 * purchaseResultCallback with the response code. The unacknowledged list is a local cache keyed by
 * purchase token, refilled from the store by fetchUnAcknowledgedPurchases.
 */
package com.soltavel.toys.jkml.billing

import android.app.Activity
import app.evrador.api.EvraDorClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.c.GooglePlayAnalytics
import com.soltavel.toys.jkml.helper.AppFlyerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the billing client of the Unity screen and starts each billing step: purchase flow,
 * acknowledgement of unacknowledged purchases, and price queries.
 */
object BillingManager {
    var activity: Activity? = null
    var billingClient: BillingClient? = null
    var currentSku: String? = null
    var pendingOfferId: String? = null
    var errorCallback: ((Purchase?) -> Unit)? = null
    var purchaseResultCallback: ((Purchase?, Int?) -> Unit)? = null
    private val unAcknowledgedPurchases = mutableListOf<Purchase>()

    private val purchasesUpdatedListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            GooglePlayAnalytics.logIapPurchaseUpdate(currentSku, billingResult.responseCode, billingResult.debugMessage)
            // Only an OK result that carries purchases goes to acknowledgement; a null list, a
            // cancellation or any error code reaches the caller as a null purchase plus the
            // response code.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Each purchase gets its own acknowledger and result handler; this path passes
                // true, while acknowledgeWithCallback passes false.
                purchases.forEach { PurchaseAcknowledger(it, PurchaseResultHandler(it)).acknowledgePurchase(true) }
            } else {
                handleBillingError(billingResult)
            }
        }
    }

    fun initialize(activity: Activity) {
        this.activity = activity
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
        billingClient?.startConnection(BillingSetupListener())
    }

    fun release() {
        billingClient?.endConnection()
        // After release every billingClient?. call does nothing, so purchase stores its callback
        // but does not call it until initialize runs again.
        billingClient = null
        activity = null
    }

    fun purchase(productId: String, callback: (Purchase?, Int?) -> Unit) {
        // Both fields are overwritten on every call, so only the latest caller hears the result,
        // and the update listener logs the latest sku.
        currentSku = productId
        purchaseResultCallback = callback
        if (billingClient?.isReady == true) {
            SkuPurchaseFlow(productId)(true)
        } else {
            // When the client is not connected, the flow for this product is wrapped in the
            // connection listener instead of running now.
            billingClient?.startConnection(BillingStateListener(SkuPurchaseFlow(productId)))
        }
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        LaunchFlowCallback(activity, skuDetails).launchBillingFlow(true)
    }

    fun handleBillingError(billingResult: BillingResult) {
        // Failure is a null purchase with a response code; notifyPurchaseResult is the other case,
        // a purchase with a null code.
        purchaseResultCallback?.invoke(null, billingResult.responseCode)
    }

    fun querySkuDetails(skus: List<String>, type: String, listener: SkuDetailsResponseListener) {
        // With no client, no query is sent and the listener is never called.
        billingClient?.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build(),
            DelegatingSkuListener(listener),
        )
    }

    /**
     * Looks only in the local cache, so it finds nothing until that cache has been filled.
     */
    fun findPurchaseBySku(sku: String?): Purchase? = unAcknowledgedPurchases.find { it.sku == sku }

    /** The subscriptions the store reports as not yet acknowledged; the store's answer wins. */
    fun fetchUnAcknowledgedPurchases(): List<Purchase> {
        // When the client or its purchase list is null, the cache is not cleared and its old
        // contents are returned.
        billingClient?.queryPurchases("subs")?.purchasesList?.let { purchases ->
            unAcknowledgedPurchases.clear()
            purchases.filter { !it.isAcknowledged }.forEach { addUnAcknowledgedPurchase(it) }
        }
        return getUnAcknowledgedPurchases()
    }

    fun addUnAcknowledgedPurchase(purchase: Purchase) {
        // A token already cached is skipped, so adding the same purchase twice keeps one entry.
        if (unAcknowledgedPurchases.none { it.purchaseToken == purchase.purchaseToken }) {
            unAcknowledgedPurchases.add(purchase)
        }
    }

    fun removeUnAcknowledgedPurchase(purchase: Purchase) {
        unAcknowledgedPurchases.removeAll { it.purchaseToken == purchase.purchaseToken }
    }

    /**
     * Returns a copy, so callers cannot change the cache and later changes do not show in it.
     */
    fun getUnAcknowledgedPurchases(): List<Purchase> = unAcknowledgedPurchases.toList()

    /**
     * Null unless the stored settings are the V2 format, and then both lookups below return null.
     */
    private fun offerMap() = (AppFlyerState.getSettingsOrAsset() as? SettingsDataV2)?.content?.common?.offerMap

    /** Key of the settings offer that is paid with this product. */
    fun findOfferIdBySku(sku: String): String? = offerMap()?.entries?.find { it.value.iap?.productId == sku }?.key

    /** Of the offers paid with these products, the product of the one with the longest period. */
    fun findMaxPeriodSku(skus: List<String>): String? =
        offerMap()?.entries
            ?.filter { it.value.iap?.productId in skus }
            ?.sortedWith(OfferPeriodComparator())
            ?.firstOrNull()?.value?.iap?.productId

    fun validateAccessToken(callback: (String?) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main thread; when no login is stored, a null access token is handed on
            // together with the coroutine scope.
            validAccessToken(this, EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken, callback)
        }
    }

    fun acknowledgeWithCallback(purchase: Purchase, token: String?, onComplete: () -> Unit) {
        val handler = AcknowledgeResultHandler(purchase, token, onComplete)
        // The handler keeps the purchase, token and onComplete; its handleAcknowledgeResult
        // becomes the acknowledger's result callback.
        PurchaseAcknowledger(purchase, handler::handleAcknowledgeResult).acknowledgePurchase(false)
    }

    fun notifyPurchaseResult(purchase: Purchase?) {
        purchaseResultCallback?.invoke(purchase, null)
    }
}
