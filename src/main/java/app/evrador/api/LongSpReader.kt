/*
 * Returns the long stored under a fixed key each time it is invoked.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class LongSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Long {
    override fun invoke(): Long {
        return spUtils.getLong(key)
    }
}
