/*
 * Moves the hashtag detail view model from locked to unlocked, then checks that tapping a tag in
 * the preview list copies it to the clipboard. The status and group update asynchronously, so
 * settle pumps the main looper between checks. Steps run in order: attach, then reading status,
 * then unlocked(), then asking the repository. The adapter is filled from the group the view model
 * holds after unlocking.
 */
package com.bralerix.inputmethod.hashtag

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Lock
import com.bralerix.inputmethod.hashtag.app.details.HahTagViewModel
import com.bralerix.inputmethod.hashtag.app.details.HashTagPreviewAdapter
import com.bralerix.inputmethod.hashtag.model.HashTagContent
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.re0
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HashTagDetailsTest {

    /**
     * Returns as soon as done() holds. After 200 rounds of 20 ms, about four seconds, it returns
     * silently, so the assertion that follows is what reports a timeout.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            // Idling runs work posted to the main thread. The sleep gives other threads time to
            // post more work before the next round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun lockedGroupUnlocksAndATapCopiesItsTag() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ke.b().e(RuntimeEnvironment.getApplication())
        val group = HashTagItemGroup(
            "ht_test_love", "Love", Lock(1),
            HashTagContent(listOf(HashTagItem("#love", "t1"), HashTagItem("#cute", "t2")))
        )
        val viewModel = HahTagViewModel()

        viewModel.attach(group, "ht_test_love")
        settle { viewModel.status.value != null }
        // The group was built with Lock(1), so the first status the view model reaches is LOCKED.
        assertEquals(re0.LOCKED, viewModel.status.value)

        viewModel.unlocked()
        settle { viewModel.status.value == re0.APPLY }
        assertEquals(re0.APPLY, viewModel.status.value)
        assertFalse(viewModel.itemGroup.value!!.isLocked)
        // isUnlockedItemGroup is a suspend call, hence runBlocking. It confirms that unlocked()
        // recorded the key given to attach.
        assertTrue(runBlocking { HashTagRepository.isUnlockedItemGroup("ht_test_love") })

        val adapter = HashTagPreviewAdapter(activity)
        adapter.setList(viewModel.itemGroup.value!!.hashTagContent!!.tags!!)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            // An exact 1080 by 1920 measure and layout binds the first rows, so position 1 has a
            // holder to click.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Position 1 is #cute, the second tag, so the first clip item carries that text.
        assertEquals("#cute", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
