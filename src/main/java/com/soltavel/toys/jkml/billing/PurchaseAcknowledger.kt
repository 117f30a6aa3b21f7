/*
 * Sends one purchase's token to the billing client for acknowledgement.
 * AcknowledgeResponseListener receives the result and passes the response code to callback.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

class PurchaseAcknowledger(
    val purchase: Purchase,
    val callback: (Int) -> Unit
) {
    fun acknowledgePurchase(isFirstTime: Boolean) {
        // With no billing client, nothing is sent and callback is never invoked.
        BillingManager.billingClient?.let { billingClient ->
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()

            billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                AcknowledgeResponseListener(this)
            )
        }
    }
}
