/*
 * Posts notifications through NotificationUtils under fixed ids, 223 for the notice and 886 for
 * messages, so a new post of one kind replaces the previous one of that kind. Exceptions are
 * swallowed.
 */
package com.soltavel.toys.jkml.notification

import android.content.Context
import com.blankj.utilcode.util.NotificationUtils

class NotificationHelper {
    fun showNoticeNotification(context: Context) {
        try {
            NotificationUtils.notify(223, NoticeNotificationBuilder(context))
        } catch (e: Exception) {
        }
    }

    fun showNotification(context: Context, title: String, message: String) {
        try {
            // An empty title or message posts nothing, so NotificationWorker's empty fallbacks
            // never show a blank notification.
            if (title.isNotEmpty() && message.isNotEmpty()) {
                NotificationUtils.notify(886, MessageNotificationBuilder(title, message, context))
            }
        } catch (e: Exception) {
        }
    }
}
