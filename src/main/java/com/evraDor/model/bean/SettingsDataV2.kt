/*
 * Pairs nullable Confirm and Content objects read by Gson and exposes them as SettingsData.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingsDataV2(
    @SerializedName("confirm")
    val confirm: Confirm?,
    @SerializedName("content")
    val content: Content?
): SettingsData
