/*
 * Periodic worker that, on each run, reads local_notification.json from assets and parses it into
 * LocalNotificationItem entries. An entry fires when the current hour equals its time and today is
 * not its week value, and a random index then picks a title and the message at the same position.
 * After posting, the entry is marked through EventStats under a key built from its JSON title list
 * and a year-day number, so the other runs inside that hour skip it. Exceptions are swallowed, and
 * the work always reports success.
 */
package com.soltavel.toys.jkml.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ConvertUtils
import com.soltavel.toys.jkml.event.EventStats
import app.storage.JsonUtils
import java.util.Calendar
import kotlin.random.Random

class NotificationWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        sendNotifications(appContext)
        return Result.success()
    }

    private fun sendNotifications(context: Context) {
        try {
            val localNotificationJson = context.assets.open("local_notification.json").use { inp ->
                ConvertUtils.inputStream2String(inp, "utf-8")
            }

            val notifications = GsonUtils.fromJson(localNotificationJson, LocalNotificationList::class.java)

            val notificationHelper = NotificationHelper()

            notifications.forEach {
                val hasSend = EventStats.isEventMarked(
                    "have_send_notification_${
                        it.title?.let { title -> JsonUtils.toJson(title) } ?: ""
                    }_${currentDateKey()}"
                )
                // Weekdays run from 1 to 7, so a missing week becomes 0, never matches, and the
                // entry is not skipped on any day.
                val week = it.week ?: 0
                if (hasSend || week == currentWeekday()) {
                    return@forEach
                }
                // time is compared with an hour from 0 to 23, so a null time never matches.
                if (it.time != currentHour()) {
                    return@forEach
                }

                // A null or empty title list makes nextInt(0) throw, and the outer catch then ends
                // the loop for all remaining entries.
                val randomIndex = Random.nextInt(it.title?.size ?: 0)

                val title = it.title?.getOrNull(randomIndex) ?: ""
                // A message list shorter than the title list yields an empty string here.
                // showNotification then posts nothing, yet the entry is still marked as sent.
                val message = it.message?.getOrNull(randomIndex) ?: ""

                notificationHelper.showNotification(context, title, message)
                EventStats.markEvent(
                    "have_send_notification_${
                        it.title?.let { title -> JsonUtils.toJson(title) } ?: ""
                    }_${currentDateKey()}",
                    true
                )

            }
        } catch (e: Exception) {
        }
    }

    private fun currentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    private fun currentWeekday(): Int {
        //星期一为1，星期日为7
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. This shifts Monday 2 to 1 and Saturday 7
        // to 6, and maps Sunday to 7.
        return if (dayOfWeek == Calendar.SUNDAY) 7 else dayOfWeek - 1
    }

    private fun currentDateKey(): Int {
        //根据年日，获取今天是第多少天
        val calendar = Calendar.getInstance()
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)
        // Day 45 of year Y gives Y*1000+45. Because DAY_OF_YEAR stays below 1000, every day gets
        // its own key.
        return year * 1000 + dayOfYear
    }
}
