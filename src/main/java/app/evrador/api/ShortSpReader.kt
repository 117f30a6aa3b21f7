/*
 * Reads the int under a fixed key and narrows it to Short, so 70000 becomes 4464.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class ShortSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Short {
    override fun invoke(): Short {
        return spUtils.getInt(key).toShort()
    }
}
