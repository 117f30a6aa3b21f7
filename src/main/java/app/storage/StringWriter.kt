/*
 * Stores the value as a String; null or a non-String throws on the cast.
 */
package app.storage

import com.blankj.utilcode.util.SPUtils

/**
 * 可空类型写入lambda
 */
class StringWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        storage.put(key, value as String)
    }
}
