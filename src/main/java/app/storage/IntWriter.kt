package app.storage

import com.blankj.utilcode.util.z

/** 原始类型写入lambda */
class IntWriter(
        private val storage: z,
        private val key: String
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Uses storage.c, unlike the Float, Long and Boolean writers, which use storage.b.
        storage.c(key, value as Int)
    }
}
