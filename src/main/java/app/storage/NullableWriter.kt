package app.storage

import com.blankj.utilcode.util.SPUtils

/**
 * 可空类型写入lambda
 */
class NullableWriter(
        private val storage: SPUtils,
        private val key: String,
        private val onNonNull: (Any) -> Unit
) : (Any?) -> Unit {
    /**
     * Wraps a casting writer so that null never reaches it; null goes to storage.remove instead.
     */
    override fun invoke(value: Any?) {
        when (value) {
            null -> storage.remove(key)
            else -> onNonNull.invoke(value)
        }
    }
}
