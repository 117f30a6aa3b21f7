/*
 * Stages a bundled MP4 as a real file; the Ref written here is the one read later, so onCopied
 * sees the path already set.
 */
package com.zaltenix.fluid

import com.blankj.utilcode.util.Utils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Copies the bundled wallpaper video to external storage, stores its path and calls back on the main thread.
internal suspend fun copyWallpaperToCache(
    mp4Name: String,
    outPath: Ref.ObjectRef<String>,
    onCopied: () -> Unit
) {
    // Keeps the last path segment, e.g. "a/sea.mp4" becomes "sea.mp4", for both asset lookup and
    // output.
    val simpleName = mp4Name.substringAfterLast("/")
    val dir = File("${Utils.getApp().getExternalFilesDir("")}/Assetbundles/wallpaper")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val outputFile = File(dir, simpleName)
    if (!outputFile.exists()) {
        outputFile.createNewFile()
    }
    // outputStream truncates any existing file, so a reused file is fully overwritten.
    val fos = outputFile.outputStream()
    fos.use {
        val mp4File = Utils.getApp().assets.open("wallpaper/$simpleName")
        mp4File.use {
            mp4File.copyTo(fos)
        }
    }
    outPath.element = outputFile.absolutePath
    withContext(Dispatchers.Main) { onCopied() }
}
