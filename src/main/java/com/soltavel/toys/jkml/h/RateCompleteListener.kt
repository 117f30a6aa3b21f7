package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateCompleteListener(private val task: com.google.android.gms.tasks.Task<Void>) : com.google.android.gms.tasks.OnCompleteListener<Void> {

    override fun onComplete(completedTask: com.google.android.gms.tasks.Task<Void>) {
        task.log("inappRate", "OnComplete: " + completedTask.isSuccessful)
        // Cleared after every completed flow, so the next requestReview fetches fresh info instead
        // of reusing this one.
        RateHelper.reviewInfo = null
    }
}
