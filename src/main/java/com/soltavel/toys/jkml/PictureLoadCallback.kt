/*
 * Receives a picked picture path and posts a PictureImgNotifier for it onto the activity's UI
 * thread.
 */
package com.soltavel.toys.jkml

internal class PictureLoadCallback(private val activity: UnityContainerActivity) : (String?) -> Unit {

    override fun invoke(picturePath: String?) {
        notifyPictureSelected(picturePath)
    }


    fun notifyPictureSelected(picturePath: String?) {
        // A null path is dropped and nothing is posted.
        if (picturePath == null) {
            return
        }
        activity.runOnUiThread(PictureImgNotifier(picturePath))
    }

}
