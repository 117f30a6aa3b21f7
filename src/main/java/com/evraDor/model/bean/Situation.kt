/*
 * Immutable JSON record; the data class generates equals, hashCode and toString from all three
 * nullable properties.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Situation(
	@SerializedName("close_delay") val closeDelay: Int?,
	@SerializedName("situation") val situation: String?,
	@SerializedName("style") val style: String?
)
