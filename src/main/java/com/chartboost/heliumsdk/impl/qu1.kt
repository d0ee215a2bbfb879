package com.chartboost.heliumsdk.impl

/** A failed Result carrying the message. */
object qu1 {
    fun <T> a(message: String): Result<T> = Result.failure(Exception(message))
}
