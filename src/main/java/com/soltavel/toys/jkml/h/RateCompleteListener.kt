package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateCompleteListener(private val task: d.e.b.d.a.f.e_2<Void>) : d.e.b.d.a.f.a_2<Void> {

    override fun a(completedTask: d.e.b.d.a.f.e_2<Void>) {
        task.log("inappRate", "OnComplete: " + completedTask.d())
        // Cleared after every completed flow, so the next requestReview fetches fresh info instead
        // of reusing this one.
        RateHelper.reviewInfo = null
    }
}
