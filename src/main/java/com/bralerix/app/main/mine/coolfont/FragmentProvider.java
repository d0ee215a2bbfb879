/*
 * Wraps an existing fragment as a zero-argument Kotlin function that returns it, so it can serve
 * as the owner producer for a lazily created view model.
 */
package com.bralerix.app.main.mine.coolfont;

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
        return this.fragment;
    }
}
