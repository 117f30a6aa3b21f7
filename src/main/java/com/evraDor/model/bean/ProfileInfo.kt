/*
 * Gson model of the profile response: a list of offer entries, each pairing an offer id with an
 * expiry time held as a Long.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The profile answer: the offers the user bought, each with its expiry in server milliseconds.
 */
@Keep
data class ProfileInfo(
    @SerializedName("list")
    val list: List<OfferInfo>
) {
    @Keep
    data class OfferInfo(
        @SerializedName("offer_id")
        val offerId: String,
        @SerializedName("expire_time")
        val expireTime: Long
    )
}
