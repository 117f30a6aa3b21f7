/*
 * Holds nullable period values read by Gson; any field missing from the JSON stays null, so
 * readers must handle null.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionV2(
    @SerializedName("period")
    val period: Int?,
    @SerializedName("period_day")
    val periodDay: Int?,
    @SerializedName("period_type")
    val periodType: String?
)
