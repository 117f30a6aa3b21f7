/*
 * Gathers per-request metadata about the device, locale, clock and app version as strings, and
 * turns maps into JSON-then-Base64 text or a query string for EvraDorClient to send.
 */
package app.evrador.api

import android.content.Context
import android.os.Build
import app.storage.JsonUtils
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object DeviceInfo {
    /**
     * Each call gives a fresh random UUID, so no two requests share an id.
     */
    fun newRequestId(): String = UUID.randomUUID().toString()

    fun language(): String = Locale.getDefault().language

    fun deviceModel(): String = Build.MODEL

    fun systemVersion(): String = "Android ${Build.VERSION.RELEASE}"

    fun timestamp(): String = System.currentTimeMillis().toString()

    /**
     * Picks the short zone name in its daylight-saving form when the default zone is in daylight
     * time at this moment.
     */
    fun timeZoneName(): String =
        TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), TimeZone.SHORT) }


    /**
     * Serializes the map to JSON and then Base64-encodes that text; request puts the result in the
     * body's data field.
     */
    fun sign(dataMap: Map<String, Any?>): String {
        return JsonUtils.toBase64(JsonUtils.toJson(dataMap))
    }

    /**
     * Joins key=value pairs with & in the map's iteration order; values go through string
     * templates, so a null value is written as null.
     */
    fun buildQueryString(params: Map<String, Any?>): String =
        params.keys.joinToString("&") { "$it=${params[it]}" }

    /**
     * Falls back to "1.0.0" when the package lookup throws or has no version name.
     */
    fun appVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(
            context.packageName,
            0
        ).versionName ?: "1.0.0"
    } catch (e: Exception) {
        "1.0.0"
    }
}
