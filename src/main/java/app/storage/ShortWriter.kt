package app.storage

import com.blankj.utilcode.util.SPUtils

/** 原始类型写入lambda */
class ShortWriter(
        private val storage: SPUtils,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Widened to Int before storing; null throws on the cast.
        storage.put(key, (value as Short).toInt())
    }
}
