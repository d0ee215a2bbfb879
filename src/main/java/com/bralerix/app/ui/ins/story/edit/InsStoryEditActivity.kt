/*
 * Three view models feed one PhotoMakerView. InsStoryEditViewModel supplies the story record, new
 * layers, picked backgrounds and the saved picture's uri; InsStoryFontViewModel restyles whichever
 * text layer editingText holds; and InsStoryStickerViewModel returns picked stickers. At most one
 * bottom panel shows at a time, because each show method first calls closePanels, which hides all
 * three, removes every fragment and clears editingText. Loading waits until the maker view is laid
 * out, since the safe zone built from its size goes to the view and the view model before the
 * story load or gallery pick starts.
 */
package com.bralerix.app.ui.ins.story.edit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import android.widget.ImageView.ScaleType
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.ins.story.edit.emoji.adapter.StoryEmojiTabPagerAdapter
import com.bralerix.app.ui.ins.story.edit.font.InsStoryFontFragment
import com.bralerix.app.ui.ins.story.edit.font.InsStoryFontViewModel
import com.bralerix.app.ui.ins.story.edit.sticker.InsStoryStickerFragment
import com.bralerix.app.ui.ins.story.edit.sticker.InsStoryStickerViewModel
import com.bralerix.app.ui.ins.story.maker.PhotoMakerView
import com.bralerix.app.ui.ins.story.unlock.InsStoryUnlockActivity
import com.chartboost.heliumsdk.impl.EmojiContent
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.StickerContent
import com.chartboost.heliumsdk.impl.StyleOption
import com.chartboost.heliumsdk.impl.TextContent
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.c33
import com.chartboost.heliumsdk.impl.cd5
import com.chartboost.heliumsdk.impl.fm5
import com.chartboost.heliumsdk.impl.md2
import com.chartboost.heliumsdk.impl.ni2
import com.synovik.inputmethod.databinding.ActivityInsStoryEditBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch
import java.io.File

/**
 * The Instagram story editor: a picture from the gallery or a story template, with text, stickers
 * and emojis laid over it; Save writes the picture and opens it on the finish page, which unlocks
 * it and saves it to the album.
 */
