/*
 * Reports app launch events to a remote endpoint, copying each event's fields into a map of common
 * app, network, locale and device-identifier parameters. init must run first: it stores the
 * context that sendEvents passes to EvraDorClient.request, and a persisted "First" flag decides
 * whether a first_launch or a launch event is sent. Each event is built in a GlobalScope coroutine
 * on the main dispatcher and sent on the IO dispatcher. A persisted bornTime goes with every
 * request as init_time, and events whose response code is not "200" are queued in pendingEvents.
 */
package app.evrador.api

import android.annotation.SuppressLint
import android.content.Context
import app.storage.CachedProperty
import app.storage.DefaultValueReader
import app.storage.NullableWriter
import app.storage.StringWriter
import app.storage.device.DevicesId
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone

/**
 * Sends launch events together with common app and device parameters.
 */
@SuppressLint("StaticFieldLeak")
object FluidXiClient {
    /**
     * Set only by init; reading it earlier fails inside sendEvents, whose catch block only prints
     * the error.
     */
    private lateinit var appContext: Context

    @SuppressLint("SimpleDateFormat")
    private val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .also { it.timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Persisted through CachedProperty under a single key, with an empty string given to the
     * reader as its fallback, which the init block treats as unset.
     */
    private var bornTime: String by SPUtils.getInstance().let<SPUtils, CachedProperty<String>> { spUtils ->
        CachedProperty<String>(
                DefaultValueReader(spUtils, "FluidXiClient.bornTime", StringSpReader(spUtils, "FluidXiClient.bornTime"), "") as () -> String,
                NullableWriter(spUtils, "FluidXiClient.bornTime", StringWriter(spUtils, "FluidXiClient.bornTime"))
        )
    }

    private val pendingEvents = LinkedList<JSONObject>()

    init {
        // Runs when the object is first accessed, so the creation time is written once and kept on
        // later starts.
        if (bornTime.isEmpty()) {
            bornTime = utcTimestamp
        }
    }

    fun init(context: Context) {
        appContext = context
        // The flag defaults to true when absent and is cleared before tracking, so every later
        // init sends a plain launch event.
        if (SPUtils.getInstance().getBoolean("First", true)) {
            SPUtils.getInstance().put("First", false)
            trackFirstLaunch()
        } else {
            trackLaunch()
        }
    }

    fun trackLaunch() {
        GlobalScope.launch(Dispatchers.Main) {
            val event = JSONObject().put("event_name", "launch")
                    .put("time", utcTimestamp)
            sendEvents(arrayOf(event))
        }
    }

    fun trackFirstLaunch() {
        GlobalScope.launch(Dispatchers.Main) {
            val event = JSONObject().put("event_name", "first_launch")
                    .put("time", utcTimestamp)
            sendEvents(arrayOf(event))
        }
    }

    suspend fun sendEvents(events: Array<JSONObject>) = withContext(Dispatchers.IO) {
        try {
            val params = buildCommonParams()
            // Fields of events[0] are copied as strings over the common params, so its time
            // replaces the common one; an empty array throws and is caught below.
            for (key in events[0].keys()) {
                val value = events[0].getString(key)
                params[key] = value
            }
            val data = EvraDorClient.request(
                    appContext, "/ELKy8z/xkERW6",
                    params = params
            )
            val code = JSONObject(data).optString("code")
            // Any response whose code is not "200" keeps all given events, added while holding the
            // list's lock.
            if (code != "200") {
                synchronized(pendingEvents) {
                    pendingEvents.addAll(events)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildCommonParams() = mutableMapOf<String, Any?>().also { params ->
        params["bundle_id"] = AppUtils.getAppPackageName()
        params["app_name"] = "Android_SGV1N302zacha"
        params["platform"] = "android"
        params["os_version"] = DeviceUtils.getSDKVersionName()
        params["country_code"] = Locale.getDefault().country
        params["wifi"] = NetworkUtils.isWifiConnected()
        params["init_time"] = bornTime
        params["time"] = utcTimestamp
        params["customer_user_id"] = DevicesId.getInstance().devicesId
        params["android_id"] = DevicesId.getInstance().androidId
        params["gaid"] = DevicesId.getInstance().googleId
    }

    /**
     * Builds a fresh UTC calendar for each read and formats it with milliseconds and a trailing Z.
     */
    private val utcTimestamp: String get() {
        return GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC")).let { utcFormat.format(it.time) }
    }
}
