package app.storage

import com.blankj.utilcode.util.z

/**
 * 可空类型写入lambda
 */
class JsonWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Serializes with JsonUtils.gson, the instance used when htmlEscape is false.
        storage.b(key, JsonUtils.gson.a(value))
    }
}
