package app.storage

import com.blankj.utilcode.util.z

/** 原始类型写入lambda */
class BooleanWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Casts to Boolean; null or any other type throws before storing.
        storage.b(key, value as Boolean)
    }
}
