/*
 * Drives the keyboard theme maker under Robolectric against a content server shared by all its
 * tests, with one test per resource tab: background 0, button 1, font 2, effect 3 and sound 4.
 * Each tab's list lives in a fragment tagged "diy_res_" plus the tab index, and the preview
 * fragment "diy_preview" shows strips of the same resources. saveAndApply waits for the maker to
 * finish and checks that the saved theme became current and first in the custom list. Maker state
 * is read through ViewModelProvider with the factory a86.a returns.
 */
package com.quaberia.diy.theme.create

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.font.Font
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.CustomTheme
import com.chartboost.heliumsdk.impl.DeviceSettings
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.ThemeStorage
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.bi0
import com.bralerix.handwriting.other.FontOtherActivity
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.t63
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.quaberia.diy.theme.preview.PreviewFragment
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.bg.BackgroundAdapter
import com.quaberia.diy.theme.res.bg.BackgroundViewModel
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.button.DiyButtonAdapter
import com.quaberia.diy.theme.res.effect.DiyEffectAdapter
import com.quaberia.diy.theme.res.effect.DiyEffectViewModel
import com.quaberia.diy.theme.res.font.DiyFontAdapter
import com.quaberia.diy.theme.res.sound.DiySoundAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import java.time.Duration
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateThemeActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(): CreateThemeActivity {
        // ke.b().e gets the application context before each maker is built.
        ke.b().e(context)
        // visible() attaches the activity window, so its views can lay out and take clicks.
        return Robolectric.buildActivity(CreateThemeActivity::class.java, bi0.b(context, TrackSpec())).setup().visible().get()
    }

    private fun CreateThemeActivity.resList(type: Int): RecyclerView {
        val list = (supportFragmentManager.findFragmentByTag("diy_res_$type") as DiyResBaseFragment).binding.recyclerList
        // A fixed 1080 × 1200 layout makes the list create the view holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1200)
        return list
    }

    /**
     * The default is the maker's Save button; the locked-background test passes the unlock sheet's
     * apply button instead.
     */
    private fun CreateThemeActivity.saveAndApply(save: View = binding.tvSave): CustomTheme {
        save.performClick()
        // Each round idles the main looper for 500 ms, so delayed save work can run before
        // isFinishing is checked again.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); isFinishing.takeIf { it } }
        val theme = ThemeManager.getInstance().getCurrentTheme(context) as CustomTheme
        // New custom themes go to the front of the list, as ThemeManagerTest checks, so the saved
        // theme must be first.
        assertEquals(theme, ThemeManager.getInstance().customThemes.first())
        return theme
    }

    /**
     * The background is read from filesDir/custom_theme/<theme name>/background.jpg.
     */
    private fun backgroundOf(theme: CustomTheme) =
        BitmapFactory.decodeFile(File(File(File(context.filesDir, "custom_theme"), theme.name), "background.jpg").path)

    /** The first server background is picked on its own once the list arrives. */
    private fun awaitFirstServerBackground(adapter: BackgroundAdapter) =
        await { adapter.getSelectBackgroundItem()?.takeIf { it.key == "bg_pink" && !it.hasLoading && it.imageLocalUri.isNotEmpty() } }

    @Test
    fun croppedGalleryBackgroundIsSavedAsACustomThemeAndApplied() {
        val activity = open()
        val cropped = File(context.cacheDir, "cropped.png")
        // A 40 × 30 PNG answers both the gallery pick and the crop, so a width of 40 later proves
        // that this image was used.
        cropped.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val list = activity.resList(0)
        awaitFirstServerBackground(list.adapter as BackgroundAdapter)
        // Position 1 is the action item that opens the gallery, not a background.
        assertEquals(BackgroundAdapter.VIEW_TYPE_ACTION, list.adapter!!.getItemViewType(1))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Robolectric does not deliver activity results by itself, so each started request is
        // answered with receiveResult.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        // A picked image goes on to the crop activity before it is used.
        assertEquals(ImageCropActivity::class.java.name, crop.intent.component?.className)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
        await { ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java].imageBitmap?.takeIf { it.width == 40 } }
        // Using an image of one's own clears the server background selection.
        assertNull((list.adapter as BackgroundAdapter).getSelectBackgroundItem())
        assertEquals(40, backgroundOf(activity.saveAndApply()).width)
    }

    /** A locked server background is kept only once a rewarded ad has unlocked it: Save opens the unlock sheet, whose apply saves. */
    @Test
    fun lockedServerBackgroundIsSavedOnceUnlockedByARewardedAd() {
        // Ads are started, and their init is awaited, before the maker opens.
        var adsReady = false
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(context)
        await { adsReady.takeIf { it } }
        val activity = open()
        val list = activity.resList(0)
        val adapter = list.adapter as BackgroundAdapter
        awaitFirstServerBackground(adapter)
        // The position of bg_sky is looked up in the view model's list rather than assumed.
        val sky = ViewModelProvider(activity, a86.a(activity))[BackgroundViewModel::class.java].backgrounds.value!!
            .indexOfFirst { (it as? DiyBackgroundItem)?.key == "bg_sky" }
        list.findViewHolderForAdapterPosition(sky)!!.itemView.performClick()
        val picked = await { adapter.getSelectBackgroundItem()?.takeIf { it.key == "bg_sky" && !it.hasLoading } }
        val downloaded = BitmapFactory.decodeFile(Uri.parse(picked.imageLocalUri).path)
        // The view model's bitmap must match the downloaded file pixel for pixel (sameAs) before
        // saving.
        await { ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java].imageBitmap?.takeIf { it.sameAs(downloaded) } }

        activity.binding.tvSave.performClick()
        val sheet = await { activity.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull()?.view }
        // Save on a locked background opens the unlock sheet and leaves the maker open.
        assertFalse(activity.isFinishing)
        val before = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btnUnlockAd)!!.performClick()
        // The dialog shown before the ad click is kept, so the wait can tell a newly shown dialog
        // from it; that new dialog is then dismissed.
        await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }.dismiss()
        val apply = await { sheet.findViewById<View>(R.id.btnApply)!!.takeIf { it.visibility == View.VISIBLE } }
        // After the unlock, t63.r() lists exactly "bg_sky".
        assertEquals(listOf("bg_sky"), runBlocking { t63.r() })
        val saved = backgroundOf(activity.saveAndApply(apply))
        assertEquals(downloaded.width, saved.width)
        val expected = downloaded.getPixel(32, 32)
        val actual = saved.getPixel(32, 32)
        // Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB pixel, and each may
        // differ by at most 7. An expected red of 200 passes against 195 but fails against 192,
        // which allows for re-encoding into the saved background.jpg. Alpha is not compared.
        for (shift in intArrayOf(0, 8, 16)) assertTrue(abs((expected shr shift and 0xff) - (actual shr shift and 0xff)) < 8)
    }

    @Test
    fun effectIsSelectedOnlyOnceItsPackageIsDownloadedAndUnpacked() {
        val activity = open()
        activity.binding.tabRes.getTabAt(3)!!.select()
        // The theme object is taken once and read later, so the checks see the changes the maker
        // makes to it.
        val theme = ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java].getCustomTheme2()
        val list = activity.resList(3)
        val adapter = list.adapter as DiyEffectAdapter
        // The three effects sit at positions 0 (NotEffect), 1 (fx_stars) and 2 (fx_gone).
        await { adapter.itemCount.takeIf { it == 3 } }
        val tabIcon = activity.binding.tabRes.getTabAt(3)!!
        // This is the tab icon before any download; a different icon object later shows that the
        // tab was updated.
        val block = tabIcon.icon!!
        val effects = File(context.filesDir, "diy_effect")

        // A package the server does not have: nothing is unpacked and "no effect" stays picked.
        // (a quick download may end before the click returns, so results are awaited, not loading marks)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // downloadItems reports the key paired with false for a failed download.
        assertEquals("fx_gone" to false, await { ViewModelProvider(activity, a86.a(activity))[DiyEffectViewModel::class.java].downloadItems.value })
        assertTrue(adapter.list.none { it.isLoading })
        assertEquals("NotEffect", adapter.getSelectButtonItem()?.name)
        assertNull(theme.buttonEffect)
        assertFalse(File(effects, "fx_gone").exists())

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { adapter.getSelectButtonItem()?.takeIf { it.key == "fx_stars" } }
        assertEquals("fx_stars", theme.buttonEffect)
        await { tabIcon.icon?.takeIf { it !== block } }
        // A successful download is unpacked into a folder named after the key, and its zip is
        // deleted.
        assertTrue(File(File(effects, "fx_stars"), "effect.png").isFile)
        assertFalse(File(effects, "fx_stars.zip").exists())
    }

    @Test
    fun effectPickedInThePreviewStripIsDownloadedAndSelectedInTheTabToo() {
        val activity = open()
        activity.binding.tabRes.getTabAt(3)!!.select()
        val theme = ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java].getCustomTheme2()
        val tab = activity.resList(3).adapter as DiyEffectAdapter
        await { tab.itemCount.takeIf { it == 3 } }
        activity.binding.ivPreview.performClick()
        val strip = (activity.supportFragmentManager.findFragmentByTag("diy_preview") as PreviewFragment).binding.rvRes
        // first() lays the strip out at exactly 1080 × 200 and returns its first visible position;
        // calling it again after a change rebinds the cells.
        fun first(): Int {
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 1080, 200)
            return (strip.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        // Returns the visibility of the view with the given id in the cell at a strip position.
        fun cell(position: Int, id: Int) = strip.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.visibility
        // The endless strip starts mid-way on the selected "no effect".
        val start = first()
        // The strip repeats the three effects, so a position mod 3 names its effect in tab order:
        // 0 is NotEffect, 1 is fx_stars and 2 is fx_gone.
        assertTrue(start > 1000 && start % 3 == 0)
        assertEquals(View.VISIBLE, cell(start, R.id.ivSelected))

        // start + 1 is fx_stars in the same repetition.
        strip.findViewHolderForAdapterPosition(start + 1)!!.itemView.performClick()
        await { tab.getSelectButtonItem()?.takeIf { it.key == "fx_stars" } }
        assertEquals("fx_stars", theme.buttonEffect)
        first()
        assertEquals(View.VISIBLE, cell(start + 1, R.id.ivSelected))
        // Once the download has ended, the cell's loading bar is hidden and the selection mark has
        // moved off start.
        assertEquals(View.GONE, cell(start + 1, R.id.loadingBar))
        assertEquals(View.GONE, cell(start, R.id.ivSelected))

        // Shown again, the strip starts on the selected effect.
        activity.onBack()
        activity.binding.ivPreview.performClick()
        // When reopened, the strip starts on a position where mod 3 is 1, which is fx_stars.
        assertEquals(1, first() % 3)
    }

    @Test
    fun serverButtonIsDownloadedBeforeItBecomesTheKeyStyle() {
        val activity = open()
        activity.binding.tabRes.getTabAt(1)!!.select()
        val theme = ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java].getCustomTheme2()
        val list = activity.resList(1)
        val adapter = list.adapter as DiyButtonAdapter
        await { adapter.itemCount.takeIf { it == 3 } }
        // Before any pick, the default button "normal" is selected.
        assertEquals("normal", adapter.selectButtonItem?.key)

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        await { adapter.selectButtonItem?.takeIf { it.key == "btn_round" } }
        // The downloaded button image must exist on disk before buttonStyle names it.
        assertTrue(File(adapter.list[2].buttonInfo!!.imagePath).isFile)
        assertEquals("btn_round", theme.buttonStyle)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Position 0 returns the theme to its default button style.
        assertTrue(theme.hasDefaultButtonStyle())
    }

    @Test
    fun lockedFontPickedInTheFontTabIsUnlockedFirstThenDrawsThePreviewKeysAndIsSaved() {
        val activity = open()
        activity.binding.tabRes.getTabAt(2)!!.select()
        val list = activity.resList(2)
        val adapter = list.adapter as DiyFontAdapter
        // The list has one entry more than Font.FONTS: position 0 comes first and is selected by
        // default, with no typeface in the preview.
        await { adapter.itemCount.takeIf { it == Font.FONTS.size + 1 } }
        assertTrue(adapter.list[0].isSelect)
        activity.binding.ivPreview.performClick()
        val preview = activity.supportFragmentManager.findFragmentByTag("diy_preview") as PreviewFragment
        assertNull(preview.binding.kbLayout.textTypeface)
        activity.onBack()

        // A locked font opens its unlock page, and is picked once it is used there (as VIP).
        val galaxy = Font.FONTS.indexOf("GalaxyTextStd") + 1
        // galaxy is the FONTS index plus one, which skips position 0.
        list.findViewHolderForAdapterPosition(galaxy)!!.itemView.performClick()
        val unlock = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FontOtherActivity::class.java.name, unlock.intent.component?.className)
        // A locked font opens FontOtherActivity for a result and stays unselected until that
        // result arrives.
        assertFalse(adapter.list[galaxy].isSelect)
        oh5.q(true)
        val page = Robolectric.buildActivity(FontOtherActivity::class.java, unlock.intent).setup().get()
        val use = await { page.findViewById<TextView>(R.id.tvAction)!!.takeIf { it.text == context.getString(R.string.font_other_use) } }
        use.performClick()
        await { page.takeIf { it.isFinishing } }
        // The unlock page's result code is passed back with receiveResult, as with the background
        // pick.
        shadowOf(activity).receiveResult(unlock.intent, shadowOf(page).resultCode, null)
        assertTrue(adapter.list[galaxy].isSelect)
        assertFalse(adapter.list[0].isSelect)
        assertNotNull(preview.binding.kbLayout.textTypeface)
        // The preview keys now draw with a typeface that is set and is not Typeface.DEFAULT.
        assertNotEquals(Typeface.DEFAULT, preview.binding.kbLayout.textTypeface)

        activity.saveAndApply()
        // The saved theme data names the font by its entry in Font.FONTS.
        assertEquals("GalaxyTextStd", ThemeStorage.loadCustomThemes().first().themeData.fontStyle)
    }

    /** A server sound picked in the sound tab is fetched, then shows picked in the preview's sound strip and is the saved theme's key sound. */
    @Test
    fun soundPickedInTheSoundTabReachesThePreviewStripAndTheSavedTheme() {
        val activity = open()
        activity.binding.tabRes.getTabAt(4)!!.select()
        val list = activity.resList(4)
        val adapter = list.adapter as DiySoundAdapter
        await { adapter.itemCount.takeIf { it == 3 } }
        // Position 0 is selected before any pick.
        assertTrue(adapter.list[0].sound.isSelect)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        await { adapter.list[2].sound.takeIf { it.isSelect } }
        assertFalse(adapter.list[0].sound.isSelect)
        // The fetched sound's file path is kept in pkgName, and that file must hold more than 44
        // bytes.
        assertTrue(File(adapter.list[2].sound.pkgName).length() > 44)

        activity.binding.ivPreview.performClick()
        val preview = activity.supportFragmentManager.findFragmentByTag("diy_preview") as PreviewFragment
        assertEquals(View.VISIBLE, preview.binding.diySoundLayout.visibility)
        val strip = preview.binding.rvRes
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 200)
        val first = (strip.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // As with effects, the strip repeats the three sounds, so its first visible position is
        // the picked position 2 modulo 3.
        assertEquals(2, first % 3)
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<View>(R.id.ivSelected)!!.visibility)
        activity.onBack()

        activity.saveAndApply()
        assertEquals("snd_bubble", ThemeStorage.loadCustomThemes().first().themeData.sound.name)
        // After saving, DeviceSettings also reports snd_bubble as the sound package.
        assertEquals("snd_bubble", DeviceSettings.getSoundPackageName(context, ""))
    }

    /** A sound picked after a server sound was fetched stays picked when the maker is recreated, and is the one saved. */
    @Test
    fun soundPickedAfterAFetchedSoundStaysPickedWhenTheMakerIsRecreated() {
        ke.b().e(context)
        // The controller is kept so the activity can be recreated.
        val controller = Robolectric.buildActivity(CreateThemeActivity::class.java, bi0.b(context, TrackSpec())).setup().visible()
        controller.get().binding.tabRes.getTabAt(4)!!.select()
        val list = controller.get().resList(4)
        val adapter = list.adapter as DiySoundAdapter
        await { adapter.itemCount.takeIf { it == 3 } }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        await { adapter.list[2].sound.takeIf { it.isSelect } }
        // Going back to position 0 after the fetch is the case that recreation must keep.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(adapter.list[0].sound.isSelect)

        val activity = controller.recreate().get()
        val sounds = activity.resList(4).adapter as DiySoundAdapter
        await { sounds.itemCount.takeIf { it == 3 } }
        // After recreation, the new list still selects position 0, not the fetched sound.
        assertTrue(sounds.list[0].sound.isSelect)
        assertFalse(sounds.list[2].sound.isSelect)
        activity.saveAndApply()
        // Position 0 saves no sound, so the stored sound is null.
        assertNull(ThemeStorage.loadCustomThemes().first().themeData.sound)
    }

    companion object {
        /**
         * One content server serves all tests of this class through the static rule.
         */
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
