/*
 * Returns the float stored under a fixed key in SPUtils whenever the function is invoked.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class FloatSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> Float {
    override fun invoke(): Float {
        return spUtils.getFloat(key)
    }
}
