/*
 * Starts either camera capture or a gallery pick for a result, then turns the matching result into
 * a file path for the caller's callback. open sets currentPath, the only state shared with
 * onActivityResult, so open must come first, and each new open overwrites it. A capture writes
 * straight to currentPath. A pick copies the chosen image there and also saves a 182 by 256 copy
 * in a minimap folder.
 */
package com.soltavel.toys.jkml.i

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import java.io.File
import java.io.InputStream

object AlbumOpener {
    private const val PICK_PHOTO_REQUEST = 2224

    private const val CAPTURE_PHOTO_REQUEST = 2226

    /**
     * No method here starts an activity with this code; onActivityResult answers it by passing
     * currentPath to onPicked.
     */
    private const val RESULT_PATH_REQUEST = 2225

    private var currentPath: String? = null

    fun open(activity: Activity, capture: Boolean) {
        if (capture) {
            captureImage(activity)
        } else {
            pickPhoto(activity)
        }
    }

    fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            onPicked: ((String?) -> Unit)?,
            onCancelled: (() -> Unit)?
    ) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_PHOTO_REQUEST) {
                // A pick result without a Uri is dropped with no callback at all.
                data?.data?.let { fileUri ->
                    var inputStream: InputStream? = null
                    try {
                        inputStream = Utils.getApp().contentResolver.openInputStream(fileUri)
                        FileIOUtils.writeFileFromIS(currentPath, inputStream)

                        // The decode is sampled down toward 182 by 256, and scale then forces
                        // exactly 182 by 256, so the aspect ratio may change.
                        val source = ImageUtils.getBitmap(currentPath, 182, 256)
                        val bitmap = ImageUtils.scale(source, 182, 256)

                        // The minimap copy keeps currentPath's file name. For example,
                        // picture/big/photo_123.jpg gives picture/minimap/photo_123.jpg. The
                        // timestamp name is used only when currentPath is null.
                        val filePath = Utils.getApp().getExternalFilesDir("picture")?.absolutePath + File.separator +
                                "minimap" + File.separator + FileUtils.getFileName(currentPath ?: (System.currentTimeMillis().toString() + ".jpg"))

                        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG)

                        // onPicked gets currentPath, not the minimap path. If any step throws, the
                        // pick is reported as cancelled and the stream is still closed in finally.
                        onPicked?.invoke(currentPath)

                    } catch (e: Exception) {
                        onCancelled?.invoke()
                    } finally {
                        inputStream?.close()
                    }
                }

            } else if (requestCode == RESULT_PATH_REQUEST) {
                onPicked?.invoke(currentPath)
            } else if (requestCode == CAPTURE_PHOTO_REQUEST) {
                // The camera result carries no data because the image is already at currentPath,
                // which is passed only if it is set.
                currentPath?.let { path ->
                    onPicked?.invoke(path)
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled pick calls onCancelled; a cancelled capture and any other result
            // code give no callback.
            if (requestCode == PICK_PHOTO_REQUEST) {
                onCancelled?.invoke()
            }
        }
    }

    private fun captureImage(activity: Activity) {
        currentPath = activity.externalCacheDir?.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes to a content Uri from the FileProvider whose authority is the
        // package name plus .utilcode.provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "${activity.packageName}.utilcode.provider", File(currentPath!!)))

        activity.startActivityForResult(intent, CAPTURE_PHOTO_REQUEST)
    }

    private fun pickPhoto(activity: Activity) {
        // This is only the copy target. Nothing is written here until the pick result arrives.
        currentPath = activity.getExternalFilesDir("picture")?.absolutePath + File.separator + "big" + File.separator + "photo_${System.currentTimeMillis()}.jpg"

        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

        activity.startActivityForResult(intent, PICK_PHOTO_REQUEST)
    }

}
