package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateFailureListener(private val task: com.google.android.gms.tasks.Task<Void>) : com.google.android.gms.tasks.OnFailureListener {

    /**
     * Only logs, and log does nothing, so a failure has no visible effect.
     */
    override fun onFailure(exception: Exception) {
        task.log("inappRate", "exception: " + exception)
    }
}
