/*
 * Base for DIY edit pages that forwards editing events to one registered f14 listener and tracks
 * whether an editor is open. While resumed, the fragment registers itself with the listener. On
 * pause it first closes any open editor and reports completion, then asks the listener to
 * unregister.
 */
package com.bralerix.app.main.diy

import android.util.Log
import androidx.viewbinding.ViewBinding
import base.BindingFragment
import com.chartboost.heliumsdk.impl.e14
import com.chartboost.heliumsdk.impl.f14
import com.chartboost.heliumsdk.impl.lt

abstract class DiyEditItemFragment<Binding : ViewBinding> : BindingFragment<Binding>(),
    e14 {
    companion object {
        private const val TAG = "DiyEditItemFragment"

    }

    abstract fun getName(): String
    abstract override fun getHasEmpty(): Boolean
    /**
     * Only one listener is kept, and a later registerChangedListener replaces it. Until one is
     * set, every notify call sends nothing.
     */
    private var onChangedListener: f14? = null
    protected var hasOpenEditor: Boolean = false

    override fun onCloseEditor() {
        hasOpenEditor = false
    }

    override fun onOpenEditor() {
        hasOpenEditor = true
    }

    fun notifyCompleteEdit() {
        // Reports completion together with the subclass's current getHasEmpty() result.
        onChangedListener?.onCompleteEdit(getHasEmpty())
        if (lt.g) {
            Log.i(TAG, "notifyCompleteEdit: onChangedListener = $onChangedListener")
        }
    }

    fun notifyEmptyAd(hasShow: Boolean) {
        onChangedListener?.onShowOrHideBannerAd(hasShow)
        if (lt.g) {
            Log.i(TAG, "notifyShowEmptyAd: onChangedListener = $onChangedListener , hasShow = $hasShow")
        }
    }

    fun notifyCloseAppBarLayout() {
        onChangedListener?.onCloseAppBarLayout()
        if (lt.g) {
            Log.i(TAG, "notifyShowEmptyAd: onChangedListener = $onChangedListener")
        }
    }

    fun registerChangedListener(listener: f14) {
        this.onChangedListener = listener
    }

    override fun onPause() {
        super.onPause()
        // Pausing without an open editor reports no completion, so the listener only hears about
        // edits that were actually in progress.
        if (hasOpenEditor) {
            onCloseEditor()
            notifyCompleteEdit()
        }
        onChangedListener?.unRegisterChangedListener()
    }

    override fun onResume() {
        super.onResume()
        onChangedListener?.onRegisterChangedListener(this)
    }

}
