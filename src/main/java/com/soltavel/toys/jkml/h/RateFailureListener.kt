/*
 * Failure callback for a launched review flow that only passes the exception text to the log
 * extension and changes no state.
 */
package com.soltavel.toys.jkml.h

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.soltavel.toys.jkml.i.log

internal class RateFailureListener(private val task: Task<Void>) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        task.log("inappRate", "exception: " + exception)
    }
}
