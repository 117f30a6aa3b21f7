package com.soltavel.toys.jkml.h

import android.app.Activity

internal class RateFlowListener(private val activity: Activity) : d.e.b.d.a.f.a_2<d.e.b.d.a.c.a_2> {
    override fun a(task: d.e.b.d.a.f.e_2<d.e.b.d.a.c.a_2>) {
        // When task.d() is false, nothing is cached and no flow starts. The next requestReview
        // fetches again.
        if (task.d()) {

            RateHelper.reviewInfo = task.b()

            // Re-read into a local so the null check holds for the call below.
            val info = RateHelper.reviewInfo
            if (info != null) {
                val flow = RateHelper.manager.a(activity, info)
                RateHelper.watch(flow)
            }
        }
    }

}
