/*
 * Success callback for a launched review flow that hands the result text to the log extension and
 * changes no state.
 */
package com.soltavel.toys.jkml.h

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.soltavel.toys.jkml.i.log

internal class RateSuccessListener(private val task: Task<Void>) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        task.log("inappRate", "OnSuccess: " + result)
    }

}
