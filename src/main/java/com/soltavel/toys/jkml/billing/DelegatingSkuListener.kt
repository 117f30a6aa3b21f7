/*
 * Forwards each SKU details response, with its result and its possibly null list, unchanged to the
 * wrapped listener, and adds no behaviour of its own.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

internal class DelegatingSkuListener(
    private val delegate: SkuDetailsResponseListener,
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?,
    ) {
        delegate.onSkuDetailsResponse(billingResult, skuDetailsList)
    }
}
