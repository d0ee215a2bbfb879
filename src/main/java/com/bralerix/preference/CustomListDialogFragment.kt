package com.bralerix.preference

import android.os.Bundle
import androidx.preference.ListPreferenceDialogFragmentCompat

/** The choice dialog of a list preference on the settings pages. */
class CustomListDialogFragment : ListPreferenceDialogFragmentCompat() {
    companion object {
        fun newInstance(key: String): CustomListDialogFragment = CustomListDialogFragment().apply {
            arguments = Bundle().apply { putString("key", key) }
        }
    }
}
