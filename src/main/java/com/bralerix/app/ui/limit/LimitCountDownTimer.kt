/*
 * Wraps a CountDownTimer that sends each tick as an hh:mm:ss string to every listener. At the end,
 * it asks the listeners in turn whether this mode's state may change, and calls
 * LimitUnlockManager.onUnlockTimerFinish only when all agree. With no listeners left, for example
 * after stop, that call still happens.
 */
package com.bralerix.app.ui.limit

import android.os.CountDownTimer
import java.util.Locale

class LimitCountDownTimer(private val mode: Int, millis: Long, interval: Long) {

    interface Listener {
        fun onCountDown(content: String)
        fun onTimerFinished()
        fun onStateChanged(mode: Int): Boolean
    }

    private val listeners = LinkedHashSet<Listener>()

    private val timer = object : CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            val content = format(millisUntilFinished / 1000)
            listeners.toList().forEach { it.onCountDown(content) }
        }

        override fun onFinish() {
            val current = listeners.toList()
            current.forEach { it.onTimerFinished() }
            // A listener that returns false keeps the state; it finishes later via resumeTimerIfNeeded.
            if (current.all { it.onStateChanged(mode) }) {
                LimitUnlockManager.onUnlockTimerFinish()
            }
        }
    }

    fun addListener(listener: Listener?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun start() {
        timer.start()
    }

    fun stop() {
        listeners.clear()
    }

    fun cancel() {
        timer.cancel()
    }

    private fun format(seconds: Long): String {
        // Seconds split into hours, minutes and seconds, e.g. 3725 becomes 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
