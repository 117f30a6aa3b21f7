/*
 * Top-level config payload parsed into client and common parts, each possibly null.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Content(
    @SerializedName("client")
    val client: ClientV2?,
    @SerializedName("common")
    val common: CommonV2?
)
