/*
 * Takes a validated token, picks one of the unacknowledged purchases gathered at setup, and
 * acknowledges it with an empty callback.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.Purchase
import com.soltavel.toys.jkml.i.AppLogger

internal class PurchaseSelector(
    private val scope: BillingSetupListener,
    private val purchases: List<Purchase>,
) : (String?) -> Unit {
    override fun invoke(token: String?) {
        val skus =
            purchases.map { it.sku }.also {
                AppLogger.log(scope, "onBillingSetupFinished", "temp map skus: $it")
            }
        // The purchase whose sku findMaxPeriodSku returns is preferred. If that is null, the first
        // purchase is used, and an empty list gives null, so nothing is acknowledged.
        val maxPeriodSku = BillingManager.findMaxPeriodSku(skus)
        val realPurchase =
            if (maxPeriodSku != null) {
                // This can still be null when no purchase carries that sku.
                purchases.firstOrNull { it.sku == maxPeriodSku }
            } else {
                purchases.firstOrNull()
            }
        AppLogger.log(scope, "onBillingSetupFinished", "realPurchase: $realPurchase")
        if (realPurchase != null) {
            BillingManager.acknowledgeWithCallback(
                realPurchase,
                token,
                EmptyCallback,
            )
        }
    }
}
