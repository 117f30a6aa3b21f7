package app.storage

import com.blankj.utilcode.util.z

/**
 * 默认值处理lambda
 */
class DefaultValueReader(
        private val storage: z,
        private val key: String,
        private val fallback: () -> Any?,
        private val defaultValue: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        // Only an exact true from storage.a(key) calls fallback; anything else returns
        // defaultValue.
        return when (storage.a(key)) {
            true -> fallback.invoke()
            else -> defaultValue
        }
    }
}
