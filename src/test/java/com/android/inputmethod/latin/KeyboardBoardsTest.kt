/*
 * Robolectric tests that start the LatinIME service, put its input view in a visible activity, and
 * drive the keyboard by tapping its views. They cover the kaomoji, text art, theme, emoji, sticker
 * and cool-font boards and the resource banner. Text the keyboard sends is read back from a
 * BaseInputConnection placed into the IME, and started activities are read from the application's
 * shadow. Each await block returns null, often through takeIf, until its condition holds.
 */
package com.android.inputmethod.latin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.BoardManager
import com.chartboost.heliumsdk.impl.InputBoard
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlin.concurrent.thread
import com.bralerix.app.detail.kaomoji.KaoMojiContentActivity
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.create.CreateTextArtActivity
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.create.DiyTextArtExtra
import com.bralerix.themetry.ui.chat.ChatViewModel
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.rd1
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.ui.adapter.holder.CoolFontBoardViewHolder
import com.bralerix.inputmethod.keyboard.ui.StickerBoard
import com.bralerix.model.Sticker2
import com.chartboost.heliumsdk.impl.be5
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.vq4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class KeyboardBoardsTest {
    private lateinit var service: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private lateinit var input: View
    private lateinit var field: BaseInputConnection

    @Before
    fun startKeyboard() {
        val context = RuntimeEnvironment.getApplication()
        ke.b().e(context)
        service = Robolectric.buildService(LatinIME::class.java).create()
        ime = service.get()
        input = ime.onCreateInputView()
        // The input view is attached to a visible activity so that it gets a window and its views
        // can be clicked.
        Robolectric.buildActivity(Activity::class.java).setup().visible().get().setContentView(input)
        // With fullEditor true the connection keeps an Editable that collects committed text, and
        // typed() reads it.
        field = BaseInputConnection(input, true)
        // The IME's mStartedInputConnection is replaced with field, so the tests check keyboard
        // output through typed().
        ReflectionHelpers.setField(ime, "mStartedInputConnection", field)
    }

    @After
    fun stopKeyboard() {
        service.destroy()
    }

    private fun typed() = field.editable.toString()

    private fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        // The search is depth-first and returns the first TextView whose whole text equals the
        // query.
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * click waits until a view with that exact text exists, then clicks it, so panels that fill in
     * later can still be tapped.
     */
    private fun click(text: String) = await { findText(input, text) }.performClick()

    /** An unlocked server pack keeps one tab (its own group, not the server's too) and its items type. */
    @Test
    fun theKaomojiKeyOpensThePanelWhoseItemIsTypedAndKeptInRecent() {
        // join waits for both inserts, so the group and profile are stored before the kaomoji key
        // is pressed.
        thread {
            val dao = AppDbHelper.INSTANCE.database.getKaomojiDao()
            dao.insertGroup(KaomojiKbGroup("km_smile", "Smile", 1))
            dao.insertProfile(KaomojiProfile("km_smile", 1, "km_smile", listOf(KaomojiContent("(*^o^*)", "km_smile_2"))))
        }.join()
        input.findViewById<View>(R.id.kaomojiKey)!!.performClick()
        val tabs = input.findViewById<ViewGroup>(R.id.categoryLayout)!!
        await { tabs.childCount.takeIf { it > 0 } }
        // Exactly two tabs are expected, in this order: recent first, then the stored Smile group.
        assertEquals(listOf("recent", "Smile"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        click("Smile")
        click("(*^o^*)")
        await { typed().takeIf { it == "(*^o^*)" } }
        // The recent tab must now list the item that was just typed.
        click("recent")
        await { findText(input.findViewById<RecyclerView>(R.id.itemRV)!!, "(*^o^*)") }
    }

    @Test
    fun aServerPackNotUnlockedOpensItsContentPageInsteadOfTyping() {
        input.findViewById<View>(R.id.kaomojiKey)!!.performClick()
        click("Smile")
        click("(*^o^*)")
        // With no local insert in this test, tapping the Smile item must start
        // KaoMojiContentActivity with res_key km_smile instead of typing.
        val detail = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(KaoMojiContentActivity::class.java.name, detail.component!!.className)
        assertEquals("km_smile", detail.getStringExtra("res_key"))
        // An empty editable shows that nothing was committed.
        assertEquals("", typed())
    }

    @Test
    fun theDiyTextArtTabTypesTheUsersArtAndItsHeaderOpensTheEditor() {
        // runBlocking makes s11.o with the art "<3 <3" finish before the kaomoji key is pressed.
        runBlocking { s11.o(DiyTextArtContent("art1", "<3 <3", "Hearts", 1L, 1L, 0, DiyTextArtExtra.empty())) }
        input.findViewById<View>(R.id.kaomojiKey)!!.performClick()
        click("Text art")
        click("DIY")
        click("<3 <3")
        await { typed().takeIf { it == "<3 <3" } }
        click("recent")
        await { findText(input.findViewById<RecyclerView>(R.id.itemRV)!!, "<3 <3") }
        click("DIY")
        // The add entry is found by the text of the keyboard_diy_text_art_add string, and tapping
        // it must start CreateTextArtActivity.
        click(RuntimeEnvironment.getApplication().getString(R.string.keyboard_diy_text_art_add))
        val editor = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(CreateTextArtActivity::class.java.name, editor.component!!.className)
    }

    @Test
    fun theDiyTextArtTabWithNoArtYetStillOffersToCreateOne() {
        input.findViewById<View>(R.id.kaomojiKey)!!.performClick()
        click("Text art")
        click("DIY")
        click(RuntimeEnvironment.getApplication().getString(R.string.keyboard_diy_text_art_add))
        val editor = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(CreateTextArtActivity::class.java.name, editor.component!!.className)
    }

    @Test
    fun aTextArtTryoutOpensTheTextArtBoardAndLeavingItTheLetters() {
        // preparePostShowIme is called with 17 and no intent; the board it brings up must show a
        // DIY tab.
        ChatViewModel(RuntimeEnvironment.getApplication()).preparePostShowIme(17, null)
        await { findText(input, "DIY") }
        // After the exit event is posted, the active controller must be InputBoard again.
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_EXIT_THEME_TRY))
        assertTrue(BoardManager.getActiveController() is InputBoard)
    }

    @Test
    fun aKaomojiTryoutOpensTheBoardOnTheGroupTried() {
        thread {
            val dao = AppDbHelper.INSTANCE.database.getKaomojiDao()
            dao.insertGroup(KaomojiKbGroup("km_wink", "Wink", 1))
            dao.insertProfile(KaomojiProfile("km_wink", 1, "km_wink", listOf(KaomojiContent("(^_-)", "km_wink_1"))))
        }.join()
        // preparePostShowIme with 16 and the extra_kaomoji_group_key km_wink must open a list that
        // shows that group's item.
        ChatViewModel(RuntimeEnvironment.getApplication())
            .preparePostShowIme(16, Intent().putExtra("extra_kaomoji_group_key", "km_wink"))
        await { findText(input.findViewById<RecyclerView>(R.id.itemRV)!!, "(^_-)") }
    }

    @Test
    fun theThemeGuideListsTheBuiltInThemesAndATapAppliesOne() {
        input.findViewById<View>(R.id.themeKey)!!.performClick()
        val grid = input.findViewById<RecyclerView>(R.id.themeRV)!!
        // The theme grid must reach exactly 4 items before a card is tapped.
        await { grid.adapter?.itemCount?.takeIf { it == 4 } }
        val laser = ThemeManager.getInstance().getThemeByName("Laser")!!
        assertTrue(!ThemeManager.getInstance().isCurrentTheme(laser))
        // Laser is checked to be not current first, so the later assertion proves that the tap on
        // position 2 applied it.
        await { grid.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        await { (BoardManager.getActiveController() as? InputBoard) }
        assertTrue(ThemeManager.getInstance().isCurrentTheme(laser))
    }

    @Test
    fun theEmojiKeyShowsTheEmojiBoardAndAnEmojiIsTyped() {
        input.findViewById<View>(R.id.emojiKey)!!.performClick()
        click("😂")
        assertEquals("😂", typed())
        // A second press of the emoji key must return to InputBoard.
        input.findViewById<View>(R.id.emojiKey)!!.performClick()
        assertTrue(BoardManager.getActiveController() is InputBoard)
    }

    /** A group added in the sticker store (be5) shows its stickers on the sticker board; a pick is sent as its image link. */
    @Test
    fun theStickerKeyShowsTheStickersAddedInTheStoreAndAPickIsSent() {
        val sticker = Sticker2().apply { image = Sticker2.Image().apply { url = "http://stickers.test/cat.png" } }
        be5.l().addGroup(RuntimeEnvironment.getApplication(), Sticker2.StickerGroup().apply { key = "cats"; stickers = listOf(sticker) })
        input.findViewById<View>(R.id.stickerKey)!!.performClick()
        assertTrue(BoardManager.getActiveController() is StickerBoard)
        // findList returns the first RecyclerView found depth-first, so the sticker grid is
        // expected to be the only list in the board.
        val list = await { findList(input) }
        await { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The sticker's image url is what must be committed as text.
        assertEquals("http://stickers.test/cat.png", typed())
    }

    /** The cool-font board lists the user's fonts: an unlocked one is applied, one whose limit unlock ended opens its page. */
    @Test
    fun theCoolFontKeyAppliesAnUnlockedFontAndOpensALockedOnesPage() {
        val open = CoolFontResouce("cf_open", "Open", null, null)
        val ended = CoolFontResouce("cf_ended", "Ended", null, null, isVip = true)
        ue0.n().a(ended)
        ue0.n().a(open)
        // The expired entry's key is the COOL_FONT type name plus cf_ended, so it matches only the
        // ended font.
        val expired = LimitLockedData(vq4.COOL_FONT.typeName + "cf_ended", vq4.COOL_FONT.typeName, "", 0)
        LimitUnlockManager.lockedList.add(expired)
        try {
            input.findViewById<View>(R.id.coolFontKey)!!.performClick()
            // Both fonts must be listed; position 0 must be the open one, since tapping it makes
            // ue0.n().f() equal open.
            val list = await { findList(input)?.takeIf { it.adapter?.itemCount == 2 } }
            await { list.findViewHolderForAdapterPosition(0) as? CoolFontBoardViewHolder }.itemView.performClick()
            assertEquals(open, ue0.n().f())
            await { list.findViewHolderForAdapterPosition(1) as? CoolFontBoardViewHolder }.itemView.performClick()
            // Tapping the ended font must start CoolFontContentActivity and leave ue0.n().f() on
            // open.
            val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(CoolFontContentActivity::class.java.name, page.component!!.className)
            assertEquals(open, ue0.n().f())
        } finally {
            // lockedList is shared through LimitUnlockManager, so the entry is removed even when
            // an assertion fails, leaving other tests unaffected.
            LimitUnlockManager.lockedList.remove(expired)
        }
    }

    private fun findList(root: View): RecyclerView? {
        if (root is RecyclerView) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findList(root.getChildAt(i))?.let { return it }
        return null
    }

    private fun assertNoBannerOnShow() {
        ime.onStartInputView(EditorInfo(), false)
        // Twenty rounds of idling the main looper with 20 ms sleeps give pending work about 400 ms
        // to post a banner before extraLayout is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, input.findViewById<FrameLayout>(R.id.extraLayout)!!.childCount)
    }

    @Test
    fun aSubscriberGetsNoResourceBanner() {
        oh5.q(true)
        assertNoBannerOnShow()
    }

    @Test
    fun theAppsOwnFieldsGetNoResourceBanner() {
        // The editor info gets the IME's own package name, which makes the field count as one of
        // the app's own fields.
        ReflectionHelpers.setField(ime, "mInputEditorInfo", EditorInfo().apply { packageName = ime.packageName })
        assertNoBannerOnShow()
    }

    @Test
    fun theResourceBannerShowsOncePerTimeWindow() {
        val banner = input.findViewById<FrameLayout>(R.id.extraLayout)!!
        ime.onStartInputView(EditorInfo(), false)
        // Closing the first banner must empty extraLayout, and the next input view shown must not
        // bring a banner back.
        await { banner.findViewById<View>(R.id.bannerCloseIV) }.performClick()
        assertEquals(0, banner.childCount)
        assertNoBannerOnShow()
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
