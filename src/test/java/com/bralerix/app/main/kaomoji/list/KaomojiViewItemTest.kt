/*
 * Checks that a KaomojiViewItem keeps the category set after construction through parceling and
 * through copyNew, while the plain copy returns it as null.
 */
package com.bralerix.app.main.kaomoji.list

import android.os.Parcel
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KaomojiViewItemTest {
    private val item = KaomojiViewItem(
        "happy", "Happy", "(^_^)", 1, "happy", Lock.VIDEO,
        KaomojiProfile("happy", 1, "happy", listOf(KaomojiContent("(^_^)", "c1"))), false
    ).also { it.category = "smile" }

    @Test
    fun parcelKeepsProfileContentAndCategory() {
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets CREATOR read from the start of what writeToParcel wrote.
        parcel.setDataPosition(0)
        val read = KaomojiViewItem.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("smile", read.category)
        assertEquals(item.content, read.content)
        // The profile is cleared on both sides to leave it out of equality; content is compared on
        // its own above.
        assertEquals(item.copy(profile = null), read.copy(profile = null))
    }

    @Test
    fun copyNewKeepsTheCategoryThatCopyDrops() {
        assertNull(item.copy(unlocked = true).category)
        assertEquals("smile", item.copyNew().category)
    }
}
