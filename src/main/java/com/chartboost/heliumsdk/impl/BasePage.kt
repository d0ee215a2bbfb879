package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.view.View
import android.view.ViewGroup

/** One board of the keyboard: a view made for each showing, and the intent it was shown with. */
abstract class BasePage : BoardController {
    var intent: Intent? = null
    protected var view: View? = null

    abstract fun onCreateView(parent: ViewGroup): View

    open fun onShown() {}

    open fun isShowing(): Boolean = view?.isShown == true

    /** True when the board handled back itself. */
    open fun onBackPressed(): Boolean = false

    override fun refresh() {}

    internal fun createView(parent: ViewGroup): View = onCreateView(parent).also { view = it }
}
