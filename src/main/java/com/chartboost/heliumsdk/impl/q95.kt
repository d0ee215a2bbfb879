/*
 * Detects the soft keyboard by how far the visible window frame falls short of the root height.
 * Construction attaches the layout listener, and d detaches it and drops every listener, so each
 * instance needs a d call.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Watches a root view for the soft keyboard opening (b(height)) and closing (a()). */
class q95(private val rootView: View, private val bottomInset: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface a {
        fun a()
        fun b(newHeight: Int)
    }

    private val listeners = mutableListOf<a>()
    private var keyboardShown = false

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun a(listener: a) {
        listeners.add(listener)
    }

    fun d() {
        listeners.clear()
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        // With root height 2000, visible bottom 1200 and inset 0, this gives 800, above the 400
        // threshold, so b(800) is called.
        val height = rootView.rootView.height - rect.bottom - bottomInset
        if (height > rootView.rootView.height / 5) {
            keyboardShown = true
            // b repeats on every layout while the keyboard stays open; a fires only on the change
            // from shown to hidden.
            listeners.forEach { it.b(height) }
        } else if (keyboardShown) {
            keyboardShown = false
            listeners.forEach { it.a() }
        }
    }
}
