/*
 * Hosts a two-tab pager for editing a story text layer's font and forwards page edits to an
 * activity-scoped view model. It reads the layer id from its arguments, asks the view model to
 * load, and pushes each emitted page list into the pager adapter. Text entry runs through
 * StoryInputPopup, whose states come back through onInputStateChanged and are split between the
 * view model and the pager adapter. When p45.a is true, a setup-keyboard activity is launched
 * first, and input starts only if that activity returns RESULT_OK and the check has become false.
 */
package com.bralerix.app.ui.ins.story.edit.font

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import base.BindingFragment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.jf5
import com.chartboost.heliumsdk.impl.lf5
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.ti2
import com.chartboost.heliumsdk.impl.vz2
import com.chartboost.heliumsdk.impl.yc
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.ui.ins.story.edit.font.adapter.StoryFontTabPagerAdapter
import com.bralerix.app.ui.ins.story.edit.font.data.StoryTextureListItem
import com.synovik.inputmethod.databinding.FragmentInsStoryFontBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class InsStoryFontFragment :
    BindingFragment<FragmentInsStoryFontBinding>(),
    StoryFontTabPagerAdapter.OnFontEditListener,
    StoryInputPopup.InputStateListener {
    private val fontViewModel by activityViewModels<InsStoryFontViewModel>()

    private val tabPagerAdapter = StoryFontTabPagerAdapter(this)

    override fun initViews() {
        binding.apply {
            // An empty click listener makes the root consume taps, so they do not fall through to
            // views behind the fragment.
            root.setOnClickListener {}
            fontPager.adapter = tabPagerAdapter
            // Swiping is off, so pages change only through tab taps, which the mediator turns into
            // page changes.
            fontPager.isUserInputEnabled = false
            // Position 0 gets the style tab and every other position gets the texture tab, both
            // with the same custom layout.
            val tabMediator = TabLayoutMediator(tabLayout, fontPager) { tab, position ->
                if (position == 0) {
                    tab.setCustomView(R.layout.tab_ins_story_font)
                    tab.setIcon(R.drawable.selector_tab_ins_font_style)
                    tab.setText(R.string.icon_word_style)
                } else {
                    tab.setCustomView(R.layout.tab_ins_story_font)
                    tab.setIcon(R.drawable.selector_tab_ins_font_texture)
                    tab.setText(R.string.icon_word_texture)
                }
            }
            // Tabs are created and kept in step with the adapter only after attach.
            tabMediator.attach()
        }
    }

    /**
     * Takes the first ti2 in the current page list and falls back to Typeface.DEFAULT if the list
     * is not loaded, has no ti2, or any step yields null. The result becomes the popup field's
     * typeface.
     */
    private fun currentFontStyle(): Typeface {
        val fontPageList = fontViewModel.fontPageList.value
        val fontPage = fontPageList?.filterIsInstance<ti2>()?.firstOrNull()
        val fontStyle = fontPage?.d()
        return fontStyle?.e() ?: Typeface.DEFAULT
    }

    /**
     * Uses the same lookup and returns null if any step is missing. Its b() is passed to the jf5.c
     * factories and to the popup as inputText.
     */
    private fun currentInputState(): jf5? {
        return fontViewModel.fontPageList.value
            ?.filterIsInstance<ti2>()
            ?.firstOrNull()
            ?.c()
    }

    override fun initObservers() {
        fontViewModel.loading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        fontViewModel.fontPageList.observe(viewLifecycleOwner) {
            tabPagerAdapter.setPagerItems(it)
        }
        // Loading is requested after both observers are registered, so loading and page-list
        // emissions drive the progress bar and the pager.
        loadFontResource()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInsStoryFontBinding.inflate(inflater, container, false)

    private fun loadFontResource() {
        // Arguments are null when newInstance received a null layer id, so null is passed on.
        val id = (arguments?.getString(EXTRA_LAYER_ID))
        fontViewModel.loadFontResource(id)
    }

    override fun onTextureSelected(index: Int, item: StoryTextureListItem) {
        fontViewModel.setFontTexture(item)
    }

    override fun onFontAlphaPicked(alpha: Int) {
        fontViewModel.pickFontAlpha(alpha)
    }

    override fun onFontAlphaChange(alpha: Int) {
        fontViewModel.setFontAlpha(alpha)
    }

    override fun onFontSelected(index: Int, item: lf5) {
        fontViewModel.setFontStyle(item)
    }

    override fun onInputEditClick() {
        val ctx = activity ?: return
        // True routes through the setup-keyboard activity with extra info built from "ownfont",
        // and false opens the input popup at once.
        if (p45.a(ctx)) {
            val extend = "ownfont"
            val extraInfo = vz2.a(t50.a.a(extend), "", "")
            val setupKeyboardIntent = SetupKeyboardActivity.newIntent(ctx, extraInfo)
            yc.a(openSetupKeyboardLauncher, setupKeyboardIntent)
        } else {
            startInput()
        }
    }

    override fun onInputFinishClick() {
        // Finishing sends the state to the view model, not the pager adapter, and starts from the
        // current b(), or null when there is none.
        val inputState = jf5.c.a(currentInputState()?.b())
        fontViewModel.setFontInputState(inputState)
    }

    override fun onInputStateChanged(inputState: jf5) {
        // Only a() values 2, 3 and 4 are acted on: 3 goes to the view model, 2 and 4 go to the
        // pager adapter, and any other value is ignored.
        when (inputState.a()) {
            2 -> tabPagerAdapter.setStartInput(inputState)
            3 -> fontViewModel.setFontInputState(inputState)
            4 -> tabPagerAdapter.setFinishInput(inputState)
        }
    }

    private fun startInput() {
        // Guards calls that arrive after the fragment is detached, such as a late activity result.
        if (!isAdded) {
            return
        }
        val fontInputState = currentInputState()
        tabPagerAdapter.setStartInput(jf5.c.e(fontInputState?.b()))
        StoryInputPopup.showInput(
            activity ?: return,
            this,
            fontInputState?.b(),
            currentFontStyle()
        )
    }

    /**
     * Registered as a property initializer so registration happens at construction, before the
     * fragment starts, as registerForActivityResult requires.
     */
    private val openSetupKeyboardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSetupKeyboardResult(result)
    }

    private fun onSetupKeyboardResult(result: ActivityResult) {
        val activity = activity ?: return
        // A cancelled result, or p45.a still returning true, leaves input closed.
        if (result.resultCode == Activity.RESULT_OK && !p45.a(activity)) {
            startInput()
        }
    }

    companion object {
        private const val EXTRA_LAYER_ID = "extra_layer_id"

        fun newInstance(layerId: String?): InsStoryFontFragment {
            val fragment = InsStoryFontFragment()
            // The bundle is attached only for a non-null id; otherwise arguments stay null.
            layerId?.let {
                val data = Bundle()
                data.putString(EXTRA_LAYER_ID, it)
                fragment.arguments = data
            }
            return fragment
        }
    }
}
