/*
 * One screen per font part. The view model is attached with the font key and part type read from
 * the Intent, and its character list fills a horizontal strip. The selected character's stored
 * strokes are shown on the handwriting pad. Each lifted stroke sends the pad's current paths to
 * the view model. Leaving a character through a tap, Next or Save first traces the pad into a
 * bitmap. A true save result returns RESULT_OK, opens EditorFontActivity for the same font key
 * with the tracking spec carried over, and closes this screen.
 */
package com.bralerix.handwriting.create

import android.content.Context
import android.content.Intent
import android.util.Size
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.create.adapter.CharacterListAdapter
import com.bralerix.handwriting.editor.EditorFontActivity
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.GenerateCharBitmap
import com.bralerix.handwriting.model.path.CharInfo
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.yc
import com.synovik.inputmethod.databinding.ActivityCreateFontBinding

/**
 * Draw the characters of one part of a handwriting font, then save the font.
 */
class CreateFontActivity : BindingActivity<ActivityCreateFontBinding>() {

    private val viewModel: CreateFontViewModel by viewModels()

    private lateinit var listAdapter: CharacterListAdapter

    override fun getViewBinding() = ActivityCreateFontBinding.inflate(layoutInflater)

    override fun getPageName() = "font_create_page"

    override fun initViews() {
        // Falls back to an empty TrackSpec when qs5.h returns null for this Intent.
        viewModel.attachReportTrack(qs5.h(intent) ?: TrackSpec())
        listAdapter = CharacterListAdapter(this)
        listAdapter.setOnItemClick { select(it) }
        listAdapter.setOnMoveNextCallBack { showCharacter(it) }
        binding.recyclerList.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerList.adapter = listAdapter
        // Runs after every stroke, so the view model holds the latest strokes even if the user
        // never presses Next. With no selected character, nothing is stored.
        binding.padView.onStrokeFinished = {
            listAdapter.currentSelectItem?.let {
                viewModel.addCharInfo(CharInfo(it.charText, binding.padView.paths))
            }
        }
        // Posted so the pad has already been laid out. Read directly in initViews, its width and
        // height would still be 0.
        binding.padView.post {
            viewModel.setStandardGenerateInfo(Size(binding.padView.width, binding.padView.height), 1f)
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvClear.setOnClickListener {
            val item = listAdapter.currentSelectItem ?: return@setOnClickListener
            binding.padView.clear()
            // Both the pad and the view model's stored strokes for this character are cleared, so
            // the character is not shown as drawn again.
            viewModel.deleteCharInfo(item.charText)
        }
        binding.tvNext.setOnClickListener {
            traceCurrent()
            // The callback receives the next position, negative when there is none. Only a valid
            // position scrolls the strip.
            listAdapter.startSelectNextPosition { position ->
                if (position >= 0) binding.recyclerList.smoothScrollToPosition(position)
            }
        }
        binding.tvSave.setOnClickListener {
            traceCurrent()
            viewModel.createFont(false)
        }
        // Missing extras give an empty font key and part type 0.
        viewModel.attach(intent.getStringExtra(KEY_FONT_ID) ?: "", intent.getIntExtra(KEY_PART_TYPE, 0))
    }

    override fun initObservers() {
        viewModel.characterList.observe(this) { list ->
            listAdapter.setCharacters(list)
            // Only the first item marked as selected is put on the pad.
            list.firstOrNull { it.hasSelect }?.let { showCharacter(it) }
        }
        viewModel.updateCharPath.observe(this) { listAdapter.updatePathForPosition(it.first, it.second) }
        viewModel.progress.observe(this) { binding.tvProgress.text = "${it.completeSize}/${it.totalSize}" }
        viewModel.loadingBar.observe(this) { binding.loadingBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.saveFontResult.observe(this) {
            if (it) {
                setResult(RESULT_OK)
                // The saved font's parts and its "ready to use" row open next.
                yc.b(this, Intent(this, EditorFontActivity::class.java).putExtra(KEY_FONT_ID, viewModel.fontKey).also { intent ->
                    qs5.a(intent, qs5.h(this.intent) ?: TrackSpec())
                })
                finish()
            }
        }
    }

    private fun select(item: CharacterItem) {
        traceCurrent()
        listAdapter.selectedForPosition(item)
        showCharacter(item)
    }

    private fun showCharacter(item: CharacterItem) {
        binding.tvCharHint.text = item.charText
        binding.padView.setPaths(viewModel.queryCharInfoPath(item.charText))
    }

    /**
     * The drawn character is traced into its glyph when the user leaves it.
     */
    private fun traceCurrent() {
        val item = listAdapter.currentSelectItem ?: return
        // A character with no strokes is not traced, so it produces no bitmap.
        if (binding.padView.paths.isEmpty()) return
        viewModel.createSvgForBitmap(GenerateCharBitmap(item.charText, binding.padView.createBitmap(), false))
    }

    companion object {
        private const val KEY_FONT_ID = "key_font_id"
        private const val KEY_PART_TYPE = "key_part_type"

        /**
         * Writes the same two keys that initViews reads, and the TrackSpec that qs5.h reads back
         * there.
         */
        fun createIntent(context: Context, fontKey: String, partType: Int, spec: TrackSpec): Intent {
            return Intent(context, CreateFontActivity::class.java).apply {
                putExtra(KEY_FONT_ID, fontKey)
                putExtra(KEY_PART_TYPE, partType)
                qs5.a(this, spec)
            }
        }
    }
}
