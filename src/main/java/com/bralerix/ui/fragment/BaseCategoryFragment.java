package com.bralerix.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * A category page a keyboard module hands to its host.
 */
public abstract class BaseCategoryFragment extends Fragment {
}
