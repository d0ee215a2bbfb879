/*
 * Backs an unbound property reference with two arguments: its reflection data comes lazily from
 * ReflectionUtils.property2, and calling it with two arguments reads the value through get.
 */
package com.chartboost.heliumsdk.impl

import kotlin.jvm.internal.CallableReference
import kotlin.reflect.KCallable

abstract class PropertyReference2Impl(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.e
    (
    CallableReference.NO_RECEIVER, owner, name, signature, flags
), Property2<Any?, Any?, Any?> {

    override fun computeReflected(): KCallable<*> = ReflectionUtils.property2(this)

    // This cast fails unless property2 returned a Property2.
    override val getter: Property2.Getter<Any?, Any?, Any?>
        get() = (getReflected() as Property2<Any?, Any?, Any?>).getter

    override operator fun invoke(p1: Any?, p2: Any?): Any? = get(p1, p2)
}
