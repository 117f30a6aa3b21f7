package com.soltavel.toys.jkml.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.g_2
import com.blankj.utilcode.util.K
import com.soltavel.toys.jkml.R
import com.soltavel.toys.jkml.UnityContainerActivity

/**
 * Fixed notice from string resources. Tapping it opens UnityContainerActivity.
 */
internal class NoticeNotificationBuilder(private val context: Context) :
    K.b_2<g_2.c_2> {
    override fun accept(builder: g_2.c_2) {
        builder.b(R.drawable.no_slime)
        builder.c(context.getString(R.string.notice_title))
        builder.b(context.getString(R.string.notice_msg))
        builder.a(true)
        //打开APP
        val intent = Intent(context, UnityContainerActivity::class.java)
        // Request code 11 differs from the message builder's 16, so the two PendingIntents stay
        // separate. CANCEL_CURRENT replaces an earlier one with the same code.
        val pi = PendingIntent.getActivity(
            context,
            11,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        builder.a(pi)
    }
}
