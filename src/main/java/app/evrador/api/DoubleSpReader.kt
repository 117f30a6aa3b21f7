/*
 * Parses the string stored under a fixed key as a Double on each call, so text that is not a
 * number throws.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class DoubleSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Double {
    override fun invoke(): Double {
        return spUtils.getString(key).toDouble()
    }
}
