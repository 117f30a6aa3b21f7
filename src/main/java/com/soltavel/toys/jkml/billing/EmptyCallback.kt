/*
 * A shared no-op () -> Unit for callers that need no completion action.
 */
package com.soltavel.toys.jkml.billing

object EmptyCallback : () -> Unit {
    override operator fun invoke() {
        //空值
    }
}
