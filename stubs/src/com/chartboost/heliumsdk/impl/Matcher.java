// Stand-in for the matcher types (SDK of unknown origin) that ConstantAdapter implements.
package com.chartboost.heliumsdk.impl;

public interface Matcher<R> {
    boolean matches(Object value, MatchContext context);

    final class MatchContext {}
}

interface MatcherFactory<R> {
    Matcher<R> create(ServiceConfig config, boolean isDebuggable);
}

final class ServiceConfig {}
