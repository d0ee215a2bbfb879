package com.chartboost.heliumsdk.impl

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows a dialog fragment, also after the host's state is saved. */
object ve5 {
    @JvmStatic
    fun b(manager: FragmentManager?, dialog: DialogFragment, tag: String) {
        manager ?: return
        manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    }
}
