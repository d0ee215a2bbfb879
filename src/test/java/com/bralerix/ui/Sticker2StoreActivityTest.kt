/*
 * Robolectric tests of the sticker store, always opened through the settings sticker_store row.
 * The first test follows a store group into its own page, adds it, and hands the result back so
 * the store row shows Added. The second test checks that the how-to link follows the current tab,
 * and that the emoticon tab's menu opens a page of added emoticons with a delete mode. A
 * first-open guide dialog is dismissed before other clicks, and a class-wide ContentServerRule
 * serves the store content. Each test first calls ke.b().e with the application.
 */
package com.bralerix.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.emoticon.ui.adapter.holder.EmoticonHolder
import com.bralerix.model.Sticker2
import com.bralerix.ui.dialog.StickerMakerGuideDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2CreateStickerGuideDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2DetailReportDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2NofitifyDialogFragment
import com.bralerix.widget.UltimateRecyclerView
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.te5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Sticker2StoreActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ke.b().e(app)
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text, or null if there is none.
     */
    private fun View.findText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
        return null
    }

    private fun openStore(): Sticker2StoreActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        (settings.supportFragmentManager.findFragmentById(R.id.settingsContainer) as PreferenceFragmentCompat)
            .findPreference<Preference>("sticker_store")!!.performClick()
        // The store is built from the intent the preference click started, and visible() attaches
        // its window so the pager lays out.
        return Robolectric.buildActivity(Sticker2StoreActivity::class.java, shadowOf(settings).nextStartedActivity)
            .setup().visible().get()
    }

    /**
     * Yields the first attached DialogFragment of type T, or null while none is attached.
     */
    private inline fun <reified T : DialogFragment> Sticker2StoreActivity.dialog(): T =
        await { supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull() }

    /** From the settings row: the sticker tab's group opens its stickers, is added there and comes back added. */
    @Test
    fun aStoreGroupOpensItsStickersAndAddingItMarksItAdded() {
        val store = openStore()
        // On the first open the maker guide dialog shows, and it is dismissed before the pager is
        // used.
        store.dialog<StickerMakerGuideDialogFragment>().dismiss()
        // The click goes to the text's parent, the row that holds the Cute title.
        await { store.findViewById<View>(R.id.pager)!!.findText("Cute") }.let { (it.parent as View).performClick() }
        val forResult = shadowOf(store).nextStartedActivityForResult

        // The group page is itself a Sticker2StoreActivity, built from the intent started for
        // result.
        val group = Robolectric.buildActivity(Sticker2StoreActivity::class.java, forResult.intent).setup().visible().get()
        val stickers = group.findViewById<RecyclerView>(R.id.rvStickers)!!
        assertEquals(2, stickers.adapter!!.itemCount)
        // A long press on the first of the two stickers shows the preview.
        await { stickers.findViewHolderForAdapterPosition(0) }.itemView.performLongClick()
        assertEquals(View.VISIBLE, group.findViewById<View>(R.id.ivPreview)!!.visibility)
        group.findViewById<View>(R.id.tvReport)!!.performClick()
        group.dialog<Sticker2DetailReportDialogFragment>().dismiss()
        group.findViewById<View>(R.id.tvAdd)!!.performClick()
        // Adding shows the notify dialog; waiting for it is the only check on it.
        group.dialog<Sticker2NofitifyDialogFragment>()

        // Adding sets a result whose group extra has the key store_cute.
        val added = shadowOf(group).resultIntent
        assertEquals("store_cute", added.getParcelableExtra<Sticker2.StickerGroup>("group")!!.key)
        // The two activities were built separately, so the group page's result is delivered to the
        // store by hand.
        shadowOf(store).receiveResult(forResult.intent, shadowOf(group).resultCode, added)
        val row = await { store.findViewById<View>(R.id.pager)!!.findText("Cute") }.parent as View
        // The row is found again after the result and now shows the added label.
        assertEquals(store.getString(R.string.sticker2_store_added), row.findViewById<TextView>(R.id.tv_action)!!.text.toString())
    }

    /** Once the maker guide was shown the create guide shows instead; how-to follows the tab; the emoticon tab's menu opens the added emoticons. */
    @Test
    fun theEmoticonTabsMenuOpensTheAddedEmoticonsAndHowToUseFollowsTheTab() {
        // te5.a(true) is called before the store opens; with it, the create-sticker guide is the
        // dialog to dismiss.
        te5.a(true)
        val store = openStore()
        store.dialog<Sticker2CreateStickerGuideDialogFragment>().dismiss()
        val howTo = store.findViewById<View>(R.id.tvHowToUse)!!
        howTo.performClick()
        // On the first tab, how-to passes "sticker" as its type.
        assertEquals("sticker", shadowOf(store).nextStartedActivity.getStringExtra("type"))

        // Moving the pager to item 1 switches to the emoticon tab, where the menu is shown and
        // how-to passes "emoticon".
        store.findViewById<ViewPager2>(R.id.pager)!!.currentItem = 1
        val menu = store.findViewById<View>(R.id.tvMenu)!!
        assertEquals(View.VISIBLE, menu.visibility)
        howTo.performClick()
        assertEquals("emoticon", shadowOf(store).nextStartedActivity.getStringExtra("type"))
        val emoticons = await { store.findViewById<UltimateRecyclerView>(R.id.recycler_view)?.recyclerView }
        // Adds the emoticon at adapter position 3, once its holder is bound.
        await { (emoticons.findViewHolderForAdapterPosition(3) as? EmoticonHolder) }.add.performClick()

        // The menu starts another store page, which lists the added emoticons; its first row
        // carries the gif_sad title.
        menu.performClick()
        val page = Robolectric.buildActivity(Sticker2StoreActivity::class.java, shadowOf(store).nextStartedActivity)
            .setup().visible().get()
        val mine = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        val row = await { mine.findViewHolderForAdapterPosition(0) as? EmoticonHolder }
        assertEquals(app.getString(R.string.gif_sad), row.title.text.toString())
        page.findViewById<View>(R.id.tvMenu)!!.performClick()
        // The menu on that page turns on delete mode, and the wait ends when the first row's
        // delete icon is visible.
        await { (mine.findViewHolderForAdapterPosition(0) as? EmoticonHolder)?.ivDel?.takeIf { it.visibility == View.VISIBLE } }
    }

    /**
     * A ClassRule, so one content server serves both tests.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
