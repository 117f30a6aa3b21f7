package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Implements BaseSettings so it can be passed wherever a BaseSettings value is accepted.
 */
data class SettingsData(
    @SerializedName("client")
    val client: Client?,
    @SerializedName("common")
    val common: Common?
):BaseSettings
