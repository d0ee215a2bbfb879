/*
 * Turns intents carrying push_type and resource_key into dialogs on a host activity. attach stores
 * the activity and a v14 listener and registers this object as a lifecycle observer. onProcess
 * then validates the extras, switches the main tab through the listener and shows the dialog for
 * the type. Before attach or after ON_DESTROY both references are null, so onProcess neither
 * switches tabs nor shows anything.
 */
package com.bralerix.app.push

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.v14

class AppPushHandle : LifecycleEventObserver {
    companion object {
        private const val TAG = "AppPushHandle"
    }

    private var compatActivity: AppCompatActivity? = null
    private var onTabSwitchListener: v14? = null

    fun attach(activity: AppCompatActivity, onSwitchListener: v14) {
        compatActivity = activity
        onTabSwitchListener = onSwitchListener
        // If the activity is already past CREATED, the registry replays the missed events to this
        // observer on registration.
        compatActivity?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    private fun onCreate() {}

    private fun onStart() {}

    private fun onResume() {}

    private fun onPause() {}

    private fun onStop() {}

    private fun onDestroy() {
        // Dropping both references on destroy keeps the handler from holding the finished
        // activity.
        compatActivity = null
        onTabSwitchListener = null
    }

    fun onProcess(input: Intent) {
        val pushType = PushTypeParser.parse(input.getStringExtra("push_type"))
        // A missing extra becomes "", which the check below rejects together with unsupported
        // types.
        val resourceKey = input.getStringExtra("resource_key") ?: ""

        if (lt.g) {
            Log.i(TAG, "onProcess: pushType = $pushType , resourceKey = $resourceKey")
        }

        if (!PushTypeSupport.isSupported(pushType) || resourceKey.isEmpty()) {
            Log.w(TAG, "onProcess: unsupported push type!")
            return
        }

        // Only types 1 to 3 act, and any other value that PushTypeSupport accepts does nothing.
        when (pushType) {
            1 -> showKeyboardThemeDialog(resourceKey)
            2 -> showThemePackDialog(resourceKey)
            3 -> showFontDialog(resourceKey)
        }
    }

    private fun showKeyboardThemeDialog(resourceKey: String) {
        // The tab index differs per type: keyboard theme is tab 1, theme pack is tab 2 and font is
        // tab 0.
        setMainTab(1)
        val fragment = PushKeyboardDialogFragment.newInstance("push", resourceKey)
        getFragmentManger()?.let {
            fragment.showAllowingStateLoss(it, "ThemeDialog")
        }
    }

    private fun showThemePackDialog(resourceKey: String) {
        setMainTab(2)
        val fragment = PushThemePackDialogFragment.newInstance("push", resourceKey)
        getFragmentManger()?.let {
            fragment.showAllowingStateLoss(it, "ThemePackDialog")
        }
    }

    private fun showFontDialog(resourceKey: String) {
        setMainTab(0)
        val fragment = PushFontDialogFragment.newInstance("push", resourceKey)
        getFragmentManger()?.let {
            fragment.showAllowingStateLoss(it, "FontDialog")
        }
    }

    /**
     * Returns null before attach or after destroy, and then the dialog is skipped.
     */
    private fun getFragmentManger(): FragmentManager? = compatActivity?.supportFragmentManager

    private fun setMainTab(index: Int) {
        onTabSwitchListener?.a(index)
    }
}
