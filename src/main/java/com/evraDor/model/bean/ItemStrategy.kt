/*
 * Named strategy mapping item keys to integer values; the map and the name may each be null.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ItemStrategy(
    @SerializedName("items")
    val items: Map<String, Int>?,
    @SerializedName("name")
    val name: String?
)
