package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateFailureListener(private val task: d.e.b.d.a.f.e_2<Void>) : d.e.b.d.a.f.b_2 {

    /**
     * Only logs, and log does nothing, so a failure has no visible effect.
     */
    override fun a(exception: Exception) {
        task.log("inappRate", "exception: " + exception)
    }
}
