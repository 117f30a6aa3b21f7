/*
 * Receives a validated token and acknowledges the stored purchase with it. RetryCallback then runs
 * onFailure, which SkuPurchaseFlow sets to its purchase launcher.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.Purchase

/**
 * 确认已有的购买
 */
internal class ConsumePurchaseHandler(
    private val purchase: Purchase,
    val onFailure: () -> Unit,
) : (String?) -> Unit {
    override fun invoke(token: String?) {
        BillingManager.acknowledgeWithCallback(purchase, token, RetryCallback(this))
    }
}
