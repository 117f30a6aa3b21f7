/*
 * Returns the stored AppsFlyer conversion JSON, which AppFlyerState.afKey reads lazily.
 */
package com.soltavel.toys.jkml.helper

import com.blankj.utilcode.util.SPUtils

internal object AfSpKeyProvider: () -> String {
    override fun invoke(): String {
        val spUtils = SPUtils.getInstance("spAF")
        return spUtils.getString("keyAF")
    }
}
