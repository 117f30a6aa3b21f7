package app.storage

import com.blankj.utilcode.util.SPUtils

/**
 * 可空类型写入lambda
 */
class JsonWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Serializes with JsonUtils.gson, the instance used when keepHtml is false.
        storage.put(key, JsonUtils.gson.toJson(value))
    }
}
