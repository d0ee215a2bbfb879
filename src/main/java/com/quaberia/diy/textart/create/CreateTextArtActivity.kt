/*
 * Lets the user paint a text-art grid: TexArtLetterPreviewAdapter holds the cells,
 * TextArtPreviewItemTouch turns taps and drags into cell positions, and the picked element or the
 * eraser decides what each touched cell gets. CreateTextArtViewModel loads the art by key and
 * posts the cells with their column count. TextArtSharedViewModel carries the art info out to the
 * template and element pages and brings back the picked template and element. Save hands the cells
 * and column count to the view model; when it reports back, the result page opens for textKey and
 * this page closes.
 */
package com.quaberia.diy.textart.create

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.yc
import com.quaberia.diy.textart.element.TextArtElementFragment
import com.quaberia.diy.textart.result.DiyTextArtResultActivity
import com.quaberia.diy.textart.model.option.TextArtOption
import com.quaberia.diy.textart.preview.TexArtLetterPreviewAdapter
import com.quaberia.diy.textart.preview.TextArtPreviewItemTouch
import com.quaberia.diy.textart.template.TextArtTemplateFragment
import com.synovik.inputmethod.databinding.ActivityCreateTextArtBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The DIY text-art editor: start from a template, paint the picked element onto grid cells by tap
 * or drag, erase, undo, save ("" key: a new text art).
 */
class CreateTextArtActivity : BindingActivity<ActivityCreateTextArtBinding>(),
    TextArtPreviewItemTouch.ItemTouchStateListener {

    private val viewModel: CreateTextArtViewModel by viewModels()
    private val sharedViewModel: TextArtSharedViewModel by viewModels()
    private lateinit var letterAdapter: TexArtLetterPreviewAdapter
    /**
     * Grid column count, replaced by each drawInfo; save sends the current value along with the
     * cells.
     */
    private var spanCount = 8
    /**
     * Null until an element is picked; replaceItem gets it as it is, null included.
     */
    private var option: TextArtOption? = null
    private var eraser = false

    override fun getViewBinding() = ActivityCreateTextArtBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_textart_create"

    override fun initViews() {
        letterAdapter = TexArtLetterPreviewAdapter(this)
        binding.rvLetters.adapter = letterAdapter
        binding.rvLetters.addOnItemTouchListener(TextArtPreviewItemTouch(this))
        binding.tvEraser.setOnClickListener {
            // The eraser button toggles the mode and its selected state mirrors the flag; picking
            // an element turns it off again.
            eraser = !eraser
            it.isSelected = eraser
        }
        binding.tvUndo.setOnClickListener { letterAdapter.stepForPrevious() }
        binding.tvSave.setOnClickListener {
            // Save disables itself so a second tap cannot start another save while one runs.
            it.isEnabled = false
            viewModel.saveTextArt(letterAdapter.getItems(), spanCount)
        }
        binding.ivBack.setOnClickListener { finish() }
        // The fragments are added only on first creation; after a recreation the fragment manager
        // restores them, and adding them again would stack duplicates.
        if (supportFragmentManager.findFragmentById(R.id.flTemplates) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flTemplates, TextArtTemplateFragment.newInstance())
                .add(R.id.flElements, TextArtElementFragment.newInstance()).commit()
        }
        // An empty key means a new text art; tracking defaults to a spec naming this page.
        viewModel.attach(intent.getStringExtra(KEY_TEXT_ART_ID) ?: "", qs5.h(intent) ?: TrackSpec().apply { pageName = getPageName() })
    }

    override fun initObservers() {
        viewModel.drawInfo.observe(this) {
            spanCount = it.spanCount
            // A new layout manager is set on each drawInfo because the column count can differ
            // between posts, for example after replaceTemplate.
            binding.rvLetters.layoutManager = GridLayoutManager(this, spanCount)
            letterAdapter.setContents(it.letters)
        }
        viewModel.saveResult.observe(this) {
            // The posted value itself is unused; the key comes from viewModel.textKey.
            yc.b(this, DiyTextArtResultActivity.createIntent(this, viewModel.textKey, qs5.h(intent) ?: TrackSpec()))
            finish()
        }
        // The art info is copied into the shared view model for the pages that share it.
        viewModel.textArtInfo.observe(this) { sharedViewModel.setTextArtInfo(it) }
        // A template picked in a page is handed to replaceTemplate.
        sharedViewModel.invokeTemplate.observe(this) { viewModel.replaceTemplate(it) }
        sharedViewModel.invokeOption.observe(this) {
            option = it
            eraser = false
            binding.tvEraser.isSelected = false
        }
    }

    /**
     * Tap and drag paint the same way, cell by cell.
     */
    override fun onItemClicked(position: Int) = paint(position)

    override fun onItemDragged(position: Int) = paint(position)

    private fun paint(position: Int) {
        if (eraser) letterAdapter.eraserItem(position) else letterAdapter.replaceItem(position, option)
    }

    companion object {
        private const val KEY_TEXT_ART_ID = "key_text_art_id"

        fun createIntent(context: Context, key: String, spec: TrackSpec): Intent =
            Intent(context, CreateTextArtActivity::class.java).putExtra(KEY_TEXT_ART_ID, key).also { qs5.a(it, spec) }
    }
}
