/*
 * Status block of a server reply: a numeric code, separate error and general messages, and the
 * server time as a Long.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Meta(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("error_message")
    val errorMessage: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("server_time")
    val serverTime: Long?
)
