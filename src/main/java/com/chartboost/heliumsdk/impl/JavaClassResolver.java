/*
 * Finds the class descriptor for a Java class model by one of three routes: a cache for
 * source-origin classes, the inner-class scope of its resolved outer class, or the package
 * fragment of its parent package. Any route that finds nothing yields null.
 */
package com.chartboost.heliumsdk.impl;

public final class JavaClassResolver {

    private final JavaResolverCache javaResolverCache;
    private final PackageFragmentProvider packageFragmentProvider;

    public final PackageFragmentProvider getPackageFragmentProvider() {
        return this.packageFragmentProvider;
    }

    public final ClassDescriptor resolveClass(JavaClassData javaClass) {
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        FqName fqName = javaClass.getFqName();
        // The negated test means fqName is non-null and the origin kind is SOURCE; only then is
        // the cache consulted, and a nested class of that kind never takes the outer-class route.
        if (!(fqName == null || javaClass.getOriginKind() != LightClassOriginKind.SOURCE)) {
            return this.javaResolverCache.getClassResolvedFromSource(fqName);
        }
        JavaClassData outerClass = javaClass.getOuterClass();
        if (outerClass != null) {
            // Recursion climbs one outer class per call, so a class nested two deep resolves its
            // outermost class first; a null owner, or a same-named classifier that is not a
            // ClassDescriptor, ends in null.
            ClassDescriptor owner = resolveClass(outerClass);
            MemberScope innerClassScope = owner != null ? owner.getInnerClassesScope() : null;
            ClassifierDescriptor resolveClassByName = innerClassScope != null ? innerClassScope.getContributedClassifier(javaClass.getName(), NoLookupLocation.FROM_JAVA_LOADER) : null;
            if (resolveClassByName instanceof ClassDescriptor) {
                return (ClassDescriptor) resolveClassByName;
            }
            return null;
        } else if (fqName == null) {
            return null;
        } else {
            PackageFragmentProvider packageFragmentProvider2 = this.packageFragmentProvider;
            FqName parent = fqName.parent();
            Intrinsics.checkNotNullExpressionValue(parent, "fqName.parent()");
            PackageFragmentDescriptor parentDescriptor = (PackageFragmentDescriptor) kotlin.collections.h.g0(packageFragmentProvider2.getPackageFragments(parent));
            if (parentDescriptor != null) {
                return parentDescriptor.findClassifierByJavaClass(javaClass);
            }
            return null;
        }
    }

    public JavaClassResolver(PackageFragmentProvider packageFragmentProvider2, JavaResolverCache javaResolverCache2) {
        Intrinsics.checkNotNullParameter(packageFragmentProvider2, "packageFragmentProvider");
        Intrinsics.checkNotNullParameter(javaResolverCache2, "javaResolverCache");
        this.packageFragmentProvider = packageFragmentProvider2;
        this.javaResolverCache = javaResolverCache2;
    }
}