class InsStoryEditActivity : BindingActivity<ActivityInsStoryEditBinding>(),
    StoryEmojiTabPagerAdapter.OnClickEmojiListener {

    private val viewModel by viewModels<InsStoryEditViewModel>()
    private val fontViewModel by viewModels<InsStoryFontViewModel>()
    private val stickerViewModel by viewModels<InsStoryStickerViewModel>()

    /**
     * Latest record from storyRecord; until it arrives, addLayer and background changes are
     * dropped.
     */
    private var record: StoryEditRecord? = null
    /**
     * The text layer the font panel edits; it is null whenever no font panel is open, so font view
     * model changes then do nothing.
     */
    private var editingText: fm5? = null
    /**
     * One instance, filled in place once the maker view has its size and empty before that.
     */
    private val safeZone = RectF()
    /**
     * Read from the intent on first use; null when the editor was started without a template.
     */
    private val template: InsStoryTemplate? by lazy { intent.getParcelableExtra(EXTRA_TEMPLATE) }

    /**
     * Cancelling the first picture pick closes the editor, as there is nothing to edit.
     */
    private val pickStory = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) finish() else viewModel.loadStory(uri)
    }

    /**
     * Cancelling a background pick keeps the current background.
     */
    private val pickBackground = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.changeBackground(it) }
    }

    override fun getViewBinding(): ActivityInsStoryEditBinding = ActivityInsStoryEditBinding.inflate(layoutInflater)

    override fun getPageName(): String = "story_edit"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { save() }
        binding.tvText.setOnClickListener {
            closePanels()
            viewModel.addText()
        }
        binding.tvSticker.setOnClickListener { showStickers() }
        binding.tvEmoji.setOnClickListener { showEmojis() }
        binding.tvBackground.setOnClickListener { pickBackground.launch("image/*") }
        // Tapping a text layer opens the font panel on it; tapping any other layer closes open
        // panels.
        binding.photoMaker.setOnLayerClick {
            val layer = binding.photoMaker.selectedLayer
            if (layer is fm5) showFont(layer) else closePanels()
        }
        binding.emojiPager.adapter = StoryEmojiTabPagerAdapter(this).apply {
            // Each array entry is split at spaces and wrapped in an ni2, giving one pager page per
            // entry.
            setPages(resources.getStringArray(R.array.ins_story_emojis).map { ni2(it.split(" ")) })
        }
        // Back first closes an open panel and only finishes the activity when no panel was open.
        onBackPressedDispatcher.addCallback(this) {
            if (!closePanels()) finish()
        }
        // Layers are placed in the safe zone, so the story loads once the maker view has its size.
        binding.photoMaker.post {
            // post runs after layout, so width and height are real. For example, with a 1080 ×
            // 1920 view and an inset of 48 px, the zone spans 48 to 1032 across and 48 to 1872
            // down.
            val inset = PhotoMakerView.getSafeZoneInset(resources)
            safeZone.set(inset, inset, binding.photoMaker.width - inset, binding.photoMaker.height - inset)
            binding.photoMaker.setSafeZone(safeZone)
            viewModel.attachStorySafeZone(safeZone)
            val story = template
            if (story != null) viewModel.loadStory(story) else pickStory.launch("image/*")
        }
    }

    override fun initObservers() {
        viewModel.loading.observe(this) { binding.progressBar.isVisible = it }
        // Every later layer and background change goes through this record.
        viewModel.storyRecord.observe(this) {
            record = it
            binding.photoMaker.setStoryRecord(it)
        }
        // A new text layer starts with an empty TextContent before it is added, and then the font
        // panel opens on it.
        viewModel.addStoryLayer.observe(this, EventObserver { layer ->
            if (layer is fm5) layer.content = TextContent(null, null)
            addLayer(layer)
            if (layer is fm5) showFont(layer)
        })
        // The picked picture is scaled to cover the whole unit rectangle (0,0)-(1,1) of the safe
        // zone, unlike stickers and emojis, which take the middle band; nothing happens before
        // record exists.
        viewModel.galleryBackground.observe(this, EventObserver {
            record?.bringToFront(cd5.b(ap(it, ScaleType.CENTER_CROP, RectF(0f, 0f, 1f, 1f), safeZone)))
            binding.photoMaker.invalidate()
        })
        viewModel.storyMakeLoading.observe(this, EventObserver { binding.progressBar.isVisible = it })
        // Each saved uri opens the unlock page; this activity isn't finished, so back returns to
        // the editor.
        viewModel.makeStoryUri.observe(this, EventObserver {
            startActivity(InsStoryUnlockActivity.createIntent(this, it))
        })
        // A null text becomes an empty string.
        fontViewModel.inputText.observe(this) { text -> editText { it.text = text.orEmpty() } }
        fontViewModel.fontStyle.observe(this) { style ->
            editText {
                it.setTypeface(style.e())
                // Replaces the font entry with the style's title while keeping the colour entry
                // from the previous content.
                it.content = TextContent(StyleOption(style.title), (it.content as? TextContent)?.color)
            }
        }
        fontViewModel.fontAlpha.observe(this) { alpha -> editText { it.setAlpha(alpha) } }
        fontViewModel.fontTexture.observe(this) { texture ->
            val layer = editingText ?: return@observe
            lifecycleScope.launch {
                layer.setTexture(texture.url?.let { md2.b(it, this@InsStoryEditActivity) })
                // Keeps the font entry and puts the texture url in the slot that a font style
                // change keeps as colour.
                layer.content = TextContent((layer.content as? TextContent)?.font, StyleOption(texture.url))
                binding.photoMaker.invalidate()
            }
        }
        stickerViewModel.stickerPick.observe(this, EventObserver { (group, bitmap) ->
            InsTrackReporter.INSTANCE.trackStickerAdd(template?.key, template?.title, group.key)
            // A sticker is placed like an emoji, tagged with its group key, and then the sticker
            // panel closes.
            addLayer(overlay(bitmap).apply { content = StickerContent(group.key) })
            closePanels()
        })
        stickerViewModel.stickerExit.observe(this, EventObserver { closePanels() })
    }

    override fun onClickEmoji(emoji: String) {
        InsTrackReporter.INSTANCE.trackEmojiAdd(template?.key, template?.title, emoji)
        // Unlike stickers, emojis leave their panel open, so several can be added in a row.
        addLayer(overlay(emojiBitmap(emoji)).apply { content = EmojiContent(emoji) })
    }

    /**
     * The new layer becomes the selected one; without a record it is ignored.
     */
    private fun addLayer(layer: c33) {
        val current = record ?: return
        current.addLayer(layer)
        current.selectedLayer = layer
        binding.photoMaker.invalidate()
    }

    /**
     * Inline, so the lambda runs in place; it does nothing when no text layer is being edited, and
     * otherwise redraws after the change.
     */
    private inline fun editText(change: (fm5) -> Unit) {
        val layer = editingText ?: return
        change(layer)
        binding.photoMaker.invalidate()
    }

    /** A picture laid over the middle of the story. */
    private fun overlay(bitmap: Bitmap): ap = ap(bitmap, ScaleType.CENTER_INSIDE, RectF(0.3f, 0.4f, 0.7f, 0.6f), safeZone)

    private fun emojiBitmap(emoji: String): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = EMOJI_SIZE * 0.8f
            textAlign = Paint.Align.CENTER
        }
        val bitmap = Bitmap.createBitmap(EMOJI_SIZE, EMOJI_SIZE, Bitmap.Config.ARGB_8888)
        // Centres the glyph: the text size is 128 on a 160 px square, and the baseline sits below
        // the middle by half of ascent plus descent. For example, with an ascent of −120 and a
        // descent of 30, the baseline lands at 80 + 45 = 125.
        Canvas(bitmap).drawText(emoji, EMOJI_SIZE / 2f, EMOJI_SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint)
        return bitmap
    }

    /**
     * closePanels clears editingText, so the layer is stored only after that call.
     */
    private fun showFont(layer: fm5) {
        closePanels()
        editingText = layer
        InsTrackReporter.INSTANCE.trackFontShow(template?.key, template?.title)
        binding.fontContainer.isVisible = true
        // The fragment gets the layer's identity hash as its argument, so each text layer gets its
        // own key; commitNow makes the panel present before this method returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fontContainer, InsStoryFontFragment.newInstance(System.identityHashCode(layer).toString()))
            .commitNow()
    }

    private fun showStickers() {
        closePanels()
        InsTrackReporter.INSTANCE.trackStickerShow(template?.key, template?.title)
        // Sticker groups are requested only while none have loaded yet.
        if (stickerViewModel.stickerGroupList.value == null) stickerViewModel.loadStickerResource()
        binding.stickerContainer.isVisible = true
        supportFragmentManager.beginTransaction()
            .replace(R.id.stickerContainer, InsStoryStickerFragment())
            .commitNow()
    }

    private fun showEmojis() {
        closePanels()
        InsTrackReporter.INSTANCE.trackEmojiShow(template?.key, template?.title)
        binding.emojiPager.isVisible = true
    }

    /** Closes any open panel; false when none was open. */
    private fun closePanels(): Boolean {
        // Read before hiding anything, so the result says whether a panel was open.
        val open = binding.fontContainer.isVisible || binding.stickerContainer.isVisible || binding.emojiPager.isVisible
        // Removes every fragment the activity's manager holds, each in its own synchronous
        // transaction.
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        binding.fontContainer.isVisible = false
        binding.stickerContainer.isVisible = false
        binding.emojiPager.isVisible = false
        editingText = null
        return open
    }

    private fun save() {
        closePanels()
        val maker = binding.photoMaker
        // Before layout there is nothing to capture, so save does nothing.
        if (maker.width <= 0 || maker.height <= 0) return
        val bitmap = maker.captureBitmap(Size(maker.width, maker.height), true) ?: return
        InsTrackReporter.INSTANCE.trackStorySave(template?.key, template?.title, record)
        // Always writes to the same file name in cacheDir.
        viewModel.makeStory(bitmap, File(cacheDir, "ins_story.png"))
    }

    companion object {
        private const val EXTRA_TEMPLATE = "extra_story_template"
        /**
         * Side length in pixels of the square emoji bitmaps.
         */
        private const val EMOJI_SIZE = 160

        /** Without a template the editor asks the gallery for a picture first. */
        fun createIntent(context: Context, template: InsStoryTemplate? = null): Intent =
            Intent(context, InsStoryEditActivity::class.java).putExtra(EXTRA_TEMPLATE, template)
    }
}
