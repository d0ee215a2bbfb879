package halloween.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GreetingsTest {

    private fun RecyclerView.row(position: Int): View = await {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun aGreetingOpenedFromTheListIsUnlockedThenCopiedAndListedUnderMyGreetings() {
        val browser = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        val list = browser.findViewById<RecyclerView>(R.id.rvFestival)!!
        val first = list.row(0)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ivDownload)!!.visibility)
        val text = first.findViewById<TextView>(R.id.tvContent)!!.text.toString()

        first.performClick()
        val intent = shadowOf(browser).nextStartedActivity
        val detail = Robolectric.buildActivity(GreetingDetailActivity::class.java, intent).setup().get()
        val action = detail.findViewById<TextView>(R.id.tvAction)!!
        assertEquals(text, detail.findViewById<TextView>(R.id.tvContent)!!.text.toString())
        assertEquals(detail.getString(R.string.greetings_unlock), action.text.toString())

        detail.unlockResource()
        await { action.text.toString().takeIf { it == detail.getString(R.string.greetings_copy) } }
        action.performClick()
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val mine = Robolectric.buildActivity(GreetingsManagementActivity::class.java).setup().get()
        val rows = mine.findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(text, rows.row(0).findViewById<TextView>(R.id.tvContent)!!.text.toString())
        mine.findViewById<View>(R.id.tvEdit)!!.performClick()
        rows.row(0).findViewById<View>(R.id.ivDel)!!.performClick()
        val empty = await { mine.findViewById<View>(R.id.includeEmpty)!!.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(PixelFormat.OPAQUE, empty.background!!.opacity) // covers the deleted row beneath

        val again = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, again.findViewById<RecyclerView>(R.id.rvFestival)!!.row(0).findViewById<View>(R.id.ivDownload)!!.visibility)
    }
}
