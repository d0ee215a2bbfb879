/*
 * Checks that pipelines from a DataPipelinePool share one PipelineDataStore, and that a recycled
 * pipeline is handed out again. Each of the four sc5 methods appends a labelled string to calls,
 * so the test can assert the hook order around one write and one read. The store's getHandler
 * returns the same hooks object.
 */
package com.bralerix.inputmethod.keyboard.ui.data

import com.chartboost.heliumsdk.impl.sc5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class DataPipelineTest {

    private val calls = mutableListOf<String>()
    private val hooks = object : sc5 {
        override fun a(pipeline: DataPipeline, key: String) { calls += "after read $key" }
        override fun b(pipeline: DataPipeline, key: String) { calls += "after write $key" }
        override fun c(pipeline: DataPipeline, key: String) { calls += "before read $key" }
        override fun d(pipeline: DataPipeline, key: String) { calls += "before write $key" }
    }
    private val store = object : PipelineDataStore("board") {
        override fun getHandler(): sc5 = hooks
    }

    @Test
    fun pipelinesShareTheStoreAndARecycledOneIsHandedOutClean() {
        val pool = DataPipelinePool(2)
        val writer = pool.acquire("writer", store)
        writer.setHandler(hooks)
        writer.setValue("color", 7)

        assertEquals(7, pool.acquire("reader", store).getValue("color"))
        // Only writer got setHandler, yet the reader's read also logs before and after, matching
        // the hooks the store's getHandler returns. The value 7 written through one pipeline is
        // read through another.
        assertEquals(listOf("before write color", "after write color", "before read color", "after read color"), calls)

        writer.recycle()
        // After recycle the pipeline reads null and has no handler. The store still holds 7, as
        // the next acquire shows.
        assertNull(writer.getValue("color"))
        assertNull(writer.handler)
        val again = pool.acquire("again", store)
        // The pool of size 2 returns the very instance that was just recycled, now reporting the
        // store name board.
        assertSame(writer, again)
        assertEquals("board", again.storeName)
        assertEquals(7, again.getValue("color"))
    }
}
