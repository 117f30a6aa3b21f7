package app.storage

import com.blankj.utilcode.util.SPUtils

/**
 * 默认值处理lambda
 */
class DefaultValueReader(
        private val storage: SPUtils,
        private val key: String,
        private val fallback: () -> Any?,
        private val defaultValue: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        // Only an exact true from storage.contains(key) calls fallback; anything else returns
        // defaultValue.
        return when (storage.contains(key)) {
            true -> fallback.invoke()
            else -> defaultValue
        }
    }
}
