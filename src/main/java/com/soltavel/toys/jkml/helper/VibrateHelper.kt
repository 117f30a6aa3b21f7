/*
 * Turns a level code from "0" to "8" into a one-shot vibration. Levels 4 to 8 scale their
 * amplitude by the perVibrate percent, which is 50 when null. Below API 26 only the duration is
 * used.
 */
package com.soltavel.toys.jkml.helper

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.i.AppLogger

object VibrateHelper {
    fun vibrate(level: String, perVibrate: Int?) {
        // Example: level "5" with perVibrate null gives percent 0.5, so 8 ms at amplitude 100;
        // with 100 the amplitude is 200.
        val percent = (perVibrate ?: 50) / 100.0f
        // pair of vibration duration (ms) and amplitude
        val amTime = when(level) {
            "0" -> {
                1 to 5L
            }
            "1" -> {
                2 to 20L
            }
            "2" -> {
                3 to 50L
            }
            "3" -> {
                4 to 90L
            }
            "4" -> {
                6 to (130 * percent).toLong()
            }
            "5" -> {
                8 to (200 * percent).toLong()
            }
            "6" -> {
                10 to (255 * percent).toLong()
            }
            "7" -> {
                5 to (30 * percent).toLong()
            }
            "8" -> {
                8 to (160 * percent).toLong()
            }
            else -> null
        }?: -1 to -1L
        AppLogger.log(this, "fluidUnityVibrate", "amplitude: ${amTime.second}")
        val vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(amTime.first.toLong(), amTime.second.toInt()))
        } else {
            // without amplitude control, very short vibrations are lengthened
            var time = amTime.first.toLong()
            // Example: level "0" goes from 1 to 7 ms and level "2" from 3 to 8 ms, while durations
            // of 6 ms and up stay as they are.
            if (time == 1L || time == 2L) {
                time += 6
            } else if (time == 3L || time == 4L || time == 5L) {
                time += 5
            }
            vibrator.vibrate(time)
        }
    }
}
