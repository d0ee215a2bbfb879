/*
 * Base for suspend lambdas with a fixed arity; when no completion is attached, the text form comes
 * from ReflectionUtils.
 */
package com.chartboost.heliumsdk.impl

import kotlin.coroutines.Continuation

abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.b(completion), ArityFunction<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString() = if (completion != null) super.toString() else ReflectionUtils.renderLambdaToString(this)
}
