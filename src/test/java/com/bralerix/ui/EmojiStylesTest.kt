/*
 * Robolectric tests of emoji styles across the online list, the management page reached from
 * settings, and the style store behind c81.b(). Apps are installed or removed through the shadow
 * package manager. Known styles are passed to c81.b().d as type-3 Emoji entries whose key and
 * package name are the same. The applied style is read as r25.f<r35>(o25.SERVICE_SETTING).l() and
 * compared with package names. A class-wide ContentServerRule serves the online styles, and each
 * test first calls ke.b().e with the application. Lists are read by laying the RecyclerView out at
 * a fixed size and taking the view holders of its attached children.
 */
package com.bralerix.ui

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.ui.adapter.holder.EmojiManagementViewHolder
import com.bralerix.ui.adapter.holder.EmojiOnlineViewHolder
import com.chartboost.heliumsdk.impl.c81
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35
import com.chartboost.heliumsdk.impl.ke
import com.bralerix.model.app.Emoji
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmojiStylesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up again on every access, so each check reads the value as it is at that moment.
     */
    private val settings get() = r25.f<r35>(o25.SERVICE_SETTING)

    @Before
    fun setUp() {
        ke.b().e(app)
    }

    private fun install(pkg: String) {
        // Registers the package with an ApplicationInfo of the same name, so the package manager
        // reports it as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
    }

    /**
     * Makes LatinIME from this package the only enabled input method and the secure default one,
     * which the tap test needs before a style applies.
     */
    private fun keyboardChosen() {
        val keyboard = InputMethodInfo(app.packageName, LatinIME::class.java.name, "keyboard", null)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(keyboard))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)
    }

    /**
     * Removing the item animator lets adapter changes land without pending animations, and idling
     * the main looper runs posted work before an exact 1080 by 1920 measure and layout.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        itemAnimator = null
        shadowOf(Looper.getMainLooper()).idle()
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Returns holders of the attached children in child order, so only rows that fit in the
     * 1920-pixel height are included.
     */
    private fun RecyclerView.holders(): List<RecyclerView.ViewHolder> =
        laidOut().let { (0 until childCount).map { i -> getChildViewHolder(getChildAt(i)) } }

    /**
     * Each package becomes a type-3 Emoji whose key, package name and name are all that package
     * string.
     */
    private fun known(vararg pkgs: String) = c81.b().d(pkgs.map { p -> Emoji().apply { key = p; pkgName = p; type = 3; name = p } })

    /** The online list shows the server's styles; an installed one applies from its button, another is offered on Google Play. */
    @Test
    fun onlineStyleIsAppliedFromTheList() {
        // Only Pop is installed, so Ink shows as not installed.
        install("com.example.emoji.pop")
        val activity = Robolectric.buildActivity(EmojiOnlineActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Polls at most 300 times, sleeping 20 ms only while the adapter is still empty, which
        // bounds the wait for the server's styles to about six seconds of sleep.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) return@repeat
            Thread.sleep(20)
        }
        // The server supplies two styles, Pop first.
        val rows = list.holders().map { it as EmojiOnlineViewHolder }
        assertEquals(2, rows.size)
        assertEquals("Pop", rows[0].itemView.findViewById<TextView>(R.id.text_title)!!.text.toString())

        // Pop is installed, so its button applies it and the setting now holds its package name.
        rows[0].buttonAction.performClick()
        assertEquals("com.example.emoji.pop", settings.l())
        // Holders are taken again because applying rebinds the list; the applied row's button
        // reads Applied and is disabled.
        val applied = list.holders()[0] as EmojiOnlineViewHolder
        assertEquals(app.getString(R.string.theme_applied), applied.buttonAction.text.toString())
        assertFalse(applied.buttonAction.isEnabled)

        (list.holders()[1] as EmojiOnlineViewHolder).buttonAction.performClick()
        assertEquals("market://details?id=com.example.emoji.ink", shadowOf(activity).nextStartedActivity.dataString)

        (list.holders()[1] as EmojiOnlineViewHolder).container.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(EmojiContentActivity::class.java.name, page.component!!.className)
        assertEquals("Ink", page.getParcelableExtra<Emoji>("key_emoji")!!.name)
    }

    /** From the settings' emoji styles row: in edit mode a downloaded style's remove button uninstalls its app; back on the page the style is gone. */
    @Test
    fun downloadedStyleIsDeletedInManagement() {
        install("com.example.emoji.pop")
        known("com.example.emoji.pop")
        val settingsPage = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        (settingsPage.supportFragmentManager.findFragmentById(R.id.settingsContainer) as PreferenceFragmentCompat)
            .findPreference<Preference>("emoji_styles")!!.performClick()
        // The emoji_styles preference click starts EmojiManagementActivity; the activity is then
        // built from that same intent.
        val open = shadowOf(settingsPage).nextStartedActivity
        assertEquals(EmojiManagementActivity::class.java.name, open.component!!.className)
        val controller = Robolectric.buildActivity(EmojiManagementActivity::class.java, open).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Four attached children in all, of which only EmojiManagementViewHolder rows are checked
        // below.
        assertEquals(4, list.holders().size)
        // Before any tap, the second style row carries the selected marker.
        assertEquals(View.VISIBLE, list.holders().filterIsInstance<EmojiManagementViewHolder>()[1].selected.visibility)
        activity.findViewById<View>(R.id.tv_edit)!!.performClick()
        // After tv_edit, the first style row offers its remove button, while the second has no
        // button and hides its selected marker.
        val downloaded = list.holders().filterIsInstance<EmojiManagementViewHolder>()
        assertEquals(View.VISIBLE, downloaded[0].buttonAction.visibility)
        assertEquals(View.GONE, downloaded[1].buttonAction.visibility)
        assertEquals(View.GONE, downloaded[1].selected.visibility)

        downloaded[0].buttonAction.performClick()
        // Removing a style starts an ACTION_DELETE intent for its package instead of deleting
        // anything directly.
        val uninstall = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.example.emoji.pop", uninstall.dataString)

        // The package is removed by the test to stand for the finished uninstall, and the pause
        // and resume make the page show the list without Pop.
        shadowOf(app.packageManager).removePackage("com.example.emoji.pop")
        controller.pause().resume()
        assertEquals(2, list.holders().size)
    }

    /** A tap applies a style once the keyboard is chosen; before that it leads to the keyboard settings. */
    @Test
    fun tapAppliesOnlyOnceTheKeyboardIsChosen() {
        install("com.example.emoji.pop")
        known("com.example.emoji.pop")
        val activity = Robolectric.buildActivity(EmojiManagementActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // With no keyboard chosen, the tap starts the input method settings through the
        // application, and the setting stays at r35.EMOJI_STYLE_SYSTEM.
        list.holders().filterIsInstance<EmojiManagementViewHolder>()[0].itemView.performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(r35.EMOJI_STYLE_SYSTEM, settings.l())

        keyboardChosen()
        // After keyboardChosen the same tap applies Pop, and the selected marker moves to its row.
        list.holders().filterIsInstance<EmojiManagementViewHolder>()[0].itemView.performClick()
        assertEquals("com.example.emoji.pop", settings.l())
        val rows = list.holders().filterIsInstance<EmojiManagementViewHolder>()
        assertEquals(View.VISIBLE, rows[0].selected.visibility)
        assertEquals(View.GONE, rows[1].selected.visibility)
    }

    /** Only the online styles whose emoji app is installed count as downloaded. */
    @Test
    fun onlyInstalledOnlineStylesAreDownloaded() {
        install("com.example.emoji.pop")
        // Both Pop and Ink are known, but only Pop is installed.
        known("com.example.emoji.pop", "com.example.emoji.ink")
        // c81.b().c() yields Pop alone, and every style from c81.b().a() has type 1.
        assertEquals(listOf("com.example.emoji.pop"), c81.b().c().map { it.pkgName })
        assertNull(c81.b().c().firstOrNull { it.pkgName == "com.example.emoji.ink" })
        assertTrue(c81.b().a().all { it.type == 1 })
    }

    /**
     * A ClassRule, so one content server serves every test in the class.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
