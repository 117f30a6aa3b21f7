/*
 * Gson model for one entry of local_notification.json: parallel title and message lists, an hour,
 * and a weekday to skip.
 */
package com.soltavel.toys.jkml.notification

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocalNotificationItem(
    @SerializedName("message")
    val message: List<String>?,
    @SerializedName("time")
    val time: Int?,
    @SerializedName("title")
    val title: List<String>?,
    @SerializedName("week")
    val week: Int?
)
