package com.soltavel.toys.jkml.h

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

internal class RateFlowListener(private val activity: Activity) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        // When task.isSuccessful is false, nothing is cached and no flow starts. The next requestReview
        // fetches again.
        if (task.isSuccessful) {

            RateHelper.reviewInfo = task.result

            // Re-read into a local so the null check holds for the call below.
            val info = RateHelper.reviewInfo
            if (info != null) {
                val flow = RateHelper.manager.launchReviewFlow(activity, info)
                RateHelper.watch(flow)
            }
        }
    }

}
