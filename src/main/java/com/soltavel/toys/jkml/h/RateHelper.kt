package com.soltavel.toys.jkml.h

import android.app.Activity

/**
 * Review info is cached between calls, and the cache is cleared when a flow completes.
 */
object RateHelper {

    internal val manager : d.e.b.d.a.c.b_2 by lazy(ReviewManagerSupplier)

    internal var reviewInfo : d.e.b.d.a.c.a_2? = null

    fun requestReview(
            activity: Activity) {
        // With no cached info, it is fetched first, and RateFlowListener starts the flow if
        // task.d() is true.
        if (reviewInfo == null) {
            val request = manager.a()
            request.a(RateFlowListener(activity))
        } else {

            val flow = manager.a(activity, reviewInfo!!)
            watch(flow)
        }
    }

    /**
     * Attaches complete, failure and success listeners to the same flow.
     */
    internal fun watch(flow : d.e.b.d.a.f.e_2<Void>) {
        with(flow) {
            a(RateCompleteListener(flow))
            a(RateFailureListener(flow))
            a(RateSuccessListener(flow))
        }
    }

}
