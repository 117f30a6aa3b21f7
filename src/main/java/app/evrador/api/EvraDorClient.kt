/*
 * Sends requests to the backend and keeps a login token cached in one SharedPreferences entry.
 * request merges common device parameters into the caller's map, wraps method, path, query and
 * body into a Base64 JSON envelope under data, POSTs it, records the server time and decodes the
 * Base64 data field of the reply, handing any failure to RetryRequest. login, refreshToken and
 * iapService call request on the IO dispatcher. handleToken, keyed on error codes 20007 and 20008,
 * refreshes or replaces the cached token, and refreshToken, handleToken and iapService can call
 * one another recursively after token errors.
 */
package app.evrador.api

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import app.storage.JsonUtils
import app.storage.device.DevicesId
import com.blankj.utilcode.util.SPUtils
import com.evraDor.model.bean.IapResult
import com.evraDor.model.bean.LoginToken
import com.evraDor.model.bean.ProfileInfo
import com.google.gson.Gson
import com.network.http.client.HttpClientHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.net.SocketException

object EvraDorClient {

    private const val TAG = "fluid_log"
    /**
     * Key of the entry holding the cached LoginToken JSON, inside the preferences file named by
     * the next constant.
     */
    private const val TOKEN_CACHE_PREFIX = "login_token_cache"
    private const val TOKEN_CACHE_SHARED_PREFIX = "Pin_Ser_Shared"
    private const val BASE_URL = "https://api.backend.example"
    /** System property that points requests at another server, such as a stand-in on this machine. */
    const val BASE_URL_PROPERTY = "evrador.base_url"
    /**
     * Sent as zv next to every encoded payload.
     */
    private const val ZV_CODE = "gps"

    /**
     * Built anew on each call, so timestamp and request_id differ per request; in request these
     * keys overwrite caller params of the same name.
     */
    private fun commonParams(context: Context): Map<String, String> {
        return mapOf(
            "app_version" to DeviceInfo.appVersion(context),
            "system_version" to DeviceInfo.systemVersion(),
            "device_model" to DeviceInfo.deviceModel(),
            "lang" to DeviceInfo.language(),
            "js_bundle_version" to "1.0.0",
            "timestamp" to DeviceInfo.timestamp(),
            "request_id" to DeviceInfo.newRequestId(),
            "pad" to "no",
            "timezone" to DeviceInfo.timeZoneName(),
            "mver" to "1.0.0",
        )
    }

    // 20007: refresh the cached access token; 20008: log in again
    suspend fun handleToken(context: Context, errorCode: Int): LoginToken? = withContext(
        Dispatchers.IO
    ) {
        // Same file and key that login and loadLoginToken use, so all three share one cached
        // token.
        val sp: SharedPreferences = context.getSharedPreferences(
            TOKEN_CACHE_SHARED_PREFIX, Context.MODE_PRIVATE
        )
        when (errorCode) {
            20_007 -> {
                val cache = sp.getString(TOKEN_CACHE_PREFIX, "")
                val localToken = Gson().fromJson(cache, LoginToken::class.java)
                // refreshToken may call handleToken again when it fails, so this branch can
                // recurse.
                val accessToken = refreshToken(context, localToken.refreshToken)
                // An empty or missing token leaves the cached token unchanged.
                if (accessToken.isNullOrEmpty()) return@withContext null
                // Only the access token is replaced; the refresh token and other cached fields are
                // kept.
                localToken.accessToken = accessToken
                sp.edit()
                    .putString(TOKEN_CACHE_PREFIX, JsonUtils.toJson(localToken))
                    .apply()
                localToken
            }

            20_008 -> {
                // login has already cached its raw response; this stores the token again as
                // re-serialized JSON.
                val loginToken = login(context) ?: return@withContext null
                sp.edit()
                    .putString(TOKEN_CACHE_PREFIX, JsonUtils.toJson(loginToken))
                    .apply()
                loginToken
            }

            else -> null
        }
    }

