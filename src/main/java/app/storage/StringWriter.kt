package app.storage

import com.blankj.utilcode.util.z

/**
 * 可空类型写入lambda
 */
class StringWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Casts to String; null or any other type throws before storing.
        storage.b(key, value as String)
    }
}
