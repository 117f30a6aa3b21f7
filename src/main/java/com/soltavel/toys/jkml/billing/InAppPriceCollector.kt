/*
 * Adds in-app SKU prices to the map it shares with SubsPriceCollector and increments the shared
 * counter. The reply that raises the counter to 2 sends the whole map to Unity as JSON.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.gson.Gson
import com.zaltenix.fluid.UnityAPI
import kotlin.jvm.internal.Ref
import java.util.HashMap

internal class InAppPriceCollector(
    private val prices: HashMap<String, String>,
    private val answeredCount: Ref.IntRef,
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        res: BillingResult,
        skuDetailsList: List<SkuDetails>?,
    ) {
        // A null list adds nothing but still counts as an answer, and the response code is not
        // checked. If both replies are empty, nothing is sent.
        skuDetailsList?.forEach { prices[it.sku] = it.price }
        answeredCount.element++
        if (answeredCount.element == 2 &&
            prices.isNotEmpty()
        ) {
            UnityAPI.sendLocalSkuPriceRefresh(Gson().toJson(prices))
        }
    }
}
