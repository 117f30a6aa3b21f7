/*
 * Starts AppsFlyer attribution: init registers a ConversionListener that forwards conversion
 * results to the caller's callbacks, runs appFlyerInit between init and start, and holds the
 * session until setCustomerId supplies a customer user id.
 */
package app.analytics

import android.app.Application

import com.appsflyer.AppsFlyerLib

object AppsFlyerManager {

    fun setCustomerId(app: Application, deviceId: String) {
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(deviceId, app)
    }

    fun init(
            app: Application,
            androidId: String,
            appFlyerInit: (() -> Unit),
            onConversionDataSuccess: (Map<String, Any>?) -> Unit,
            onConversionDataFail: (String?) -> Unit
    ) {
        // Must come before start so the SDK waits for setCustomerId.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true)
        val conversionListener = ConversionListener(onConversionDataSuccess, onConversionDataFail)
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, app)
        appFlyerInit.invoke()
        AppsFlyerLib.getInstance().setAndroidIdData(androidId)
        AppsFlyerLib.getInstance().start(app)
    }
}
