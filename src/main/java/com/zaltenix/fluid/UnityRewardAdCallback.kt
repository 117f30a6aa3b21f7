/*
 * Bridges reward-ad listener events to UnityAPI: dismissal reports a cancel with a fixed reason,
 * and a result forwards its success flag.
 */
package com.zaltenix.fluid

import com.soltavel.toys.jkml.ads.AdListenerAdapter

class UnityRewardAdCallback internal constructor() : AdListenerAdapter() {
    override fun onDismissed() {
        super.onDismissed()
        UnityAPI.sendVideoCancel("Video not ready")
    }

    override fun onResult(success: Boolean) {
        super.onResult(success)
        UnityAPI.notifyOnPlayRewardAdsSuccess(success)
    }
}
