/*
 * Hosts a Unity player full screen beneath a splash overlay and forwards lifecycle, memory,
 * configuration and input callbacks to it. onCreate stacks the two views and starts the splash
 * zoom and fade, after which SplashFadeOut and SplashHider act through the splash fields. A system
 * language change restarts the app instead of reaching the player. Activity results go to
 * AlbumOpener or, for the live photo maker, to the video wallpaper and a delayed UnityAPI notice.
 */
package com.soltavel.toys.jkml

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import app.analytics.UmengManager
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.billing.BillingManager
import com.soltavel.toys.jkml.i.AlbumOpener
import com.soltavel.toys.jkml.i.AppLogger
import com.soltavel.toys.jkml.wallPaper.VideoWallpaper
import com.zaltenix.fluid.DeferredTaskRegistry
import com.zaltenix.fluid.UnityAPI
import com.unity3d.player.UnityPlayer
import java.util.Locale
import kotlin.system.exitProcess

class UnityContainerActivity : Activity() {

    private lateinit var unityPlayer: UnityPlayer
    /**
     * Null until onCreate; SplashHider and SplashFadeOut dereference it with !!, so they must run
     * after onCreate.
     */
    internal var splashView: View? = null
    internal var splashImage: View? = null
    /**
     * Locale language captured in onCreate and compared on configuration changes.
     */
    private var language = ""


    override fun onCreate(savedInstanceState: Bundle?) {

        // Must precede any content, so it runs before super.onCreate and addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)

        BillingManager.initialize(this)

        hideSystemUi()

        unityPlayer = UnityPlayer(this)
        splashView = LayoutInflater.from(this).inflate(R.layout.view_splash, null)
        splashImage = splashView!!.findViewById(R.id.iv_splash)
        // Added before the splash, so the splash draws on top until SplashHider sets it GONE.
        addContentView(unityPlayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addContentView(splashView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        unityPlayer.requestFocus()

        startSplashAnimation()
        language = Locale.getDefault().language
    }

    override fun onDestroy() {
        // Cancelling keeps the splash end action, SplashFadeOut, from starting after teardown.
        splashImage?.animate()?.cancel()
        BillingManager.release()
        unityPlayer.destroy()
        UnityAPI.unityProcessLaunched = false
        DeferredTaskRegistry.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        // Only stores the intent, so getIntent returns the newest one.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        UmengManager.onPause(this)
        unityPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        UmengManager.onResume(this)
        unityPlayer.resume()
    }

    override fun onStart() {
        super.onStart()
        unityPlayer.start()
    }

    override fun onStop() {
        super.onStop()
        unityPlayer.stop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical running level reaches the player; TRIM_MEMORY_RUNNING_LOW, for
        // example, goes to super alone.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        unityPlayer.lowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentLanguage = Locale.getDefault().language
        // Example: captured "en", now "fr" restarts and kills the process; with the same language
        // the change goes to the player.
        if (this.language != currentLanguage) {
            this.restartApp(true)
        } else {
            unityPlayer.configurationChanged(newConfig)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        unityPlayer.windowFocusChanged(hasFocus)
    }

    /**
     * Input events go straight to the player, whose result decides whether they count as handled.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return unityPlayer.injectEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return unityPlayer.injectEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return unityPlayer.injectEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Other actions than ACTION_MULTIPLE take normal dispatch, which reaches onKeyDown and
        // onKeyUp.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) {
            unityPlayer.injectEvent(event)
        } else super.dispatchKeyEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return unityPlayer.injectEvent(event)
    }

    private fun hideSystemUi() {

        val decorView = window.decorView
        // Hides status and navigation bars and lays content out behind them.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions
    }

    // Zooms the splash image in, then fades it out once it is fully shown.
    private fun startSplashAnimation() {
        // Zoom and fade-in run together: alpha reaches 1 at 2500 ms, so the 1500 ms fade-out
        // starts while the 3200 ms zoom still has 700 ms left.
        splashImage!!.animate().withLayer()
                .setDuration(3200)
                .scaleX(1.16f)
                .scaleY(1.16f)
                .start()

        splashImage!!.animate()
                .alpha(1f)
                .withEndAction(SplashFadeOut(this))
                .setDuration(2500)
                .start()
    }

    fun hideSplashDelayed() {
        ThreadUtils.runOnUiThreadDelayed(SplashHider(this), 1000)
    }

    private fun restartApp(isKillProcess: Boolean) {
        // Without a launcher intent it only logs, so neither restart nor configuration forwarding
        // happens.
        val intent = IntentUtils.getLaunchAppIntent(Utils.getApp().packageName)
        if (intent == null) {
            Log.e("AppUtils", "Didn't exist launcher activity.")
            return
        }
        // NEW_TASK is required when starting from the application context; CLEAR_TASK drops the
        // current task so the launcher activity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        Utils.getApp().startActivity(intent)
        overridePendingTransition(0, 0)
        if (isKillProcess) {
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log(this, "onActivityResult", "requestCode: " + requestCode + " resultCode: " + resultCode)

        // 739 is the request code of the live photo maker
        if (requestCode != 739) {
            // Other request codes go to AlbumOpener, whose callbacks post the picked file name or
            // a cancel to UnityAPI.
            AlbumOpener.onActivityResult(requestCode, resultCode, data, PictureLoadCallback(this), PictureCancelCallback(this))
        } else {
            val isSuccess = resultCode == Activity.RESULT_OK
            // A null current video path skips saving and starting the playback service.
            if (isSuccess) {
                val videoPath = VideoWallpaper.getCurrentVideoPath()
                if (videoPath != null) {
                    VideoWallpaper.saveVideoPath(videoPath)
                    VideoWallpaper.startPlaybackService(this)
                }
            }
            // The 450 ms delayed notice is sent for both success and failure, on this thread's
            // looper.
            Handler().postDelayed(LivePhotoResultNotifier(isSuccess), 450)
        }
    }

}
