/*
 * Returns the boolean stored under a fixed key each time the function is invoked.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class BooleanSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return spUtils.getBoolean(key)
    }
}
