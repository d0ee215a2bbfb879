// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Two-flow combine built on combineInternal. Once both flows have emitted, each new value from
 * either one emits transform applied to the latest pair.
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> combine(flow: Flow<T1>, flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> =
  object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
      collector.combineInternal(arrayOf(flow, flow2), nullArrayFactory()) {
        emit(transform(it[0] as T1, it[1] as T2))
      }
    }
  }

private fun <T> nullArrayFactory(): () -> Array<T>? = { null }
