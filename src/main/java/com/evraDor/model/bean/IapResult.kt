/*
 * Reply envelope pairing a Data body with a Meta status block.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapResult(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("meta")
    val meta: Meta?
)
