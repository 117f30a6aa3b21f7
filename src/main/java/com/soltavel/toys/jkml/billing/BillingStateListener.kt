/*
 * Adapts the billing client's connection callbacks to one boolean callback that is true only when
 * setup finishes with OK. A disconnect invokes nothing.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingStateListener(private val callback: (Boolean) -> Unit) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        callback(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }
}
