/*
 * Receives the Play Billing result of acknowledging one purchase and records it in analytics. It
 * then updates the BillingManager list of unacknowledged purchases and hands the response code to
 * the owning PurchaseAcknowledger's callback.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.soltavel.toys.jkml.c.GooglePlayAnalytics

class AcknowledgeResponseListener(private val owner: PurchaseAcknowledger) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(it: BillingResult) {
        // 获取到ack结果
        GooglePlayAnalytics.logIapAcknowledge(
            BillingManager.currentSku,
            it.responseCode,
            it.debugMessage
        )

        // DEVELOPER_ERROR leaves the pending list unchanged. Any other non-OK result keeps the
        // purchase pending for a later retry, and OK removes it.
        if (it.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            owner.callback(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
        } else {
            if (it.responseCode != BillingClient.BillingResponseCode.OK) {
                BillingManager.addUnAcknowledgedPurchase(owner.purchase)
            } else {
                BillingManager.removeUnAcknowledgedPurchase(owner.purchase)
            }
            // The DEVELOPER_ERROR branch above passes the same code, so the owner always receives
            // the raw response code.
            owner.callback(it.responseCode)
        }
    }
}
