/*
 * Shows the in-app review. requestReview either reuses cached ReviewInfo or fetches it, and
 * RateFlowListener launches the flow once the fetch succeeds. watch gives each launched flow
 * completion, failure and success listeners. The completion listener clears reviewInfo, so cached
 * info serves at most one launch.
 */
package com.soltavel.toys.jkml.h

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

object RateHelper {

    /**
     * Built on first access by ReviewManagerSupplier, then reused for every fetch and launch.
     */
    internal val manager : ReviewManager by lazy(ReviewManagerSupplier)

    internal var reviewInfo : ReviewInfo? = null

    fun requestReview(
            activity: Activity) {
        // With no cached info, it is fetched first, and RateFlowListener starts the flow if
        // task.isSuccessful is true.
        if (reviewInfo == null) {
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener(RateFlowListener(activity))
        } else {

            val flow = manager.launchReviewFlow(activity, reviewInfo!!)
            watch(flow)
        }
    }

    internal fun watch(flow : Task<Void>) {
        with(flow) {
            addOnCompleteListener(RateCompleteListener(flow))
            addOnFailureListener(RateFailureListener(flow))
            addOnSuccessListener(RateSuccessListener(flow))
        }
    }

}
