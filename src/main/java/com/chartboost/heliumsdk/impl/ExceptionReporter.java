/*
 * Hands an uncaught coroutine exception to each gf0 from hf0.a(). When a handler throws, it passes
 * jf0.b of both throwables to hf0.b, so later handlers still run. It then calls oe1.a with a uw0
 * for the context and ignores any failure there. Finally it passes the original exception to
 * hf0.b.
 */
package com.chartboost.heliumsdk.impl;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionReporter {
    public static final void handleUncaught(CoroutineContext coroutineContext, Throwable exception) {
        for (gf0 handler : hf0.a()) {
            try {
                handler.handleException(coroutineContext, exception);
            } catch (Throwable handlerError) {
                hf0.b(jf0.b(exception, handlerError));
            }
        }
        try {
            uw0 diagnostic = new uw0(coroutineContext);
            oe1.a(exception, diagnostic);
        } catch (Throwable ignored) {
        }
        hf0.b(exception);
    }
}
