/*
 * Product record with an ID, a price held as a string rather than a number, and an integer effect.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapV2(
    @SerializedName("effect")
    val effect: Int?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("product_id")
    val productId: String?
)
