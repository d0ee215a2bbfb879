/*
 * End-to-end Robolectric tests of the icon-pack detail page against a local ContentServer. setUp
 * starts the server, points "app.backend_url" at it, calls ke.b().e(app) and starts AdManager,
 * then blocks until its init listener fires. tearDown stops the server and clears the property.
 * openPack follows the real path from the icon list into IconsDetailActivity, row waits for a
 * bound list row, and watchAd clicks an unlock button and closes the dialog it opens.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.dialog.AppSelectDialogFragment
import com.bralerix.app.main.keyboard.unlock.BatchUnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.bralerix.app.ui.icon.IconListFragment
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.kk.shortcut.ShortcutManager
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IconPackDetailTest {
    /**
     * Each test gets a fresh server in setUp, so the field is lateinit.
     */
    private lateinit var server: ContentServer
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(app)
        var adsReady = false
        // The listener is added before start, so it is already in place however soon
        // initialization completes.
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(app)
        // takeIf turns false into null, the form every await block here uses for "not ready yet".
        await { adsReady.takeIf { it } }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /** Opens the pack at [position] of the theme tab's icon page; gives the detail page's icon list. */
    private fun openPack(position: Int): Pair<FragmentActivity, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so the list's views inflate with it.
        host.setTheme(R.style.AppTheme)
        val list = IconListFragment.newInstance("icon_page")
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val packs = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits until the card at position has been bound from the server's data; its content view
        // is what gets clicked.
        val card = await { packs.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.content) }
        // Lets main-looper work that is delayed up to a second run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        card.performClick()
        // The click is only recorded by Robolectric, so the detail activity is built from that
        // intent to receive its extras.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(IconsDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(IconsDetailActivity::class.java, intent).setup().get()
        val icons = detail.findViewById<RecyclerView>(R.id.iconsRV)!!
        // Waits until the detail list holds at least one icon.
        await { icons.adapter?.itemCount?.takeIf { it > 0 } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return detail to icons
    }

    /**
     * The holder is null until that position is laid out, so the lookup is retried through await.
     */
    private fun row(icons: RecyclerView, position: Int): View = await { icons.findViewHolderForAdapterPosition(position)?.itemView }

    /** Plays the rewarded ad the sheet's unlock button asks for, to its close. */
    private fun watchAd(unlockButton: View) {
        // The previous latest dialog is remembered, so only a newly shown one is accepted as the
        // ad.
        val before = ShadowDialog.getLatestDialog()
        unlockButton.performClick()
        val ad = await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }
        // Closing the ad's dialog, then idling, runs the close callbacks before the caller checks
        // the unlock.
        ad.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A locked icon of the pack opened from the icon list is unlocked by one rewarded ad and kept unlocked. */
    @Test
    fun packOpenedFromIconListUnlocksAnIconByRewardedAd() {
        val (detail, icons) = openPack(0)
        val camera = row(icons, 1)
        val action = camera.findViewById<TextView>(R.id.tvAction)!!
        // A locked icon shows the unlock label; once unlocked, the same view shows install.
        assertEquals(app.getString(R.string.keyboards_unlock), action.text.toString())

        action.performClick()
        // single() fails unless exactly one IconsDetailFragment is attached.
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<IconsDetailFragment>().single()
        // The unlock sheet is a child of the detail fragment and is awaited until its view exists.
        val sheet = await { fragment.childFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull()?.view }
        watchAd(sheet.findViewById(R.id.btnUnlockAd)!!)

        // The row is fetched again, since rebinding after the unlock may give a new view.
        assertEquals(app.getString(R.string.install), row(icons, 1).findViewById<TextView>(R.id.tvAction)!!.text.toString())
        assertTrue(cf5.a("icon_unlocked_ir_camera", false))
    }

    private fun installMailApp() {
        // Registers an activity with a MAIN/LAUNCHER filter so package-manager queries for
        // launchable apps return it.
        val mail = ComponentName("com.example.mail", "com.example.mail.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** An icon whose app is not on the phone gets the app the user picks from the installed ones. */
    @Test
    fun iconWithoutItsAppTakesThePickedApp() {
        installMailApp()
        val (detail, icons) = openPack(1)
        val music = row(icons, 1)
        // Row 1 of pack 1 is "if_music", whose app is not installed, so it shows the select-app
        // label.
        assertEquals(app.getString(R.string.select_app), music.findViewById<TextView>(R.id.tvApp)!!.text.toString())

        music.findViewById<View>(R.id.llApp)!!.performClick()
        val dialog = await { detail.supportFragmentManager.fragments.filterIsInstance<AppSelectDialogFragment>().firstOrNull()?.view }
        val apps = dialog.findViewById<RecyclerView>(R.id.appsRV)!!
        // The first entry in the picker is taken, and the assertions below expect it to be the
        // mail app.
        await { apps.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Reads the adapter's model as well as the view, to check that the picked app was stored
        // on the icon.
        val icon = (icons.adapter as IconsAdapter).currentList[1] as Icon
        assertEquals("if_music", icon.key)
        assertEquals("com.example.mail", icon.appInfo!!.activityInfo.packageName)
        assertEquals(icon.appInfo!!.appName, row(icons, 1).findViewById<TextView>(R.id.tvApp)!!.text.toString())
    }

    /** Two selected icons are unlocked one ad each; apply installs only the icon whose app is on the phone. */
    @Test
    fun batchUnlockThenApplyInstallsIconsWithAnApp() {
        installMailApp()
        val (detail, icons) = openPack(1)
        val batch = detail.findViewById<TextView>(R.id.batchUnlockTV)!!
        assertEquals(View.VISIBLE, batch.visibility)
        // The batch button is visible but disabled until icons are selected.
        assertFalse(batch.isEnabled)

        row(icons, 0).findViewById<CheckBox>(R.id.cbSelect)!!.performClick()
        row(icons, 1).findViewById<CheckBox>(R.id.cbSelect)!!.performClick()
        // With two icons checked, the label is formatted with a count of 2.
        assertEquals(app.getString(R.string.batch_unlock_icon, 2), batch.text.toString())
        batch.performClick()
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<IconsDetailFragment>().single()
        val sheet = await { fragment.childFragmentManager.fragments.filterIsInstance<BatchUnlockBottomSheetFragment>().firstOrNull()?.view }
        val apply = sheet.findViewById<View>(R.id.btnApply)!!
        watchAd(sheet.findViewById(R.id.btnUnlockAd)!!)
        // One ad unlocks one icon, so apply stays hidden after the first ad and shows after the
        // second.
        assertEquals(View.GONE, apply.visibility)
        watchAd(sheet.findViewById(R.id.btnUnlockAd)!!)
        assertEquals(View.VISIBLE, apply.visibility)

        val unlocked = (0..1).map { (icons.adapter as IconsAdapter).currentList[it] as Icon }
        assertTrue(unlocked.all { it.unlocked })
        // Both icons are unlocked, but only "if_mail" has an installed app.
        apply.performClick()
        val mailIcon = unlocked.first { it.key == "if_mail" }
        // That shortcut is awaited, while "if_music" keeps a null appInfo and no shortcut is
        // expected for it.
        val id = ShortcutManager.getShortcutId("com.example.mail", mailIcon.appInfo!!.appName, mailIcon.url)
        await { ShortcutManager.isShortcutInstalled(app, id).takeIf { it } }
        assertEquals(null, unlocked.first { it.key == "if_music" }.appInfo)
    }
}
