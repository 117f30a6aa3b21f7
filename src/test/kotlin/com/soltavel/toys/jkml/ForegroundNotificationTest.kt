/*
 * Checks the app's local notifications. Stopping the Unity screen posts a come-back notice only
 * for a non-VIP user who has not entered the main UI. App start enqueues the unique work "local
 * notification" for NotificationWorker. The worker posts the current hour's item at most once a
 * day. The last test moves the default time zone so the current hour is 9, and restores it
 * afterwards.
 */
package com.soltavel.toys.jkml

import android.app.Notification
import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.notification.NotificationWorker
import com.zaltenix.fluid.UnityAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors

class ForegroundNotificationTest : AppTestBase() {
    private val app get() = Utils.getApp()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager).allNotifications
    /**
     * The title is read from the notification's extras under EXTRA_TITLE.
     */
    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun backgroundPostsTheComeBackNoticeOnlyForNonVipUsersOutsideTheMainUi() {
        // Non-VIP, with the main-UI marker removed: stopping the screen posts exactly one notice.
        PurchaseManager.setVip(false)
        SPUtils.getInstance("eventMarker").remove("fluid_is_enter_mainui")
        val screen = Robolectric.buildActivity(UnityContainerActivity::class.java).setup()
        screen.pause().stop()
        assertEquals("Your toys miss you", notifications.single().title())
        manager.cancelAll()

        // Once the main UI has been entered, the next stop posts nothing.
        UnityAPI.callEnterMainUI("")
        screen.start().resume().pause().stop()
        assertTrue(notifications.isEmpty())

        // With the marker removed again but the user now VIP, still nothing is posted.
        SPUtils.getInstance("eventMarker").remove("fluid_is_enter_mainui")
        PurchaseManager.setVip(true)
        screen.start().resume().pause().stop()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun startSchedulesTheNotificationWorker() {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("local notification").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(NotificationWorker::class.java.name in work.tags)
    }

    @Test
    fun workerPostsTheItemOfThisHourOnceADay() {
        // local_notification.json has an item at 9 o'clock on every day: make it 9 o'clock here.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The hours to add to UTC to reach 9, folded into the range -12 to 12. For UTC 20: (9 - 20
        // + 24) % 24 = 13, which is above 12, so -11, and GMT-11:00 shows 9.
        val offset = ((9 - utcHour + 24) % 24).let { if (it > 12) it - 24 else it }
        val zone = TimeZone.getDefault()
        // %+03d writes a sign and at least two digits, so -11 gives GMT-11:00 and 3 gives
        // GMT+03:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        try {
            // Parameters as WorkManager hands them over; the worker reads none of them.
            val parameters = WorkerParameters::class.java.constructors.single { it.parameterCount == 10 }
            // Builds a new worker on each call, so the second run in the same hour shows that the
            // once-a-day rule is kept across instances.
            val worker = { NotificationWorker(app, parameters.newInstance(UUID.randomUUID(), Data.EMPTY, emptyList<String>(),
                WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null) as WorkerParameters) }
            assertEquals(ListenableWorker.Result.success(), worker().doWork())
            assertTrue(notifications.single().title() in listOf("Good morning!", "Rise and squish!"))
            manager.cancelAll()
            worker().doWork()
            assertTrue(notifications.isEmpty())
        } finally {
            // Restores the original zone even when an assertion fails, so later tests see the
            // usual local time.
            TimeZone.setDefault(zone)
        }
    }
}
