/*
 * Fetches the service list as a ProfileInfo, passing a retry count of 3 and the token as the
 * authorization header. On failure, EvraDorClient.handleToken receives the error code; its token
 * is used to query the profile, and null is returned when it yields none.
 */
package app.evrador.api

import android.content.Context
import app.storage.JsonUtils
import com.evraDor.model.bean.ProfileInfo
import com.google.gson.Gson

internal suspend fun requestServiceList(context: Context, token: String): ProfileInfo? {
    val data = try {
        EvraDorClient.request(
            context,
            "/9A07IG/ZMCq4x/ZWkk3M/b8osLE", "GET",
            3, headers = mapOf(
                "authorization" to token
            )
        )
    } catch (e: Exception) {
        val token = EvraDorClient.handleToken(context, JsonUtils.run { e.errorCode() }) ?: return null
        return EvraDorClient.queryProfile(context, token.accessToken)
    }
    return Gson().fromJson(data, ProfileInfo::class.java)
}
