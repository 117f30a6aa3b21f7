/*
 * Supplies RateHelper's lazy ReviewManager, created by the review factory from the application
 * that Utils.getApp returns.
 */
package com.soltavel.toys.jkml.h

import com.blankj.utilcode.util.Utils
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

internal object ReviewManagerSupplier : () -> ReviewManager {
    override fun invoke(): ReviewManager = ReviewManagerFactory.create(Utils.getApp())
}
