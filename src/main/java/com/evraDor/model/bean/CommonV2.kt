/*
 * Maps each string key to an Offer; the map itself may be null.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonV2(
    @SerializedName("offer_map")
    val offerMap: Map<String,Offer>?
)
