/*
 * Singleton NamedKey whose name is the fixed string fo_result_nab.
 */
package com.chartboost.heliumsdk.impl;

public final class FoResultNabKey extends NamedKey {

    public static final FoResultNabKey INSTANCE = new FoResultNabKey();

    private FoResultNabKey() {
        super("fo_result_nab");
    }
}
