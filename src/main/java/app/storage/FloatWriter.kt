/*
 * Stores the value as a Float; null or an Int or Double throws on the cast.
 */
package app.storage

import com.blankj.utilcode.util.SPUtils

/** 原始类型写入lambda */
class FloatWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        storage.put(key, value as Float)
    }
}
