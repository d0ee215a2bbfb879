/*
 * Takes the story editor through a full edit: pick a picture, add text in a chosen font, add a
 * sticker and save. Native graphics mode makes the PNG drawn here a real image, and the content
 * server is started for each test. The test answers the editor's gallery request with a file URI,
 * then follows the layers of storyRecord in the activity's InsStoryEditViewModel as text and
 * sticker are added. The report spec built from that record must name the sticker and the font,
 * and Save must start InsStoryUnlockActivity with a non-empty file.
 */
package com.bralerix.app.ui.ins.story

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.bralerix.app.ui.ins.story.edit.InsStoryEditActivity
import com.bralerix.app.ui.ins.story.unlock.InsStoryUnlockActivity
import com.bralerix.app.ui.ins.story.edit.InsStoryEditViewModel
import com.bralerix.app.ui.ins.story.edit.font.InsStoryFontFragment
import com.bralerix.app.ui.ins.story.edit.sticker.InsStoryStickerViewModel
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.fm5
import com.chartboost.heliumsdk.impl.jf5
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsStoryEditTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /**
     * Exact measure spec of the given size, used to lay out the whole window at 1080 by 1920.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** A gallery picture gets a typed text in a picked font and a sticker; Save hands back the story file. */
    @Test
    fun textInPickedFontAndStickerAreSavedIntoStory() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        val picture = File(app.cacheDir, "gallery.png")
        // A solid blue 40 by 80 PNG in cacheDir, handed back as the gallery pick.
        picture.outputStream().use {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = Robolectric.buildActivity(InsStoryEditActivity::class.java, InsStoryEditActivity.createIntent(app)).setup().get()
        // The editor asks for a picture on start; the test waits for that request and answers it
        // with RESULT_OK and the file's URI.
        val gallery = await { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(picture)))
        // A provider on the activity returns the view model instances the activity itself uses, so
        // their state can be read here.
        val provider = ViewModelProvider(activity)
        // Waits until the record holds at least one layer after the picture is returned.
        val record = await { provider[InsStoryEditViewModel::class.java].storyRecord.value?.takeIf { it.layers.isNotEmpty() } }

        activity.findViewById<TextView>(R.id.tvText)!!.performClick()
        // The tap on tvText must add a layer of this type; the font fragment below edits that same
        // layer.
        val text = await { record.layers.filterIsInstance<fm5>().firstOrNull() }
        val font = activity.supportFragmentManager.fragments.filterIsInstance<InsStoryFontFragment>().single()
        // Feeds the font fragment an input state carrying Hello as its text.
        font.onInputStateChanged(jf5.c.b("Hello"))
        val root = activity.window.decorView
        // Each try measures and lays out the whole window before looking for the font list, and
        // stops once it has more than two rows.
        val fonts = await {
            root.measure(exactly(1080), exactly(1920)); root.layout(0, 0, 1080, 1920)
            font.view?.findViewById<RecyclerView>(R.id.rvFontList)?.takeIf { it.childCount > 2 } }
        // The third font row makes the text layer use Typeface.SERIF, and the report spec below
        // names it Serif.
        fonts.getChildAt(2).performClick()
        assertEquals("Hello", text.text)
        assertEquals(Typeface.SERIF, text.typeface)

        activity.findViewById<TextView>(R.id.tvSticker)!!.performClick()
        val stickers = provider[InsStoryStickerViewModel::class.java]
        val group = await { stickers.stickerGroupList.value?.firstOrNull() }
        // Picks the first sticker config of the first group.
        stickers.pickSticker(group.stickerContent!!.stickerConfigs!!.first(), group)
        // The sticker layer is taken as added only once its content is set.
        await { record.layers.filterIsInstance<ap>().firstOrNull { it.content != null } }
        val spec = InsTrackReporter.INSTANCE.buildStoryEditSpec(null, null, record)
        assertEquals("st_star", spec.getExtra("sticker_title"))
        assertEquals("Serif", spec.getExtra("font_title"))

        activity.findViewById<TextView>(R.id.tvSave)!!.performClick()
        // Only an intent with a component counts, so an intent without one does not end the wait.
        val finish = await { shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(InsStoryUnlockActivity::class.java.name, finish.component!!.className)
        // The intent's data path is the saved story file, and a length above zero shows something
        // was written there.
        assertTrue(File(finish.data!!.path!!).length() > 0)
    }
}
