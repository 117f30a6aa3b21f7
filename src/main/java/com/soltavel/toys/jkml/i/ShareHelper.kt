/*
 * Helps share a media file. addVideoToGallery registers a video path with MediaStore and asks the
 * media scanner to scan it. The two share methods send an ACTION_SEND intent restricted to one
 * app's package. Each first checks that app is installed, calling onNotInstalled and returning if
 * it is not, then builds a Uri for the file and opens a chooser. Exceptions are caught: the
 * gallery method returns false and the share methods show the message in a short toast.
 */
package com.soltavel.toys.jkml.i

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.File

object ShareHelper {
    fun addVideoToGallery(context: Context, filePath: String): Boolean {
        return try {
            val values = ContentValues(2)
            // _data is the file path column; the 2 passed to ContentValues is only an initial
            // capacity.
            values.put("_data", filePath)
            context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
            // true means nothing threw, even if insert returned no row Uri.
            true
        } catch (e: Exception) {
            false
        }
    }

    fun shareToInstagram(
        context: Context,
        mediaPath: String,
        mimeType: String = "video/*",
        onNotInstalled: (() -> Unit)?
    ) {
        try {
            if (!AppUtils.isAppInstalled("com.instagram.android")) {
                onNotInstalled?.invoke()
                return
            }

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType
            val media = File(mediaPath)
            // Up to API 23 a file Uri is sent. Later versions get a content Uri, because exposing
            // file Uris to other apps throws from API 24.
            val uri: Uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Uri.fromFile(media)
            } else {
                FileProvider.getUriForFile(context, context.packageName + ".utilcode.provider", media)
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setPackage("com.instagram.android")
            // Assigning flags replaces any earlier ones and lets the target app read the content
            // Uri.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(Intent.createChooser(intent, "Share to"))
        } catch (e: Exception) {
            ToastUtils.showShort(e.message)
        }
    }

    fun shareToFacebook(
        context: Context,
        mediaPath: String,
        mimeType: String = "video/*",
        onNotInstalled: (() -> Unit)?
    ) {
        try {
            if (!AppUtils.isAppInstalled("com.facebook.katana")) {
                onNotInstalled?.invoke()
                return
            }

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType
            val media = File(mediaPath)
            val uri: Uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Uri.fromFile(media)
            } else {
                FileProvider.getUriForFile(context, context.packageName + ".utilcode.provider", media)
            }

            // Unlike the Instagram share, this one also sends the text share.
            intent.putExtra(Intent.EXTRA_TEXT, "share")
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setPackage("com.facebook.katana")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(Intent.createChooser(intent, "Share to"))
        } catch (e: Exception) {
            ToastUtils.showShort(e.message)
        }
    }
}
