/*
 * Initializes Umeng analytics with a fixed "Google Play" channel and phone device type, and
 * forwards activity resume and pause to MobclickAgent. One enabled flag turns both SDK logging and
 * encryption on or off.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

@SuppressLint("StaticFieldLeak")
object UmengManager {

    private var appContext: Context? = null

    fun init(context: Context, key: String, secretKey: String, enabled: Boolean) {
        appContext = context
        UMConfigure.init(context, key, "Google Play", UMConfigure.DEVICE_TYPE_PHONE, secretKey)
        UMConfigure.setLogEnabled(enabled)
        UMConfigure.setEncryptEnabled(enabled)
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

}
