/*
 * Orders map entries whose values are Offer by subscription length, longest first. An entry
 * without a subscription counts as 0 days.
 */
package com.soltavel.toys.jkml.billing

import com.evraDor.model.bean.Offer
import java.util.Comparator
import kotlin.comparisons.compareValues

class OfferPeriodComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int {
        // The arguments are swapped: comparing 30 with 7 gives a negative result, so 30 sorts
        // first.
        return compareValues(
            (o2 as Map.Entry<*, *>).value.let { (it as Offer).subscription?.periodDay } ?: 0,
            (o1 as Map.Entry<*, *>).value.let { (it as Offer).subscription?.periodDay } ?: 0
        )
    }
}
