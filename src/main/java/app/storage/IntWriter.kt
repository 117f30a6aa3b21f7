package app.storage

import com.blankj.utilcode.util.SPUtils

/** 原始类型写入lambda */
class IntWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Stores an Int, so the value must already be one.
        storage.put(key, value as Int)
    }
}
