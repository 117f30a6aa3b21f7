/*
 * Opens the Google Play purchase screen for one SkuDetails from the given Activity and logs the
 * launch outcome to analytics.
 */
package com.soltavel.toys.jkml.billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.soltavel.toys.jkml.c.GooglePlayAnalytics

class LaunchFlowCallback(private val activity: Activity, private val skuDetails: SkuDetails){
    fun launchBillingFlow(success: Boolean) {
        var billingResult: BillingResult? = null
        BillingManager.billingClient?.let {
            billingResult = it.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
            )
        }

        // If BillingManager.billingClient is null, no flow starts and the log receives a null code
        // and message.
        GooglePlayAnalytics.logIapBillingFlow(BillingManager.currentSku, billingResult?.responseCode, billingResult?.debugMessage)
    }
}
