/*
 * Adds subscription SKU prices to the map it shares with InAppPriceCollector and increments the
 * shared counter. The reply that raises the counter to 2 sends the whole map to Unity as JSON.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.gson.Gson
import com.zaltenix.fluid.UnityAPI
import kotlin.jvm.internal.Ref
import java.util.HashMap

internal class SubsPriceCollector(
    private val prices: HashMap<String, String>,
    private val answeredCount: Ref.IntRef,
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        res: BillingResult,
        skuDetailsList: List<SkuDetails>?,
    ) {
        // A null list adds nothing but still counts as an answer. A sku returned by both queries
        // keeps whichever price arrives last.
        skuDetailsList?.forEach { prices[it.sku] = it.price }
        answeredCount.element++
        if (answeredCount.element == 2 &&
            prices.isNotEmpty()
        ) {
            UnityAPI.sendLocalSkuPriceRefresh(Gson().toJson(prices))
        }
    }
}
