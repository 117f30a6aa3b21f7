/*
 * Writes any value as its toString text; a null value is stored as "null".
 */
package app.storage

import com.blankj.utilcode.util.SPUtils

/**
 * 可空类型写入lambda
 */
class AnyWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        storage.put(key, value.toString())
    }
}
