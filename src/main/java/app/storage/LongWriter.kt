/*
 * Stores the value as a Long; null or an Int throws on the cast.
 */
package app.storage

import com.blankj.utilcode.util.SPUtils

/** 原始类型写入lambda */
class LongWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        storage.put(key, value as Long)
    }
}
