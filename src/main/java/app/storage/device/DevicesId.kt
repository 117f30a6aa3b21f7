/*
 * Supplies the install's identifiers, which stay empty strings until init runs. init fills all
 * four synchronously and then calls the listener, so the listener may read them at once.
 * getInstance creates an object on first use, while create always builds a new one and replaces
 * the held one. Callers that kept an older object keep their own values.
 */
package app.storage.device

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import java.util.UUID

/**
 * The ids this install sends to the backend and AppsFlyer. devicesId is generated once and kept
 * in SPUtils, so it stays the same across launches.
 */
class DevicesId private constructor() {

    interface Listener {
        fun onDevicesIdReady()
    }

    var devicesId: String = ""
        private set
    var androidId: String = ""
        private set
    var googleId: String = ""
        private set
    var platformInfo: String = ""
        private set

    fun init(context: Context, listener: Listener) {
        val prefs = SPUtils.getInstance("DevicesId")
        // SPUtils returns an empty string for a missing key, so a first run generates a UUID and
        // stores it, and later runs read it back.
        devicesId = prefs.getString("devices_id").ifEmpty {
            UUID.randomUUID().toString().also { prefs.put("devices_id", it) }
        }
        androidId = DeviceUtils.getAndroidID()
        // No advertising-id service is bundled, so the Google id stays empty.
        googleId = ""
        platformInfo = "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; ${context.packageName}"
        listener.onDevicesIdReady()
    }

    companion object {
        @Volatile
        private var instance: DevicesId? = null

        /**
         * Unlike getInstance, this never reuses the held object, so its fields start empty again
         * until init.
         */
        fun create(): DevicesId = DevicesId().also { instance = it }

        fun getInstance(): DevicesId = instance ?: create()
    }
}
