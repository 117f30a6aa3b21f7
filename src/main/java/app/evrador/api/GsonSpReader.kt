/*
 * Deserializes the JSON string stored under a fixed key with Gson, returning defaultValue whenever
 * parsing throws.
 */
package app.evrador.api

import app.storage.JsonUtils
import com.blankj.utilcode.util.SPUtils

class GsonSpReader<T : Any>(
        private val spUtils: SPUtils,
        private val key: String,
        private val defaultValue: T
) : () -> T {
    override fun invoke(): T {
        return try {
            JsonUtils.gson.fromJson<T>(spUtils.getString(key), StringTypeToken().type)
        } catch (e: Throwable) {
            e.printStackTrace()
            defaultValue
        }
    }
}
