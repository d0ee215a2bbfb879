/*
 * Orders Comparable values descending by calling b.compareTo(a), and the Kotlin checks reject null
 * arguments. reversed returns Kotlin's natural-order comparator, which is ascending.
 */
package com.chartboost.heliumsdk.impl;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

final class ReverseNaturalOrder implements Comparator {
    public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

    private ReverseNaturalOrder() {
    }

    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return b.compareTo(a);
    }

    @Override
    public int compare(Object first, Object second) {
        // Casts both raw arguments, so non-Comparable values fail with ClassCastException.
        return compare((Comparable<Object>) first, (Comparable<Object>) second);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) ComparisonsKt.naturalOrder();
    }
}
