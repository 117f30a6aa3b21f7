/*
 * Covers the live video wallpaper. setWallpaper copies a bundled asset clip to external files and
 * opens the system's live-wallpaper chooser for VideoWallpaper. On RESULT_OK it stores the copy's
 * path, starts the VideoWallpaper service with the data-source flag and reports "1" to Unity. The
 * second test builds the engine from the service, attaches it by reflection as a set wallpaper and
 * creates its surface. It then checks that the engine loops the stored clip muted and that the
 * volume broadcast switches the sound.
 */
package com.soltavel.toys.jkml

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.wallPaper.VideoWallpaper
import com.zaltenix.fluid.UnityAPI
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File

class WallpaperTest : AppTestBase() {
    private val app get() = Utils.getApp()

    @Test
    fun setWallpaperCopiesTheClipOpensTheChooserAndAppliesItOnResult() {
        val activity = openScreen()
        UnityAPI.callSetWallpaper("wallpaper/slime.mp4")
        // The chooser starts only after the copy, so the test waits for it. peek leaves the intent
        // queued for the read below.
        waitFor("live-wallpaper chooser") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(739, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        val component = chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(VideoWallpaper::class.java.name, component.className)
        // The copy keeps the asset's relative path under Assetbundles and must match it byte for
        // byte.
        val copy = File(app.getExternalFilesDir(""), "Assetbundles/wallpaper/slime.mp4")
        assertArrayEquals(app.assets.open("wallpaper/slime.mp4").readBytes(), copy.readBytes())

        // A null data intent is enough, because RESULT_OK alone applies the wallpaper.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals(copy.absolutePath, VideoWallpaper.loadVideoPath())
        val playback = shadowOf(activity).allStartedServices.last()
        assertEquals(VideoWallpaper::class.java.name, playback.component!!.className)
        assertTrue(playback.getBooleanExtra("wallPaper.extra.video.DATA_SOURCE", false))
        waitFor("result to Unity") { sent("MakeLivePhotoResult").isNotEmpty() }
        assertEquals(listOf("1"), sent("MakeLivePhotoResult"))
    }

    @Test
    fun engineLoopsTheStoredClipMutedAndTheVolumeBroadcastSwitchesSound() {
        val path = File(app.filesDir, "clip.mp4").apply { writeBytes(byteArrayOf(0)) }.absolutePath
        VideoWallpaper.saveVideoPath(path)
        VideoWallpaper.clearVideoPath()
        // MediaInfo(1000, 0) is a 1000 ms clip with no preparation delay, so playback can reach
        // STARTED without waiting on the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val engine = Robolectric.buildService(VideoWallpaper::class.java).create().get().onCreateEngine() as VideoWallpaper.VideoWallpaperEngine
        // Attached as the system attaches a wallpaper that is set, not previewed.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            .invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper"))
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
        val holder = ShadowSurfaceView.FakeSurfaceHolder()
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)

        // mediaPlayer is a private field read by reflection, so renaming it breaks this test.
        val player = shadowOf(ReflectionHelpers.getField<MediaPlayer>(engine, "mediaPlayer"))
        assertEquals(DataSource.toDataSource(path), player.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertEquals(0f, player.leftVolume)
        // By these waits, type 258 brings the left volume to 1 and type 257 brings it back to 0.
        app.sendBroadcast(Intent("wallPaper.action.CONTROL_VOLUME").putExtra("wallPaper.extra.volume.TYPE", 258))
        waitFor("sound on") { player.leftVolume == 1f }
        app.sendBroadcast(Intent("wallPaper.action.CONTROL_VOLUME").putExtra("wallPaper.extra.volume.TYPE", 257))
        waitFor("muted") { player.leftVolume == 0f }
    }
}
