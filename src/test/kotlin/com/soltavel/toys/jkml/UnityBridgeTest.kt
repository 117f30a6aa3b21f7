/*
 * Each test opens the screen through the base class and makes a UnityAPI call as Unity's scripts
 * would. It then plays the system's side through Robolectric shadows: activity results, granted
 * permissions, installed packages, content providers and the log. Finally it checks what the app
 * started, wrote, logged or sent back to Unity. Intents are read with nextStarted, which takes
 * them off their queues, so each read sees only the next one. Answers that may arrive off the
 * calling thread are awaited with waitFor before they are asserted.
 */
package com.soltavel.toys.jkml

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.database.Cursor
import android.net.Uri
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.soltavel.toys.jkml.event.EventStats
import com.zaltenix.fluid.UnityAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Locale

/** The media store of a device the app targets, which still takes a file path in _data. */
class GalleryProvider : ContentProvider() {
    /**
     * Every ContentValues passed to insert, in call order; the save-video test reads the single
     * entry's _data.
     */
    val inserted = mutableListOf<ContentValues>()
    override fun onCreate() = true
    /**
     * The returned uri ends in the list size before the add, so the first insert gives .../0 and
     * the second .../1; a null values throws.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "${inserted.size}").also { inserted.add(values!!) }
    /**
     * Queries return no cursor, and updates and deletes change nothing, so only insert is
     * exercised.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class UnityBridgeTest : AppTestBase() {
    /**
     * A getter, so each use reads the current application from Utils instead of one captured when
     * the test object was built.
     */
    private val app get() = Utils.getApp()

