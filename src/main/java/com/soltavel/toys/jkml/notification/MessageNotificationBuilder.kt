package com.soltavel.toys.jkml.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.g_2
import com.blankj.utilcode.util.K
import com.soltavel.toys.jkml.R
import com.soltavel.toys.jkml.UnityContainerActivity

/**
 * Notification with caller-given text. Tapping it opens UnityContainerActivity.
 */
internal class MessageNotificationBuilder(
    private val title: String,
    private val message: String,
    private val context: Context
) : K.b_2<g_2.c_2> {
    override fun accept(builder: g_2.c_2) {
        builder.b(R.drawable.no_slime)
        builder.c(title)
        builder.b(message)
        builder.a(true)
        //打开APP
        val intent = Intent(context, UnityContainerActivity::class.java)
        // Request code 16 keeps this PendingIntent apart from the notice's 11.
        val pi = PendingIntent.getActivity(
            context,
            16,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        builder.a(pi)

    }
}
