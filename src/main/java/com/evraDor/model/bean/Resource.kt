/*
 * Gson model holding the nullable "host" string; it is null when the key is absent.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

data class Resource(
    @SerializedName("host")
    val host: String?
)
