/*
 * Gson model whose only field is the nullable "iap" object, parsed as Iap.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("iap")
    val iap: Iap?
)
