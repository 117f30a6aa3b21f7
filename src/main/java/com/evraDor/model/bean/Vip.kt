/*
 * Groups three nullable flags with lists of Situation and Style records parsed by Gson; a missing
 * flag reads as null, not false, so callers choose the default.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Vip(
	@SerializedName("all_need_vip_enabled") val allNeedVipEnabled: Boolean?,
	@SerializedName("direct_purchase_in_landpage_enabled") val directPurchaseInLandpageEnabled: Boolean?,
	@SerializedName("limited_res_restricted_in_sharepage_enabled") val limitedResRestrictedInSharepageEnabled: Boolean?,
	@SerializedName("situation_list") val situationList: List<Situation>?,
	@SerializedName("style_list") val styleList: List<Style>?
)
