package app.storage

import com.blankj.utilcode.util.z

/** 原始类型写入lambda */
class LongWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Casts to Long, so a boxed Int throws instead of being widened.
        storage.b(key, value as Long)
    }
}
