package app.analytics

import android.content.Context

object ChannelAnalytics {

    /**
     * Three calls run in this fixed order; only the last one takes the channel.
     */
    fun initChannel(context: Context, channel: String) {
        d.h.a.a_2.a(context, "YOUR_APP_ID", false)
        d.h.a.a.a_2.a(context, "YOUR_APP_ID", false)
        d.h.a.a.a_2.a(context, channel)
    }

}
