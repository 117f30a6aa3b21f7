/*
 * Fills a NotificationCompat builder for a notification with a caller-supplied title and text, the
 * no_slime small icon and auto-cancel, so that tapping it opens UnityContainerActivity and
 * dismisses it. NotificationHelper hands an instance to NotificationUtils.notify, which calls
 * accept on the builder it creates.
 */
package com.soltavel.toys.jkml.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.R
import com.soltavel.toys.jkml.UnityContainerActivity

internal class MessageNotificationBuilder(
    private val title: String,
    private val message: String,
    private val context: Context
) : Utils.Consumer<NotificationCompat.Builder> {
    override fun accept(builder: NotificationCompat.Builder) {
        builder.setSmallIcon(R.drawable.no_slime)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setAutoCancel(true)
        //打开APP
        val intent = Intent(context, UnityContainerActivity::class.java)
        // Request code 16 differs from the notice builder's 11, so the two PendingIntents stay
        // distinct, and FLAG_CANCEL_CURRENT drops any earlier one with the same code before
        // creating this one.
        val pi = PendingIntent.getActivity(
            context,
            16,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        builder.setContentIntent(pi)

    }
}
