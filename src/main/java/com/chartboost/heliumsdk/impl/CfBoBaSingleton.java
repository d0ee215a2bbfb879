/*
 * Provides the one shared NamedKey instance whose name is "cf_bo_ba"; the private constructor
 * makes INSTANCE the only way to get it.
 */
package com.chartboost.heliumsdk.impl;

public final class CfBoBaSingleton extends NamedKey {

    public static final CfBoBaSingleton INSTANCE = new CfBoBaSingleton();

    private CfBoBaSingleton() {
        super("cf_bo_ba");
    }

}
