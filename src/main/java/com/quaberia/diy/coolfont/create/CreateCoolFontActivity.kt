/*
 * Builds 26 single-line cells in a grid, each hinted with its plain letter, for the part chosen by
 * the intent. When the intent carries a key, the stored font is loaded with rz0.l on the lifecycle
 * scope and its letters fill the cells. Save collects the trimmed cell texts into that part, keeps
 * the other part and the font's key, name and lock, writes the font with rz0.p, returns the key as
 * the result and opens CoolFontCompleteActivity.
 */
package com.quaberia.diy.coolfont.create

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.GridLayout
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rz0
import com.chartboost.heliumsdk.impl.yc
import com.quaberia.diy.coolfont.complete.CoolFontCompleteActivity
import com.quaberia.diy.coolfont.model.create.CoolFontItemLetter
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import com.synovik.inputmethod.databinding.ActivityCreateCoolFontBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Write the 26 letters of one part (0 lower case, 1 upper case) of a DIY cool font, one cell per
 * letter; a cell left empty keeps the plain letter. Save stores the font and opens its result.
 */
class CreateCoolFontActivity : BindingActivity<ActivityCreateCoolFontBinding>() {

    /**
     * Null until the load finishes, and it stays null for an empty key or a font that is not
     * found; save reads whatever is here at that moment and, if it is null, starts from empty
     * letters and a new key.
     */
    private var font: DiyCoolFontResource? = null
    private var partType = 0
    private val cells = mutableListOf<EditText>()

    override fun getViewBinding() = ActivityCreateCoolFontBinding.inflate(layoutInflater)

    override fun getPageName() = "cool_font_create_page"

    override fun initViews() {
        partType = intent.getIntExtra(KEY_PART_TYPE, 0)
        // The first letter plus the cell index gives the hint: index 2 gives 'c' or 'C'.
        val first = if (partType == 0) 'a' else 'A'
        binding.tvTitle.setText(if (partType == 0) R.string.font_edit_lower_letter_text else R.string.font_edit_uppercase_letter_text)
        repeat(LETTER_COUNT) { index ->
            val cell = EditText(this).apply {
                hint = (first + index).toString()
                isSingleLine = true
                // The undefined row spec, column weight 1 and zero width make the cells of a row
                // share its width equally.
                layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 }
            }
            cells.add(cell)
            binding.gridLetters.addView(cell)
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { save() }
        val key = intent.getStringExtra(KEY_COOL_FONT_ID) ?: ""
        lifecycleScope.launch {
            // An empty key skips the load and leaves font null.
            val loaded = if (key.isEmpty()) null else rz0.l(key)
            font = loaded
            // With no stored letters the cells stay empty and only their hints show.
            val letters = loaded?.letters ?: return@launch
            val part = if (partType == 0) letters.lowCase else letters.upperCase
            // getOrNull drops stored letters beyond the 26 cells; a shorter list leaves the
            // remaining cells empty.
            part.forEachIndexed { index, letter -> cells.getOrNull(index)?.setText(letter) }
        }
    }

    private fun save() {
        // Texts are trimmed, so a cell of only spaces is saved as "" and counts as not made in
        // getCharacterCompleteCount and in the preview.
        val part = cells.map { it.text.toString().trim() }
        val old = font
        val letters = old?.letters ?: CoolFontItemLetter.empty()
        // Only the edited part is replaced; the other part comes unchanged from the stored font.
        val updated = if (partType == 0) letters.copy(lowCase = part) else letters.copy(upperCase = part)
        // A new font gets a random UUID key, an empty name and lock 1 (locked); an existing one
        // keeps its key and lock, and its name unless that is null.
        val resource = DiyCoolFontResource(old?.key ?: UUID.randomUUID().toString(), old?.name ?: "", updated, old?.lock ?: 1)
        lifecycleScope.launch {
            rz0.p(resource)
            // The result carries the saved key, which for a new font exists only from this save
            // on.
            setResult(RESULT_OK, Intent().putExtra(KEY_COOL_FONT_ID, resource.key))
            yc.b(this@CreateCoolFontActivity, CoolFontCompleteActivity.createIntent(this@CreateCoolFontActivity, resource.key, qs5.h(intent) ?: TrackSpec()))
            finish()
        }
    }

    companion object {
        const val KEY_COOL_FONT_ID = "key_cool_font_id"
        private const val KEY_PART_TYPE = "key_part_type"
        private const val LETTER_COUNT = 26

        fun createIntent(context: Context, key: String, partType: Int, spec: TrackSpec): Intent =
            Intent(context, CreateCoolFontActivity::class.java).apply {
                putExtra(KEY_COOL_FONT_ID, key)
                putExtra(KEY_PART_TYPE, partType)
                qs5.a(this, spec)
            }
    }
}