    /**
     * Returns the decoded data field of the reply as text; on any exception it returns whatever
     * RetryRequest produces for that exception.
     */
    @Throws(IOException::class)
    fun request(
        context: Context,
        path: String,
        method: String = "POST",
        retryCount: Int = 0,
        params: MutableMap<String, Any?>? = null,
        headers: Map<String, String>? = null,
    ): String? {
        // A given params map is changed in place, and the same map is later handed to
        // RetryRequest, so a retry sees the common params already merged.
        val finalParams = (params?.apply { putAll(commonParams(context)) } ?: commonParams(context))
        val isGet = method == "GET"

        // For GET the params go into the query string and the body stays empty; otherwise the
        // reverse. The HTTP call below is a POST in both cases.
        val queryString = if (isGet) DeviceInfo.buildQueryString(finalParams) else ""
        val bodyMap = if (isGet) emptyMap<String, String>() else finalParams

        // A blank query or empty body becomes null, so a POST carries query null and the params as
        // body.
        val signInput = hashMapOf<String, Any?>(
            "method" to method,
            "path" to path,
            "query" to queryString.ifBlank { null },
            "body" to bodyMap.ifEmpty { null },
        )

        // The sent body is {"zv": ..., "data": ...}, where data is the Base64 JSON of signInput.
        val bodyJson = JsonUtils.toJson(
            mapOf(
                "zv" to ZV_CODE,
                "data" to DeviceInfo.sign(signInput),
            )
        )

        // Built before the call so the catch block can pass any exception to it together with
        // retryCount and the original arguments.
        val retry = RetryRequest(
            retryCount,
            context,
            path,
            method = method,
            params,
            headers
        )

        return try {
            // When the system property is set it replaces the base URL; path is appended as is, so
            // it must begin with a slash.
            val base = "${System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL}$path"
            val requestBuilder = Request.Builder().url(base)
                .post(bodyJson.toRequestBody(/* contentType = */ "application/json".toMediaTypeOrNull()))
            // header() replaces an earlier value of the same name instead of adding a second one.
            headers?.forEach { (name, value) -> requestBuilder.header(name, value) }
            // Blocking call; the suspend callers reach it on Dispatchers.IO.
            val response = HttpClientHolder.client.newCall(requestBuilder.build()).execute()
            val rawBody = response.body?.string()
            // Runs on every reply, failed or not, before the status check.
            saveServerTime(rawBody)

            // A failed status or missing body goes through retry (in the catch below, once) with
            // the raw body as the exception message.
            if (response.isSuccessful && rawBody != null) {
                // the payload comes Base64-encoded in the "data" field
                val decodedResponse = JsonUtils.toJsonMap(rawBody)
                val payload = decodedResponse["data"]
                // The data value is turned into a string, Base64-decoded, and the bytes become the
                // returned String.
                String(Base64.decode(payload?.let { JsonUtils.toSmartString(it) }, Base64.DEFAULT))
            } else {
                throw Exception(rawBody)
            }
        } catch (t: Exception) {
            Log.d(TAG, "exception: $t")
            // The value RetryRequest gives back, which may be null, becomes request's result.
            retry(t)
        }
    }