    /**
     * Some calls start their activity from the activity and others from the application context.
     * This checks the activity's queue first and falls back to the application's. Reading removes
     * the intent from its queue.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    @Test
    fun openAlbumSavesAThumbnailOfThePickedImageOrReportsTheCancel() {
        val activity = openScreen()
        UnityAPI.callOpenAlbum("")
        // Taking the pick request off the queue here leaves the second album call below to find
        // only its own request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = Uri.parse("content://media/external/images/media/7")
        // The picked image is a 364 by 512 PNG in the cache. registerInputStream makes the content
        // resolver return it for the media uri.
        val png = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(364, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(app.contentResolver).registerInputStream(image, png.inputStream())
        // The result is delivered through the activity, and the thumbnail message may come later,
        // hence the wait.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        waitFor("picture loaded") { sent("LoadPictureImg").isNotEmpty() }
        // single() also proves that exactly one LoadPictureImg was sent. The name ends in .jpg
        // although the source is a PNG, and the file lies under minimap in the external picture
        // dir.
        val name = sent("LoadPictureImg").single()!!
        assertTrue(name.endsWith(".jpg"))
        assertTrue(File(app.getExternalFilesDir("picture"), "minimap/$name").exists())

        UnityAPI.callOpenAlbum("")
        // A cancel carries no data intent, and the screen answers it with CancelPictureImg.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitFor("cancel") { sent("CancelPictureImg").isNotEmpty() }
    }

    @Test
    fun saveVideoAsksForPermissionThenAddsTheVideoToTheGallery() {
        openScreen()
        // Without WRITE_EXTERNAL_STORAGE, the call only asks Unity to show OpenPermissionAlert,
        // with an empty argument.
        UnityAPI.callSaveVideo("/sdcard/clip.mp4")
        assertEquals(listOf(""), sent("OpenPermissionAlert"))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registered after the first call, so inserted can only hold rows from the granted call,
        // and single() shows that call inserts exactly once.
        val media = Robolectric.setupContentProvider(GalleryProvider::class.java, MediaStore.AUTHORITY)
        UnityAPI.callSaveVideo("/sdcard/clip.mp4")
        assertEquals("/sdcard/clip.mp4", media.inserted.single().getAsString("_data"))
        // The last media-scanner broadcast must carry the same path as a file uri.
        assertEquals(Uri.parse("file:///sdcard/clip.mp4"), shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.MEDIA_SCANNER_SCAN_FILE" }.data)
    }

    @Test
    fun rateAppRequestsTheReviewFlowOrOpensTheStorePage() {
        val activity = openScreen()
        // With "1", the activity starts nothing, and the review request is logged under PlayCore
        // with the package name.
        UnityAPI.onCallRateApp("1")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview (${app.packageName})") })
        UnityAPI.onCallRateApp("0")
        // With "0", the store page for this package opens, pinned to the Play Store package.
        val store = nextStarted(activity)
        assertEquals("com.android.vending", store.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun logFuncEventGoesToUmengAndFacebookAndABlankValueSendsNothing() {
        // Debug mode plus the APP_EVENTS behaviour make the Facebook SDK log its events. Clearing
        // the log first leaves only this test's lines.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        ShadowLog.clear()
        // A value of only a space must log nothing under MobclickAgent.
        UnityAPI.callLogFuncEvent(" ")
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty())
        // event_name and event_param become a single onEvent line with the params shown as a map.
        // The Facebook log must carry the same name and level.
        UnityAPI.callLogFuncEvent("""{"event_name":"slime_play","event_param":{"level":"3"}}""")
        assertEquals("onEvent slime_play {level=3}", ShadowLog.getLogsForTag("MobclickAgent").single().msg)
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("FacebookSDK") && it.msg.contains("slime_play") && it.msg.contains("\"level\":\"3\"") })
    }

    @Test
    fun makeLivePhotoCopiesAnOutsideVideoIntoTheAppOrReportsAMissingOne() {
        openScreen()
        // A three-byte file in the cache dir is a video outside the app's external files dir. It
        // is copied there under the same name, and Unity gets "1".
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        UnityAPI.callMakeLivePhoto(video.absolutePath)
        waitFor("copy result") { sent("MakeLivePhotoResult").isNotEmpty() }
        assertEquals(listOf("1"), sent("MakeLivePhotoResult"))
        assertTrue(File(app.getExternalFilesDir(null), "clip.mp4").exists())
        // A path with no file gives "-1". The wait counts two results because the first stays in
        // the list.
        UnityAPI.callMakeLivePhoto(File(app.cacheDir, "missing.mp4").absolutePath)
        waitFor("missing result") { sent("MakeLivePhotoResult").size == 2 }
        assertEquals("-1", sent("MakeLivePhotoResult").last())
    }

    @Test
    fun strategyIsMetOnlyWhenItsCountsAreAndCountingItsEventChecksCloseDelay() {
        openScreen()
        // Seeds iapp_launch_count to 1 in the eventMarker preferences, and with that count the
        // strategy answers "0".
        SPUtils.getInstance("eventMarker").put("iapp_launch_count", 1)
        assertEquals("0", UnityAPI.onCallIsMeetStrategy(""))
        // Counting an event that is not the strategy's sends no OnCheckCloseDelay.
        EventStats.countEvent("click_purchase_count", false)
        assertTrue(sent("OnCheckCloseDelay").isEmpty())
        // Counting iapp_launch_count once more turns the answer to "1" and sends exactly one
        // OnCheckCloseDelay, with an empty argument.
        EventStats.countEvent("iapp_launch_count", true)
        assertEquals("1", UnityAPI.onCallIsMeetStrategy(""))
        assertEquals(listOf(""), sent("OnCheckCloseDelay"))
    }

    @Test
    fun shareFallsBackToTextShareUnlessTheAppIsInstalledAndContactAndSettingsOpen() {
        val activity = openScreen()
        val media = File(app.filesDir, "share.mp4").apply { writeBytes(byteArrayOf(1)) }
        // With the target app not installed, the share falls back to a chooser. Its wrapped intent
        // is a text/plain share whose text ends with the details query for this package.
        UnityAPI.onCallShareFacebook(media.absolutePath)
        val fallback = nextStarted(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", fallback.type)
        assertTrue(fallback.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${app.packageName}"))

        // Once that package is installed, the share is addressed to it directly, and the file goes
        // out through this package's utilcode file provider.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        UnityAPI.onCallShareIns(media.absolutePath)
        val share = nextStarted(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.instagram.android", share.`package`)
        assertEquals("${app.packageName}.utilcode.provider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        // Contact opens a SENDTO mail intent, and settings opens this app's details page.
        UnityAPI.onCallContactUs("")
        val mail = nextStarted(activity)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@fluid-toys.example", mail.dataString)
        UnityAPI.callGoSetting("")
        val settings = nextStarted(activity)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun payVersionIsFixedAndVibrationFollowsTheLevel() {
        // The pay version is a fixed string and needs no open screen.
        assertEquals("1.3.2", UnityAPI.onCallPayVersion(""))
        // By these assertions, level "6" vibrates for 10 ms and level "1" for 2 ms. The second
        // argument is the same both times, so only the level changes the length.
        UnityAPI.onVibratorIos("6", "50")
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertEquals(10L, vibrator.milliseconds)
        UnityAPI.onVibratorIos("1", "50")
        assertEquals(2L, vibrator.milliseconds)
    }

    @Test
    fun aNewLanguageRestartsTheAppThroughItsLaunchIntent() {
        val activity = openScreen()
        // The default locale is switched before the configuration change so the screen sees a new
        // language.
        Locale.setDefault(Locale.FRENCH)
        // Turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission allows everything else, including setting the manager back to null.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        } catch (expected: SecurityException) {
        } finally {
            // Restored in finally so later tests get the US locale and a normal exit back.
            System.setSecurityManager(null)
            Locale.setDefault(Locale.US)
        }
        // The restart starts from the application context: its component is the container
        // activity, and it clears the task.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(UnityContainerActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
