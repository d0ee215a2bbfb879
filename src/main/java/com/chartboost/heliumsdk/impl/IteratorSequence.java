package com.chartboost.heliumsdk.impl;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class IteratorSequence<T> implements Iterable<hf2<? extends T>>, tu2 {
    private final Function0<Iterator<T>> iteratorFactory;

    public IteratorSequence(Function0<? extends Iterator<? extends T>> iteratorFactory) {
        qm2.f(iteratorFactory, "iteratorFactory");
        // Unchecked cast that only narrows the wildcard types, since iterators are only read from.
        this.iteratorFactory = (Function0<Iterator<T>>) iteratorFactory;
    }

    @Override
    public Iterator<hf2<? extends T>> iterator() {
        // The factory is invoked on every iterator() call. Repeated iteration works only if it
        // returns a fresh iterator each time.
        return (Iterator<hf2<? extends T>>) (Iterator<?>) new jf2<>(this.iteratorFactory.invoke());
    }
}
