package app.storage

import com.blankj.utilcode.util.z

/** 原始类型写入lambda */
class ShortWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Widened to Int and written through storage.c; null throws on the cast.
        storage.c(key, (value as Short).toInt())
    }
}
