/*
 * Turns a factory of iterators into an Iterable whose elements are IndexedValue pairs. Each call
 * to iterator() asks the factory for a fresh iterator and numbers its elements, so the object can
 * be traversed repeatedly as long as the factory keeps returning new iterators. The casts only
 * change generic views.
 */
package com.chartboost.heliumsdk.impl;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IteratorSequence<T> implements Iterable<IndexedValue<? extends T>>, KMappedMarker {
    private final Function0<Iterator<T>> iteratorFactory;

    public IteratorSequence(Function0<? extends Iterator<? extends T>> iteratorFactory) {
        Intrinsics.checkNotNullParameter(iteratorFactory, "iteratorFactory");
        // The factory itself is stored, not an iterator, so nothing is consumed when the object is
        // built.
        this.iteratorFactory = (Function0<Iterator<T>>) iteratorFactory;
    }

    @Override
    public Iterator<IndexedValue<? extends T>> iterator() {
        // Kotlin's withIndex numbers the elements from 0; the double cast through Iterator<?> is
        // needed because the two generic types do not convert directly.
        return (Iterator<IndexedValue<? extends T>>) (Iterator<?>) CollectionsKt.withIndex(this.iteratorFactory.invoke());
    }
}
