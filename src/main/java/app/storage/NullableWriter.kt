package app.storage

import com.blankj.utilcode.util.z

/**
 * 可空类型写入lambda
 */
class NullableWriter(
        private val storage: z,
        private val key: String,
        private val onNonNull: (Any) -> Unit
) : (Any?) -> Unit {
    /**
     * Wraps a casting writer so that null never reaches it; null goes to storage.h instead.
     */
    override fun invoke(value: Any?) {
        when (value) {
            null -> storage.h(key)
            else -> onNonNull.invoke(value)
        }
    }
}
