/*
 * Tells Unity's MainCanvas a reward ad succeeded, always sending "1" as OnPlayRewardAdsSuccess.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private object RewardAdsSuccessAction : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnPlayRewardAdsSuccess", "1")
    }
}
