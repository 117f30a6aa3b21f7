/*
 * Registers NotificationWorker with WorkManager as a unique periodic job named "local
 * notification", tagged "ss", that repeats every 15 minutes. Any failure while building or
 * enqueueing the job is printed and otherwise ignored.
 */
package com.soltavel.toys.jkml.notification

import android.app.Application
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object NotificationScheduler {
    fun schedule(application: Application) {
        try {
            // 15 minutes is WorkManager's minimum periodic interval, so the worker's hour check
            // runs about four times within each hour.
            val periodicWorkRequest =
                PeriodicWorkRequestBuilder<NotificationWorker>(
                    15,
                    TimeUnit.MINUTES
                )
                    .addTag("ss")
                    .build()

            val workManager = WorkManager.getInstance(application)
            // REPLACE cancels any existing job with this name before enqueuing, so repeated calls
            // leave exactly one job.
            workManager.enqueueUniquePeriodicWork(
                "local notification",
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
