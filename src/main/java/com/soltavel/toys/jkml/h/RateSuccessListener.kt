package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateSuccessListener(private val task: com.google.android.gms.tasks.Task<Void>) : com.google.android.gms.tasks.OnSuccessListener<Void> {

    /**
     * For a Void task the result can only be null.
     */
    override fun onSuccess(result: Void?) {
        task.log("inappRate", "OnSuccess: " + result)
    }

}
