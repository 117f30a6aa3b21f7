// Stand-in for the app's backend server (the real one cannot be had here). It listens on a free
// loopback port and serves the paths EvraDorClient and FluidXiClient use: settings, login, token
// refresh, profile, purchase verification and events. Requests come as {"zv", "data": Base64 of
// {method, path, query, body}}; answers go back as {"data": Base64 of the payload JSON, "meta"}.
// Every answer is computed from the requests it got; errors carry the codes the client handles.
package app.evrador.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EvraDorServer(
    private val settingsJson: String,
    private val accessTokenLifetimeMs: Long = 60 * 60 * 1000L,
) : AutoCloseable {

    /** One decoded request: the envelope's method, path and body, and its Authorization header. */
    data class Received(val method: String, val path: String, val body: Map<String, Any?>, val authorization: String?)

    private class Grant(val deviceId: String, val expiresAt: Long)
    private class Offer(val offerId: String, val expireTime: Long)
    private class ApiError(val httpStatus: Int, val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val expiredRefreshTokens = ConcurrentHashMap.newKeySet<String>()
    private val offers = ConcurrentHashMap<String, MutableList<Offer>>()

    val received = CopyOnWriteArrayList<Received>()
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    override fun close() = http.stop(0)

    /** Lets every access token handed out so far run out, as time would. */
    fun expireAccessTokens() = accessTokens.replaceAll { _, grant -> Grant(grant.deviceId, 0) }

    /** Lets every refresh token handed out so far run out too; a refresh with one answers 20007. */
    fun expireRefreshTokens() = expiredRefreshTokens.addAll(refreshTokens.keys)

    /** Forgets every login, as a server that lost its sessions would; devices must log in again. */
    fun forgetLogins() {
        accessTokens.clear()
        refreshTokens.clear()
    }

    private fun answer(exchange: HttpExchange) {
        val (status, text) = try {
            val request = decode(exchange)
            received.add(request)
            200 to envelope(gson.toJson(route(request)), 200, "ok")
        } catch (e: ApiError) {
            e.httpStatus to envelope(null, e.code, e.message ?: "")
        } catch (e: Exception) {
            400 to envelope(null, 400, "bad request: $e")
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun decode(exchange: HttpExchange): Received {
        val outer = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        val inner = JsonParser.parseString(String(Base64.getDecoder().decode(outer["data"].asString), Charsets.UTF_8)).asJsonObject
        val method = inner["method"]?.takeUnless { it.isJsonNull }?.asString ?: exchange.requestMethod
        val path = inner["path"]?.takeUnless { it.isJsonNull }?.asString ?: exchange.requestURI.path
        val body = inner["body"]?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, Map::class.java) as Map<String, Any?> } ?: emptyMap()
        return Received(method, path, body, exchange.requestHeaders.getFirst("Authorization"))
    }

    private fun envelope(payload: String?, code: Int, message: String): String {
        val meta = mapOf("code" to code, "message" to message, "server_time" to System.currentTimeMillis())
        val data = payload?.let { Base64.getEncoder().encodeToString(it.toByteArray(Charsets.UTF_8)) }
        return gson.toJson(if (data == null) mapOf("meta" to meta) else mapOf("data" to data, "meta" to meta))
    }

    private fun route(request: Received): Any = when (request.path) {
        SETTINGS -> JsonParser.parseString(settingsJson)
        LOGIN -> login(request.body["device_id"] as? String ?: throw ApiError(400, 400, "device_id missing"))
        REFRESH -> {
            if (request.authorization in expiredRefreshTokens) throw ApiError(401, 20007, "refresh token expired")
            val deviceId = refreshTokens[request.authorization] ?: throw ApiError(401, 20008, "unknown device, log in again")
            mapOf("access_token" to grantAccess(deviceId))
        }
        PROFILE -> mapOf("list" to offers[deviceOf(request)].orEmpty().map { mapOf("offer_id" to it.offerId, "expire_time" to it.expireTime) })
        IAP -> verifyPurchase(deviceOf(request), request.body)
        EVENTS -> mapOf("code" to 200)
        else -> throw ApiError(404, 404, "no such path: ${request.path}")
    }

    private fun login(deviceId: String): Map<String, String> {
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = deviceId
        return mapOf("access_token" to grantAccess(deviceId), "refresh_token" to refreshToken)
    }

    private fun grantAccess(deviceId: String): String =
        UUID.randomUUID().toString().also { accessTokens[it] = Grant(deviceId, System.currentTimeMillis() + accessTokenLifetimeMs) }

    private fun deviceOf(request: Received): String {
        val grant = accessTokens[request.authorization]
        if (grant == null || grant.expiresAt <= System.currentTimeMillis()) throw ApiError(401, 20007, "access token unknown or expired")
        return grant.deviceId
    }

    /** Records the offer when the receipt is a purchase of that offer's product. */
    private fun verifyPurchase(deviceId: String, body: Map<String, Any?>): Map<String, Any> {
        val key = body["offer_id"] as? String ?: throw ApiError(400, 400, "offer_id missing")
        val offerMap = JsonParser.parseString(settingsJson).asJsonObject
            .getAsJsonObject("content")?.getAsJsonObject("common")?.getAsJsonObject("offer_map")
        val offer: JsonObject = offerMap?.getAsJsonObject(key)
            ?: offerMap?.entrySet()?.map { it.value.asJsonObject }?.firstOrNull { it["offer_id"]?.asString == key }
            ?: throw ApiError(400, 400, "unknown offer $key")
        val receipt = JsonParser.parseString(body["receipt"] as? String ?: "{}").asJsonObject
        val productId = offer.getAsJsonObject("iap")?.get("product_id")?.asString
        if (productId == null || receipt["productId"]?.asString != productId || receipt["purchaseToken"]?.asString.isNullOrEmpty()) {
            throw ApiError(400, 400, "receipt is not a purchase of $key")
        }
        val days = offer.getAsJsonObject("subscription")?.get("period_day")?.asLong ?: 0L
        val recorded = Offer(offer["offer_id"]?.asString ?: key, System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L)
        offers.getOrPut(deviceId) { CopyOnWriteArrayList() }.add(recorded)
        return mapOf("offer_id" to recorded.offerId, "expire_time" to recorded.expireTime)
    }

    companion object {
        const val SETTINGS = "/OeFS69/n6oKLc/VSWL82/1PIJw1"
        const val LOGIN = "/ZtPdP5/aTBpxy/4qKGR3/qYWn1G"
        const val REFRESH = "/Q0hiVe/InZL9q/xQqGjm/1PIJw1"
        const val PROFILE = "/9A07IG/ZMCq4x/ZWkk3M/b8osLE"
        const val IAP = "/L1kPyV/W9HmXj/4zUQiJ/ZWkk3M"
        const val EVENTS = "/ELKy8z/xkERW6"
    }
}
