/*
 * Turns a response code into a purchase notification: the captured purchase on OK, and null on any
 * other code.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

internal class PurchaseResultHandler(
    private val purchase: Purchase,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == BillingClient.BillingResponseCode.OK) {
            // 成功，回调该购买
            BillingManager.notifyPurchaseResult(purchase)
        } else {
            // 失败，回调 null
            BillingManager.notifyPurchaseResult(null)
        }
    }
}
