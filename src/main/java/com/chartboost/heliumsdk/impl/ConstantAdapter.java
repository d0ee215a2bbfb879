/*
 * A Matcher that never matches, shared as one instance, plus a factory whose create always returns
 * that same instance whatever config or debug flag it gets; both static getters cast the shared
 * wildcard objects to the caller's type parameter.
 */
package com.chartboost.heliumsdk.impl;

public class ConstantAdapter<R> implements Matcher<R> {
    static final ConstantAdapter<?> INSTANCE = new ConstantAdapter<>();
    private static final MatcherFactory<?> ADAPTER_FACTORY = new ConstantAdapter.ConstantAdapterFactory<>();

    public static <R> Matcher<R> getInstance() {
        return (Matcher<R>) INSTANCE;
    }

    public static <R> MatcherFactory<R> getAdapterFactory() {
        return (MatcherFactory<R>) ADAPTER_FACTORY;
    }

    @Override
    public boolean matches(Object value, Matcher.MatchContext context) {
        return false;
    }

    public static class ConstantAdapterFactory<R> implements MatcherFactory<R> {
        public ConstantAdapterFactory() {
        }

        @Override
        public Matcher<R> create(ServiceConfig config, boolean isDebuggable) {
            return (Matcher<R>) ConstantAdapter.INSTANCE;
        }
    }
}
