/*
 * Gson model of one offer: each JSON key maps through @SerializedName to a nullable property, so a
 * missing key becomes null, and the subscription object is parsed into Subscription.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

data class OfferV1(
    @SerializedName("free_days")
    val freeDays: Int?,
    @SerializedName("free_slogan")
    val freeSlogan: String?,
    @SerializedName("is_no_auto_renew")
    val isNoAutoRenew: Boolean?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("offer_id")
    val offerId: String?,
    @SerializedName("pinpay_discount")
    val pinpayDiscount: Int?,
    @SerializedName("price_id")
    val priceId: String?,
    @SerializedName("subscription")
    val subscription: Subscription?,
    @SerializedName("way")
    val way: String?
)
