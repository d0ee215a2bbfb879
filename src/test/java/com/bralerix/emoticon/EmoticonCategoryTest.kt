package com.bralerix.emoticon

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.emoticon.ui.adapter.EmoticonAdapter
import com.bralerix.emoticon.ui.adapter.EmoticonManagementAdapter
import com.bralerix.emoticon.ui.adapter.holder.EmoticonHolder
import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity
import com.chartboost.heliumsdk.impl.ke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmoticonCategoryTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { ke.b().e(RuntimeEnvironment.getApplication()) }

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun RecyclerView.row(position: Int): EmoticonHolder {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position) as EmoticonHolder
    }

    @Test
    fun downloadedCategoryIsListedForManagementAndDeletedThere() {
        val store = EmoticonAdapter(activity)
        store.setNewData(arrayListOf(EmoticonEntity("Face", 1, 0), EmoticonEntity("Sad", 1, 0)))
        val storeList = show(store)

        storeList.row(1).add.performClick()

        assertFalse(storeList.row(1).add.isEnabled)
        val mine = EmoticonManagementAdapter(activity)
        val mineList = show(mine)
        assertEquals(1, mine.itemCount)
        assertEquals("Sad", mineList.row(0).title.text.toString())
        mine.setEditing(true)
        assertEquals(View.VISIBLE, mineList.row(0).ivDel.visibility)

        mineList.row(0).ivDel.performClick()

        assertEquals(0, mine.itemCount)
        assertEquals(0, EmoticonManagementAdapter(activity).itemCount)
        store.updateDataStatus()
        assertTrue(storeList.row(1).add.isEnabled)
    }
}
