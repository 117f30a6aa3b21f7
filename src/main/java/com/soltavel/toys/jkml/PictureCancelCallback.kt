/*
 * Invoked on picture cancel; posts PictureCancelNotifier onto the activity's UI thread.
 */
package com.soltavel.toys.jkml

internal class PictureCancelCallback(private val activity: UnityContainerActivity) : () -> Unit {
    
    override fun invoke() {
        notifyCancel()
    }

    fun notifyCancel() {
        activity.runOnUiThread(PictureCancelNotifier)
    }
}
