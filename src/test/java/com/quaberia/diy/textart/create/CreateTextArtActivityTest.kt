package com.quaberia.diy.textart.create

import android.os.Looper
import android.widget.TextView
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.s11
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateTextArtActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(key: String): CreateTextArtActivity {
        val intent = if (key.isEmpty()) qh0.d(context, qh0.b("")) else CreateTextArtActivity.createIntent(context, key, qh0.a("my_textart", "my_textart"))
        return Robolectric.buildActivity(CreateTextArtActivity::class.java, intent).setup().get()
    }

    private fun CreateTextArtActivity.saveAndWait() {
        binding.tvSave.performClick()
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); isFinishing.takeIf { it } }
    }

    @Test
    fun paintedCellsAreSavedAndAnEditKeepsTheRestOfTheGrid() {
        ke.b().e(context)
        val editor = open("")
        await { editor.binding.rvLetters.adapter?.itemCount?.takeIf { it == 64 } }
        (editor.binding.llOptions.getChildAt(1) as TextView).performClick()
        editor.onItemClicked(0)
        editor.onItemDragged(9)
        editor.saveAndWait()
        val saved = runBlocking { s11.t() }.single()
        assertEquals("❤⬜⬜⬜⬜⬜⬜⬜\n⬜❤", saved.content.substring(0, 11))

        val again = open(saved.key)
        await { again.binding.rvLetters.adapter?.itemCount?.takeIf { it == 64 } }
        again.binding.tvEraser.performClick()
        again.onItemClicked(0)
        again.saveAndWait()
        assertEquals("⬜⬜⬜⬜⬜⬜⬜⬜\n⬜❤", runBlocking { s11.t() }.single().content.substring(0, 11))
    }
}
