package halloween.ui

import android.widget.TextView
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.y32
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.viewmodel.FunFestivalListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GreetingsVipTest {

    @Test
    fun aSubscriberMayUseEveryGreetingWithoutUnlocking() {
        val category = runBlocking { y32.e() }.first()
        assertFalse(runBlocking { FunFestivalListViewModel().transform(category) }.any { it.isLocked })

        oh5.q(true)
        val items = runBlocking { FunFestivalListViewModel().transform(category) }
        assertTrue(items.all { it.isLocked })

        val detail = Robolectric.buildActivity(
            GreetingDetailActivity::class.java,
            GreetingDetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), items[0], "test")
        ).setup().get()
        assertEquals(detail.getString(R.string.greetings_copy), detail.findViewById<TextView>(R.id.tvAction)!!.text.toString())
    }
}
