package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The first settings format. Implements SettingsData so it can be passed wherever a SettingsData
 * value is accepted.
 */
data class SettingsDataV1(
    @SerializedName("client")
    val client: Client?,
    @SerializedName("common")
    val common: Common?
):SettingsData
