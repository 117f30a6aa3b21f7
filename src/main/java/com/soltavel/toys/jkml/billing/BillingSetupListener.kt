/*
 * Handles the end of a billing client connection. It logs the connection result, then answers any
 * pending offer with a matching subscription purchase. It passes the unacknowledged purchases to
 * token validation and PurchaseSelector. It then fetches prices for every "iap" offer in settings:
 * offers with a subscription period are queried as "subs" and the rest as "inapp". Both price
 * collectors share one map and one answer counter, and the reply that brings the counter to 2
 * sends the prices.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.c.GooglePlayAnalytics
import com.soltavel.toys.jkml.helper.AppFlyerState
import kotlin.jvm.internal.Ref

class BillingSetupListener internal constructor() : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        GooglePlayAnalytics.logIapConnect(
            productId = null,
            responseCode = billingResult.responseCode,
            message = billingResult.debugMessage,
        )
        // 1. 处理待执行的 Purchase
        if (BillingManager.pendingOfferId != null) {
            // The lookup is null if the client is null or no subscription sku matches, and the
            // callback then receives null.
            val purchase =
                BillingManager.billingClient
                    ?.queryPurchases("subs")
                    ?.purchasesList
                    ?.find { it.sku == BillingManager.pendingOfferId }
            BillingManager.errorCallback?.invoke(purchase)
            // Clearing the pending state means a later setup call skips this branch and does not
            // invoke the same callback again.
            BillingManager.pendingOfferId = null
            BillingManager.errorCallback = null
        }
        // 2. 查询未确认的购买
        BillingManager
            .fetchUnAcknowledgedPurchases()
            .takeIf {
                it.isNotEmpty()
            }?.let {
                // This runs only when at least one unacknowledged purchase exists, and
                // PurchaseSelector acknowledges just one of them.
                BillingManager.validateAccessToken(PurchaseSelector(this, it))
            }
        val subsSkus = mutableListOf<String>()
        val iapSkus = mutableListOf<String>()
        val settings = AppFlyerState.getSettingsOrAsset() as SettingsDataV2
        settings.content?.common?.offerMap?.values?.forEach { offer ->
            if (offer.way == "iap") {
                offer.iap?.productId?.let { sku ->
                    if (offer.subscription?.period != null) {
                        subsSkus.add(sku)
                    } else {
                        iapSkus.add(sku)
                    }
                }
            }
        }
        val answeredCount = Ref.IntRef()
        val prices = HashMap<String, String>()
        if (subsSkus.isNotEmpty()) {
            BillingManager.querySkuDetails(subsSkus, "subs", SubsPriceCollector(prices, answeredCount))
        } else {
            // A skipped query counts as answered. For example, with no subscription offers the
            // counter is 1 here, and the single inapp reply raises it to 2 and triggers the send.
            answeredCount.element++
        }
        if (iapSkus.isNotEmpty()) {
            BillingManager.querySkuDetails(iapSkus, "inapp", InAppPriceCollector(prices, answeredCount))
        } else {
            answeredCount.element++
        }
    }

    /**
     * A lost connection is ignored here, and no reconnect is attempted.
     */
    override fun onBillingServiceDisconnected() {
    }
}
