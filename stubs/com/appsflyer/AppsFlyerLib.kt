// Stand-in for the AppsFlyer SDK (the served SDK cannot load here). init keeps the listener;
// with waitForCustomerUserId(true) the session starts only once setCustomerIdAndLogSession gives
// the id; a started session reports organic conversion data. The AppsFlyer id is generated once.
package com.appsflyer

import android.content.Context
import java.util.UUID

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?)
    fun onConversionDataFail(errorMessage: String?)
    fun onAppOpenAttribution(map: MutableMap<String, String>)
    fun onAttributionFailure(s: String)
}

class AppsFlyerLib private constructor() {
    private var listener: AppsFlyerConversionListener? = null
    private var waitForCustomerUserId = false
    private var customerUserId: String? = null
    private var startRequested = false
    private var androidId: String? = null
    private val uid = "${System.currentTimeMillis()}-${UUID.randomUUID().toString().substring(0, 8)}"

    fun waitForCustomerUserId(wait: Boolean) {
        waitForCustomerUserId = wait
    }

    /**
     * The dev key and context are ignored here; AppsFlyer uses the key to identify the app.
     */
    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    fun setAndroidIdData(androidId: String?) {
        this.androidId = androidId
    }

    fun start(context: Context) {
        startRequested = true
        if (!waitForCustomerUserId || customerUserId != null) startSession()
    }

    fun setCustomerIdAndLogSession(customerUserId: String?, context: Context) {
        this.customerUserId = customerUserId
        if (startRequested && customerUserId != null) startSession()
    }

    fun getAppsFlyerUID(context: Context): String = uid

    /**
     * This stub sends fixed organic data to the listener at once, on the caller's thread;
     * AppsFlyer fetches conversion data from its servers and reports it later.
     */
    private fun startSession() {
        startRequested = false
        listener?.onConversionDataSuccess(
            mutableMapOf("af_status" to "Organic", "is_first_launch" to true, "customer_user_id" to (customerUserId ?: ""))
        )
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
