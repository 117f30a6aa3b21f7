/*
 * Returns the int stored under a fixed key each time it is invoked.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class IntSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Int {
    override fun invoke(): Int {
        return spUtils.getInt(key)
    }
}
