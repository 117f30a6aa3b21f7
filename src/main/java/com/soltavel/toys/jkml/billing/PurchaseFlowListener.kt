/*
 * Handles the SKU query started by LaunchPurchaseFlow. It logs the result, and on OK it launches
 * billing for the first returned SKU. If that list is empty or null, it reports a null purchase
 * with the response code instead. Any other code goes to handleBillingError.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.soltavel.toys.jkml.c.GooglePlayAnalytics

internal class PurchaseFlowListener(private val launcher: LaunchPurchaseFlow) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?,
    ) {
        GooglePlayAnalytics.logIapQuery(
            productId = launcher.owner.sku,
            responseCode = billingResult.responseCode,
            message = billingResult.debugMessage,
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // With no activity set, an OK response is dropped silently, and neither the billing
            // flow nor the result callback runs.
            BillingManager.activity?.let { activity ->
                val skuDetails = skuDetailsList?.getOrNull(0)
                if (skuDetails != null) {
                    BillingManager.launchBillingFlow(activity, skuDetails)
                } else {
                    BillingManager.purchaseResultCallback?.invoke(null, billingResult.responseCode)
                }
            }
        } else {
            BillingManager.handleBillingError(billingResult)
        }
    }
}
