/*
 * One offer-map entry: kind and way strings, nested IapV2 and SubscriptionV2 details, a free-day
 * count and a no-auto-renew flag, all nullable.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Offer(
    @SerializedName("iap")
    val iap: IapV2?,
    @SerializedName("is_no_auto_renew")
    val isNoAutoRenew: Boolean?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("offer_id")
    val offerId:String?,
    @SerializedName("subscription")
    val subscription: SubscriptionV2?,
    @SerializedName("way")
    val way: String?,
    @SerializedName("free_days")
    val freeDays: Int?
)
