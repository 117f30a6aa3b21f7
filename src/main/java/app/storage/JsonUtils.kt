/*
 * Holds JSON, Base64 and number helpers: parsing text into maps and serializing with one of two
 * Gson instances, a lenient Any-to-Int, reading an error code from an exception message's JSON
 * meta object, and setting an SSL socket factory on an OkHttp builder. Parse and number failures
 * print the trace and return an empty map or 0.
 */
package app.storage

import android.util.Base64

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.security.SecureRandom
import java.util.HashMap
import java.util.regex.Pattern

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * Json相关操作
 */
object JsonUtils {

    /* Gson */
    val gson = Gson()
    /**
     * Like gson but leaves <, > and & unescaped; it is used whenever keepHtml is true, the
     * default.
     */
    private val htmlGson = GsonBuilder().apply { disableHtmlEscaping() }.create()

    /* 数字匹配 */
    private val numberPattern = Pattern.compile("\\d+(\\.\\d+)?")

    /* Object转String */
    fun toStringOrEmpty(data: Any?): String = data?.toString() ?: ""

    /* String转Map */
    fun toMap(data: Any?): Map<String, Any?> {
        // Text is parsed as JSON, a map is cast unchecked, and null or anything else gives an
        // empty map.
        return when (data) {
            is String -> toJsonMap(data)
            is Map<*, *> -> data as Map<String, Any?>
            else -> emptyMap()
        }
    }

    /* String转Json */
    fun toJsonMap(data: String, keepHtml: Boolean = true) =
            try {
                (if (keepHtml) htmlGson else gson).fromJson(data, HashMap::class.java) as Map<String, Any>
            } catch (err: Throwable) {
                err.printStackTrace()
                emptyMap<String, Any>()
            }

    /* Object转Json */
    fun toJson(data: Any, keepHtml: Boolean = true): String =
            (if (keepHtml) htmlGson else gson).toJson(data)

    /* Object转Base64 */
    fun toBase64(data: Any): String {
        return Base64.encodeToString(data.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * Any转String
     */
    fun toSmartString(data: Any): String {
        return when (data) {
            is Map<*, *> -> toJson(data)
            else -> data.toString()
        }
    }

    /**
     * 安全转换数字
     */
    fun Any?.toInt(): Int {
        return try {
            when (this) {
                is Int -> this
                is Long -> this.toInt()
                is Float -> this.toInt()
                is Double -> this.toInt()
                else -> Integer.parseInt(toStringOrEmpty(this))
            }
        } catch (err: Throwable) {
            err.printStackTrace()
            0
        }
    }

    /**
     * 错误判断
     */
    fun Exception.errorCode(): Int {
        /* 获取meta值 */
        val metaMessage = toMap(toMap(this.message)["meta"])

        // Example: message {"meta":{"code":401}} gives the Double 401.0, which toInt turns into
        // 401; a missing meta or code reaches parseInt("") and ends as 0.
        return metaMessage["code"].toInt()
    }

    /**
     * 使用平台默认证书校验
     */
    fun OkHttpClient.Builder.usePlatformTrustManager() = this.apply {
        try {
            // Trust manager
            val trustManager = arrayOf<TrustManager>(PlatformTrustManager())
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManager, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            // On any exception the trace is printed and the builder is returned unchanged.
            sslSocketFactory(sslSocketFactory, trustManager[0] as X509TrustManager)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }
}
