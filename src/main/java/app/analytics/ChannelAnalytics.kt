/*
 * Initializes Bugly and its crash reporting with one app id, then tags crash reports with the
 * given channel.
 */
package app.analytics

import android.content.Context
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

object ChannelAnalytics {

    fun initChannel(context: Context, channel: String) {
        Bugly.init(context, "YOUR_APP_ID", false)
        CrashReport.initCrashReport(context, "YOUR_APP_ID", false)
        CrashReport.setAppChannel(context, channel)
    }

}
