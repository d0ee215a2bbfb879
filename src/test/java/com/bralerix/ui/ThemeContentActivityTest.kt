package com.bralerix.ui

import android.app.Application
import android.content.pm.PackageInfo
import androidx.core.view.isVisible
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.model.app.Item
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.kikatech.theme.PackThemeDownloader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeContentActivityTest {
    @get:Rule
    val contentServer = ContentServerRule()

    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    /** The first free or VIP theme of the content server's theme catalogue, as theme search and the keyboard menu get them. */
    private fun catalogueTheme(vip: Boolean) =
        runBlocking { DataSetRemoteDataSource.getRecommendThemes(0, 20) }!!.items!!.first { it.vip == vip }

    private fun open(theme: Theme): ThemeContentActivity {
        val intent = ThemeContentActivity.newIntentForTheme(RuntimeEnvironment.getApplication(), theme, "test")
        return Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get()
    }

    /** A free catalogue theme shows Download; the finished download opens the try-out keyboard with it and closes the page. */
    @Test
    fun freeThemeDownloadsThenOpensInTheTryoutKeyboard() {
        val activity = open(catalogueTheme(vip = false))
        val binding = activity.binding
        assertTrue(binding.tvThemeDownload.isVisible)
        assertFalse(binding.isPurchaseGroupVisible)

        binding.tvThemeDownload.performClick()
        assertTrue(binding.isProgressGroupVisible)
        assertFalse(binding.tvThemeDownload.isVisible)
        val next = await { shadowOf(activity).nextStartedActivity }
        assertEquals(TryoutKeyboardActivity::class.java.name, next.component!!.className)
        assertEquals("Blue", next.getStringExtra(TryoutKeyboardActivity.PACKAGE_NAME))
        assertTrue(activity.isFinishing)
    }

    /** A theme opened from an item (a name and a preview) downloads the theme's pack, not its preview picture. */
    @Test
    fun themeOpenedFromAnItemDownloadsItsPackNotItsPreview() {
        val theme = catalogueTheme(vip = false)
        val item = Item().apply { name = theme.name; image = theme.preview }
        val intent = ThemeContentActivity.newIntentForItem(RuntimeEnvironment.getApplication(), item, "test", 0)
        val activity = Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get()
        await { activity.binding.tvThemeDownload.takeIf { it.isVisible } }.performClick()
        await { shadowOf(activity).nextStartedActivity }
        val pack = PackThemeDownloader.file(activity, theme.name).readBytes()
        assertEquals("PK", String(pack, 0, 2))
    }

    /** A VIP catalogue theme is bought with its gem price: too few leaves it locked, enough takes its price and offers the download; a VIP theme without a price stays locked. */
    @Test
    fun vipThemeIsBoughtWithGemsOnlyWhenThereAreEnough() {
        cf5.f("gems_count", 20)
        val activity = open(catalogueTheme(vip = true))
        val binding = activity.binding
        assertTrue(binding.isPurchaseGroupVisible)
        assertEquals("30", binding.tvGemsPurchase.text.toString())
        assertEquals("20", binding.tvGemsCount.text.toString())

        binding.viewGemsPurchase.performClick()
        assertEquals("Not enough gems", ShadowToast.getTextOfLatestToast())
        assertTrue(binding.isPurchaseGroupVisible)

        cf5.f("gems_count", 45)
        binding.viewGemsPurchase.performClick()
        assertFalse(binding.isPurchaseGroupVisible)
        assertTrue(binding.tvThemeDownload.isVisible)
        assertEquals("15", binding.tvGemsCount.text.toString())

        val unpriced = open(Theme().apply { name = "pack_unpriced"; vip = true }).binding
        unpriced.viewGemsPurchase.performClick()
        assertTrue(unpriced.isPurchaseGroupVisible)
        assertEquals("15", unpriced.tvGemsCount.text.toString())
    }

    /** An app theme opened with its display key and its package, with the package installed, offers Apply and not the store. */
    @Test
    fun installedAppThemeOffersApplyNotTheStore() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.theme.red" })
        val intent = ThemeContentActivity.newIntentForPackage(app, "test", true, "kb_red", "com.theme.red", false)
        val binding = Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get().binding
        assertTrue(binding.tvThemeApply.isVisible)
        assertFalse(binding.isGpDownloadVisible)
    }
}
