/*
 * Turns the response code of a repeated acknowledgement into follow-up actions for one purchase.
 * On OK it drops the purchase from the pending list. If an offer id and a token are known, it then
 * starts server verification, whose result reaches Unity through PurchaseResultNotifier. Other
 * failures report a failed purchase and lost VIP to Unity.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.soltavel.toys.jkml.i.AppLogger
import com.zaltenix.fluid.UnityAPI

/**
 * onComplete is only called for DEVELOPER_ERROR. The OK path and other codes report to Unity
 * instead.
 */
class AcknowledgeResultHandler(
    private val purchase: Purchase,
    private val token: String?,
    private val onComplete: () -> Unit
) {
    fun handleAcknowledgeResult(responseCode: Int) {
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // 再次确认分发，收集一下
                AppLogger.log(
                    BillingManager,
                    "ackUnAcknowledgePurchaseAndPost",
                    "re acknowledgePurchase success sku: ${purchase.sku}"
                )

                // The purchase is removed before verification starts, so a later verification
                // failure does not put it back in the pending list.
                BillingManager.removeUnAcknowledgedPurchase(purchase)

                AppLogger.log(
                    BillingManager,
                    "ackUnAcknowledgePurchaseAndPost",
                    "unAcknowledgePurchase: ${BillingManager.getUnAcknowledgedPurchases()}"
                )

                // The offer id is looked up from the purchase sku. A null means no mapping and
                // leads to the failure branch below.
                val offerId =
                    BillingManager.findOfferIdBySku(purchase.sku)
                AppLogger.log(
                    BillingManager,
                    "ackUnAcknowledgePurchaseAndPost",
                    "offerId: $offerId"
                )
                // verifyPurchase needs both values. The token comes from the constructor and may
                // be null.
                if (offerId != null && token != null) {
                    PurchaseManager.verifyPurchase(
                        token,
                        offerId,
                        purchase
                    ) { success, isCancel ->
                        PurchaseResultNotifier.notifyResult(success, isCancel)
                    }
                } else {
                    AppLogger.log(
                        BillingManager,
                        "ackUnAcknowledgePurchaseAndPost",
                        "error: offerId: $offerId  token:$token"
                    )
                    // This is the same "0" and VIP-false report as the generic failure branch, so
                    // Unity cannot tell a missing offer id or token from a failed acknowledgement.
                    UnityAPI.notifyPurchaseResult("0")
                    UnityAPI.notifyUnityVipChange(false)
                }
            }
            // DEVELOPER_ERROR only finishes the flow. It does not notify Unity or touch the pending
            // list.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                AppLogger.log(
                    BillingManager,
                    "ackUnAcknowledgePurchaseAndPost",
                    "item not owe the user"
                )
                onComplete()
            }
            else -> {
                AppLogger.log(
                    BillingManager,
                    "ackUnAcknowledgePurchaseAndPost",
                    "重新Acknowledge失败"
                )
                UnityAPI.notifyPurchaseResult("0")
                UnityAPI.notifyUnityVipChange(false)
            }
        }
    }

}
