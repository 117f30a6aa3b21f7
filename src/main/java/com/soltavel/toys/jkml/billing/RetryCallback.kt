/*
 * Runs the parent's onFailure whenever acknowledgeWithCallback invokes it.
 */
package com.soltavel.toys.jkml.billing

/**
 * 确认回调：继续发起购买流程
 */
internal class RetryCallback(
    private val parent: ConsumePurchaseHandler,
) : () -> Unit {
    override fun invoke() {
        parent.onFailure()
    }
}
