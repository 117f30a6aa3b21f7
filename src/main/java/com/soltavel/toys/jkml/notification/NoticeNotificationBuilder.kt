/*
 * Fills a NotificationCompat builder for a fixed notice whose title and text come from string
 * resources. It uses the same icon and auto-cancel as MessageNotificationBuilder, and tapping it
 * also opens UnityContainerActivity. NotificationHelper.showNoticeNotification passes it to
 * NotificationUtils.notify.
 */
package com.soltavel.toys.jkml.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.R
import com.soltavel.toys.jkml.UnityContainerActivity

internal class NoticeNotificationBuilder(private val context: Context) :
    Utils.Consumer<NotificationCompat.Builder> {
    override fun accept(builder: NotificationCompat.Builder) {
        builder.setSmallIcon(R.drawable.no_slime)
        builder.setContentTitle(context.getString(R.string.notice_title))
        builder.setContentText(context.getString(R.string.notice_msg))
        builder.setAutoCancel(true)
        //打开APP
        val intent = Intent(context, UnityContainerActivity::class.java)
        // Request code 11 keeps this PendingIntent apart from the message notification's, which
        // uses 16.
        val pi = PendingIntent.getActivity(
            context,
            11,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        builder.setContentIntent(pi)
    }
}
