/*
 * Builds ViewModel factories from an activity's or fragment's Application or an activity's Intent,
 * and loads drawables through a view model's Application.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.app.Application
import android.graphics.drawable.Drawable
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralerix.app.ext.ApplicationViewModelFactory
import com.bralerix.app.ext.IntentViewModelFactory

/** ViewModel factories for the app's (Application) and (Intent) view model constructors. */
object a86 {
    @JvmStatic
    fun a(activity: ComponentActivity): ViewModelProvider.Factory = ApplicationViewModelFactory(activity.application)

    @JvmStatic
    fun b(fragment: Fragment): ViewModelProvider.Factory =
        ApplicationViewModelFactory(fragment.requireActivity().application)

    /**
     * The Intent the activity holds at this call is the one passed on.
     */
    @JvmStatic
    fun d(activity: Activity): ViewModelProvider.Factory = IntentViewModelFactory(activity.intent)

    @JvmStatic
    fun c(viewModel: AndroidViewModel, @DrawableRes resId: Int): Drawable? =
        ContextCompat.getDrawable(viewModel.getApplication<Application>(), resId)
}
