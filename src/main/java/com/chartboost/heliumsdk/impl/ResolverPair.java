package com.chartboost.heliumsdk.impl;

/**
 * Both resolvers are created once in the constructor. The wrapped resolver is built around this
 * same primary instance.
 */
public class ResolverPair {
    private final WrappedResolver wrappedResolver;
    private final PrimaryResolver primaryResolver;

    public ResolverPair()
    {
        this.primaryResolver = new PrimaryResolver();
        this.wrappedResolver = new WrappedResolver( primaryResolver );
    }

    /** Returns the resolver built around the primary resolver. */
    public ResolverBase getWrappedResolver()
    {
        return wrappedResolver;
    } // end method getWrappedResolver

    /** Returns the (unwrapped) primary resolver. */
    public ResolverBase getPrimaryResolver()
    {
        return primaryResolver;
    } // end method getPrimaryResolver

}
