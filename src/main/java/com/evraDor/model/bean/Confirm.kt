/*
 * Confirmation reply whose status is kept as text, not a boolean.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Confirm(
    @SerializedName("is_status_ok")
    val isStatusOk: String?
)
