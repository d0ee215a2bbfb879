// Stand-in for the resolver types (SDK of unknown origin) that ResolverPair pairs.
package com.chartboost.heliumsdk.impl;

public class ResolverBase {}

class PrimaryResolver extends ResolverBase {}

class WrappedResolver extends ResolverBase {
    final ResolverBase wrapped;

    WrappedResolver(ResolverBase wrapped) {
        this.wrapped = wrapped;
    }
}
