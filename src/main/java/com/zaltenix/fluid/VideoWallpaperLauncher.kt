/*
 * Applies a live wallpaper from a shared path reference, but only when the top activity is a
 * UnityContainerActivity.
 */
package com.zaltenix.fluid

import com.blankj.utilcode.util.ActivityUtils
import com.soltavel.toys.jkml.UnityContainerActivity
import com.soltavel.toys.jkml.wallPaper.VideoWallpaper
import kotlin.jvm.internal.Ref

internal class VideoWallpaperLauncher(private val outPath: Ref.ObjectRef<String>) : () -> Unit {
    override fun invoke() {
        (ActivityUtils.getTopActivity() as? UnityContainerActivity)?.let {
            // The path is read at call time, so it must already be set in outPath.
            VideoWallpaper.applyLiveWallpaper(it, outPath.element, 739)
        }
    }
}
