/*
 * Runnable reducing a picture path to its file name, then handing that name to UnityAPI.
 */
package com.soltavel.toys.jkml

import com.blankj.utilcode.util.FileUtils
import com.zaltenix.fluid.UnityAPI

internal class PictureImgNotifier(private val mPicturePath: String) : Runnable {

    override fun run() {
        val name = FileUtils.getFileName(mPicturePath)
        UnityAPI.notifyLoadPictureImg(name)
    }

}