    suspend fun queryProfile(context: Context, accessToken: String): ProfileInfo? =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher and returns null when requestServiceList does.
            requestServiceList(context, accessToken)
        }

    private fun saveServerTime(body: String?) {
        try {
            if (body.isNullOrEmpty()) return

            // optLong gives 0 when server_time is absent; a reply without meta throws here and the
            // catch keeps the stored value.
            val serverTime = JSONObject(body).optJSONObject("meta").optLong("server_time")

            Log.e(TAG, "EvraDorClient saveServerTime : $serverTime")
            SPUtils.getInstance().put("server_time", serverTime)
        } catch (_: Exception) {
        }
    }

    /**
     * Falls back to the device clock until a server time has been stored.
     */
    fun getServerTime(): Long = SPUtils.getInstance().getLong("server_time", System.currentTimeMillis())


    fun loadLoginToken(context: Context): LoginToken? {
        val sp = context.getSharedPreferences(
            TOKEN_CACHE_SHARED_PREFIX, Context.MODE_PRIVATE
        )
        val cache = sp.getString(TOKEN_CACHE_PREFIX, "")
        // Gson returns null for an empty string, so this is null when nothing is cached.
        return Gson().fromJson(cache, LoginToken::class.java)
    }

    suspend fun login(context: Context): LoginToken? = withContext(Dispatchers.IO) {
        val response = try {
            val ids = DevicesId.getInstance()

            // retryCount 3 goes to RetryRequest; anything request still throws is caught below and
            // turned into null.
            request(
                context,
                path = "/ZtPdP5/aTBpxy/4qKGR3/qYWn1G",
                params = hashMapOf(
                    "device_id" to ids.devicesId,
                    "platform_info" to ids.platformInfo,
                    "platform" to "Android_SGV1N302zacha",
                ),
                retryCount = 3,
                headers = hashMapOf(
                    "Content-Type" to "application/x-www-form-urlencoded",
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, "login:exception: $e")
            null
        }

        Log.e(TAG, "login: ${if (response == null) "null" else "received"}")

        // A null response gives a null LoginToken, and then nothing is cached.
        val login = Gson().fromJson(response, LoginToken::class.java)
        if (login != null) {
            val sp = context.getSharedPreferences(
                TOKEN_CACHE_SHARED_PREFIX, Context.MODE_PRIVATE
            )
            // Stores the decoded response text as is, not a re-serialized token.
            sp.edit().putString(TOKEN_CACHE_PREFIX, response).apply()
        }
        login
    }

    /**
     * Sends the refresh token as Authorization and reads access_token from the decoded reply;
     * failures are handled by error code in the catch.
     */
    suspend fun refreshToken(context: Context, token: String): String? = withContext(Dispatchers.IO) {
        val body = try {
            request(
                context,
                path = "/Q0hiVe/InZL9q/xQqGjm/1PIJw1",
                headers = hashMapOf(
                    "Authorization" to token,
                    "Content-Type" to "application/x-www-form-urlencoded",
                ),
            )
        } catch (e: Exception) {
            val errorCode = JsonUtils.run { e.errorCode() }
            // The error code picks the recovery path. A refresh token that has run out itself
            // (20007) can't be refreshed: log in again and use that access token. A token from
            // handleToken otherwise causes another refresh attempt.
            if (errorCode == 20_007) return@withContext handleToken(context, 20_008)?.accessToken
            // Other codes go through handleToken; for 20008 that means a fresh login whose refresh
            // token is tried in a new refreshToken call.
            val localToken = handleToken(context, errorCode) ?: return@withContext null
            return@withContext refreshToken(context, localToken.refreshToken)
        }
        // A null body gives null to toStringOrEmpty.
        JsonUtils.toStringOrEmpty(body?.let { JsonUtils.toMap(it) }?.get("access_token"))
    }

    suspend fun iapService(
        context: Context,
        token: String,
        iapBean: IapBean,
    ): IapResult? = withContext(Dispatchers.IO) {
        val body = try {
            val ids = DevicesId.getInstance()

            // A linked map keeps insertion order, so the nested device_info keys are serialized in
            // this order.
            val deviceInfo = linkedMapOf<String, String>()
            deviceInfo["customer_user_id"] = ids.devicesId
            deviceInfo["android_id"] = ids.androidId
            deviceInfo["gaid"] = ids.googleId

            request(
                context,
                path = "/L1kPyV/W9HmXj/4zUQiJ/ZWkk3M",
                params = hashMapOf(
                    "offer_id" to iapBean.offerId,
                    "transaction_id" to iapBean.transactionId,
                    "receipt" to iapBean.receipt,
                    "device_info" to deviceInfo,
                ),
                headers = hashMapOf(
                    "Authorization" to token,
                    "Content-Type" to "application/x-www-form-urlencoded",
                ),
            )
        } catch (e: Exception) {
            // Socket errors and code 500 propagate to the caller; any other failure goes through
            // token recovery.
            if (e is SocketException || JsonUtils.run { e.errorCode() } == 500) throw e
            e.printStackTrace()
            val errorCode = JsonUtils.run { e.errorCode() }
            val localToken = handleToken(context, errorCode) ?: return@withContext null
            // Retries with the recovered access token, so each token error leads to one more
            // attempt.
            return@withContext iapService(context, localToken.accessToken, iapBean)
        }
        // Parses the decoded reply; a null body gives a null result.
        Gson().fromJson(body, IapResult::class.java)
    }

    /**
     * Purchase data for iapService; offerId, transactionId and receipt are sent as request params.
     */
    data class IapBean(
        val offerId: String,
        val transactionId: String,
        val receipt: String,
        val payPlatform: String,
    )
}
