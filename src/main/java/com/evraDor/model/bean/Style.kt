/*
 * Immutable JSON record whose offer list may be null or empty; equality compares that list element
 * by element.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Style(
	@SerializedName("offer") val offer: List<String>?,
	@SerializedName("style") val style: String?,
	@SerializedName("ui") val ui: String?
)
