/*
 * Live wallpaper service that plays a looping, cropped, muted video on each engine's surface. The
 * path comes from the in-memory currentVideoPath, which applyLiveWallpaper sets before opening the
 * system picker, or otherwise from the path stored in the spWallPaper preferences.
 * startPlaybackService restarts the service with a flag that switches the latest non-preview
 * engine to the stored video. A CONTROL_VOLUME broadcast mutes or unmutes every registered engine.
 * Each engine creates its player when its surface appears, pauses it while hidden and releases it
 * when the surface is destroyed.
 */
package com.soltavel.toys.jkml.wallPaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.blankj.utilcode.util.SPUtils
import java.io.IOException

class VideoWallpaper : WallpaperService() {

    /**
     * Holds the most recently created non-preview engine, assigned in its onCreate. It is the only
     * target of applyStoredVideo.
     */
    private var engine: VideoWallpaperEngine? = null

    /**
     * Called separately for the preview and for the applied wallpaper, so several engines can
     * exist at once.
     */
    override fun onCreateEngine(): Engine {
        return VideoWallpaperEngine()
    }

    /**
     * 开始视频播放
     */
    private fun applyStoredVideo() {
        // Reads only the stored preference, not currentVideoPath. Nothing happens if no
        // non-preview engine exists yet or if that engine has no player.
        val storedVideoPath = loadVideoPath()
        if (storedVideoPath != null) {
            engine?.playVideo(storedVideoPath)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // The flag comes from startPlaybackService; any other start of the service leaves
            // playback unchanged.
            val source = intent.getBooleanExtra("wallPaper.extra.video.DATA_SOURCE", false)
            if (source) {
                applyStoredVideo()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class VideoWallpaperEngine : Engine() {
        private var mediaPlayer: MediaPlayer? = null

        private var volumeReceiver: BroadcastReceiver? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)

            // Every engine, preview or not, registers its own receiver, so a single volume
            // broadcast reaches all live engines.
            val intentFilter = IntentFilter("wallPaper.action.CONTROL_VOLUME")
            volumeReceiver = VolumeControlReceiver()
            //只有非预览的引擎才接收视频切换
            if (!isPreview) {
                engine = this@VideoWallpaperEngine
            }
            registerReceiver(volumeReceiver, intentFilter)
        }


        override fun onDestroy() {
            unregisterReceiver(volumeReceiver)
            super.onDestroy()
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)

        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            //获取当前的视频路径信息
            val currentVideoPath = getCurrentVideoPath()
            // The in-memory path wins over the stored one, so the preview opened by
            // applyLiveWallpaper shows the new video before anything is saved.
            val storedVideoPath = currentVideoPath ?: loadVideoPath()
            if (storedVideoPath != null && storedVideoPath.isNotBlank()) {
                //初始化MediaPlayer并播放视频
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setSurface(holder.surface)

                try {
                    mediaPlayer?.setDataSource(storedVideoPath)
                    mediaPlayer?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    mediaPlayer?.isLooping = true
                    // Playback starts muted, and a broadcast with type 258 unmutes it.
                    mediaPlayer?.setVolume(0f, 0f)
                    // prepare is synchronous, and only an IOException is caught here.
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            //释放MediaPlayer资源
            if (mediaPlayer != null) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }

        /**
         * With no player, for example before a path exists, visibility changes do nothing.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                mediaPlayer?.start()
            } else {
                mediaPlayer?.pause()
            }
        }

        /**
         * Reuses the existing player: it stops it if playing, then reset returns it to the idle
         * state, which setDataSource requires. If the surface has no player yet, the call does
         * nothing, and failures are swallowed.
         */
        fun playVideo(videoPath: String) {
            val mediaPlayer = this.mediaPlayer
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                }
                try {
                    this.mediaPlayer?.reset()
                    this.mediaPlayer?.setDataSource(videoPath)
                    this.mediaPlayer?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    this.mediaPlayer?.isLooping = true
                    this.mediaPlayer?.setVolume(0f, 0f)
                    this.mediaPlayer?.prepare()
                    this.mediaPlayer?.start()
                } catch (e: Exception) {
                }

            }
        }

        inner class VolumeControlReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Any type other than 258 or 257, including the missing-extra default of -1, is
                // ignored.
                val volumeType = intent.getIntExtra("wallPaper.extra.volume.TYPE", -1)
                when (volumeType) {
                    //开启声音
                    258 -> {
                        mediaPlayer?.setVolume(1f, 1f)
                    }

                    //静音
                    257 -> {
                        mediaPlayer?.setVolume(0f, 0f)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Process-wide and not persisted: it is lost when the process dies, after which engines
         * fall back to loadVideoPath.
         */
        private var currentVideoPath: String? = null

        fun getCurrentVideoPath(): String? {
            return currentVideoPath
        }

        fun setCurrentVideoPath(path: String?) {
            currentVideoPath = path
        }

        fun loadVideoPath(): String? {
            // Returns the stored path, which may be empty when nothing has been saved.
            return SPUtils.getInstance("spWallPaper").getString("key_video_Path")
        }

        fun saveVideoPath(path: String) {
            SPUtils.getInstance("spWallPaper").put("key_video_Path", path)
        }

        /**
         * Clears only the in-memory path; the stored preference stays and is still used as the
         * fallback.
         */
        fun clearVideoPath() {
            setCurrentVideoPath(null)
        }

        fun startPlaybackService(context: Context) {
            val serviceIntent = Intent(context, VideoWallpaper::class.java)
            serviceIntent.putExtra("wallPaper.extra.video.DATA_SOURCE", true)
            context.startService(serviceIntent)
        }

        /**
         * 发送动态壁纸设置请求
         * @param path 视频壁纸地址
         */
        fun applyLiveWallpaper(activity: Activity, path: String?, requestCode: Int) {
            // A null or blank path returns before anything changes. Otherwise the in-memory path
            // is set first, so the preview engine the picker creates plays it in onSurfaceCreated.
            // The picker's result returns to the activity under requestCode, and failures such as
            // a missing picker are swallowed.
            try {
                if (path == null || path.isBlank()) {
                    return
                }
                setCurrentVideoPath(path)
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(activity, VideoWallpaper::class.java)
                )
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
            }
        }
    }

}
