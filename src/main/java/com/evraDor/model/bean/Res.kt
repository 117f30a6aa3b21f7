/*
 * Holds three nullable strings read from JSON; @Keep stops code shrinking from removing the class.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Res(
	@SerializedName("all_toy_classify") val allToyClassify: String?,
	@SerializedName("all_toy_classify_ad") val allToyClassifyAd: String?,
	@SerializedName("all_toy_classify_gate") val allToyClassifyGate: String?
)
