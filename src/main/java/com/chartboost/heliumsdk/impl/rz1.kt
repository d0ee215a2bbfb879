package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the GDPR consent flow (the consent SDK can't be had here): no consent form is ever
 * needed, so the splash never waits for one and the main screen hears at once that consent is done.
 */
class rz1 {

    /** A screen that waits for the consent flow. */
    interface b {
        /** The splash's progress while the form is up. */
        val loadProgress: Int get() = 0

        fun finishGdpr(detail: Boolean)
    }

    companion object a {
        private val handler = Handler(Looper.getMainLooper())

        /** Starts the flow for the splash (1) or the main screen (2). */
        fun h(activity: Activity, type: Int) {
            if (type == 2) handler.post { (activity as? b)?.finishGdpr(false) }
        }

        /** Whether the splash wants an ad once consent is done; with no form nothing waits for it. */
        @Suppress("UNUSED_PARAMETER")
        fun j(need: Boolean) {}

        /** Whether the consent form is showing, so a loaded splash ad must wait. */
        fun k(): Boolean = false

        /** Whether the consent flow is still running. */
        fun l(): Boolean = false

        /** Whether a splash ad loaded while the form was up. */
        fun g(): Boolean = false

        /** Whether the splash progress must pause at [progress] for the form. */
        fun n(progress: Int): Boolean = false
    }
}
