/*
 * Handles completion of a launched review flow: it logs the outcome and clears
 * RateHelper.reviewInfo, so the next requestReview fetches new info.
 */
package com.soltavel.toys.jkml.h

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.soltavel.toys.jkml.i.log

internal class RateCompleteListener(private val task: Task<Void>) : OnCompleteListener<Void> {

    override fun onComplete(completedTask: Task<Void>) {
        task.log("inappRate", "OnComplete: " + completedTask.isSuccessful)
        RateHelper.reviewInfo = null
    }
}
