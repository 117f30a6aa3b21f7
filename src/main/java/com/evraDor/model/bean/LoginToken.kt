package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The login answer; the access token is replaced in place when it is refreshed.
 */
@Keep
data class LoginToken(
    @SerializedName("access_token")
    var accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
