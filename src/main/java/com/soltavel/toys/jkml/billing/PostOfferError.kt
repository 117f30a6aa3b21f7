package com.soltavel.toys.jkml.billing

import androidx.annotation.Keep

/**
 * A purchase whose verification failed, kept so it can be sent again; saveTime is its key.
 */
@Keep
data class PostOfferError(
    val offerId: String,
    val purchase: String,
    val signature: String,
    val saveTime: Long
)
