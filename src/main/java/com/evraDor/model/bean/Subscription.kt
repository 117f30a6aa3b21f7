/*
 * Gson model for the period, period_day and period_type keys, each null when its key is absent.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("period")
    val period: Int?,
    @SerializedName("period_day")
    val periodDay: Int?,
    @SerializedName("period_type")
    val periodType: String?
)
