package com.soltavel.toys.jkml.h

import com.blankj.utilcode.util.Utils

/**
 * Given to lazy, so the manager is built once, on first access, from the application context.
 */
internal object ReviewManagerSupplier : () -> com.google.android.play.core.review.ReviewManager {
    override fun invoke(): com.google.android.play.core.review.ReviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(Utils.getApp())
}
