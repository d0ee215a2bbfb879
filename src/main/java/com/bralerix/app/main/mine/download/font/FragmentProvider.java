/*
 * Wraps one fragment in a no-argument Kotlin function that returns it on every call, used as the
 * owner producer for ViewModelStoreProvider.
 */
package com.bralerix.app.main.mine.download.font;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return fragment;
    }
}
