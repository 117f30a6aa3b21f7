// Stand-in for Play Billing 3.x purchase and product details (a billing service, not rebuilt
// here): both read their fields from the store's JSON, as the real classes do.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val orderId: String get() = json.optString("orderId")
    /**
     * When the JSON has no acknowledged field, this stub reports false; Play Billing reads a
     * missing field as acknowledged.
     */
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    internal val skuType: String get() = json.optString("type", "subs")

    internal fun acknowledged() = Purchase(JSONObject(originalJson).put("acknowledged", true).toString(), signature)

    override fun toString() = "Purchase. Json: $originalJson"

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val price: String get() = json.optString("price")
    val type: String get() = json.optString("type")
}
