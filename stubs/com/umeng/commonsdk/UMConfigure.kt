// Stand-in for Umeng's configuration entry point (an analytics service, not rebuilt here).
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /**
     * This stub only logs; the context and pushSecret are ignored and no SDK starts.
     */
    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) =
        Log.i("UMConfigure", "init $appKey $channel $deviceType")

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) = Log.i("UMConfigure", "setLogEnabled $enabled")

    @JvmStatic
    fun setEncryptEnabled(enabled: Boolean) = Log.i("UMConfigure", "setEncryptEnabled $enabled")
}
