package app.storage

import com.blankj.utilcode.util.z

/**
 * 可空类型写入lambda
 */
class AnyWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Stores toString(), so null is written as the text "null", not removed.
        storage.b(key, value.toString())
    }
}
