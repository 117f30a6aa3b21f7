/*
 * Returns the string stored under a fixed key; the cast throws when none is stored.
 */
package app.evrador.api

import com.blankj.utilcode.util.SPUtils

class StringSpReader(
        private val spUtils: SPUtils,
        private val key: String
) : () -> String {
    override fun invoke(): String {
        return spUtils.getString(key, null) as String
    }
}
