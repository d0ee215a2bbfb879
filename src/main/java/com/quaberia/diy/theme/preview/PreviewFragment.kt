/*
 * Shows a live keyboard preview of the theme being built, with one control panel and one strip of
 * resource items under it, both picked by the resource type (0 to 4) of the activity-scoped
 * CreateThemeViewModel. The panels write user edits such as blur, key alpha and text colour into
 * that view model. Its events come back through the observers set in initObservers and are applied
 * to kbLayout. onRefresh runs at the end of initObservers and repeats on every call: it re-reads
 * the type, swaps the visible panel, rebuilds the strip and restyles the key borders. Taps in the
 * strip go to per-tab view models from the same activity store, and each tab's LiveData redraws
 * the strip.
 */
package com.quaberia.diy.theme.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.i24
import com.chartboost.heliumsdk.impl.k01
import com.chartboost.heliumsdk.impl.o03
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.s01
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.preview.layout.DiyBgBlurLayout
import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout
import com.quaberia.diy.theme.preview.layout.DiyFontColorLayout
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewBackgroundAdapter
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewButtonAdapter
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewEffectAdapter
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewFontAdapter
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewSoundAdapter
import com.quaberia.diy.theme.res.bg.BackgroundViewModel
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.button.DiyButtonViewModel
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.effect.DiyEffectViewModel
import com.quaberia.diy.theme.res.font.DiyFontViewModel
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.DiySoundViewModel
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.synovik.inputmethod.databinding.FragmentDiyPreviewBinding

class PreviewFragment : BindingFragment<FragmentDiyPreviewBinding>(), k01 {

    /**
     * The resource type for which showControlLayoutView last got past its early return. It stays
     * null until the first call, so that first call always goes through.
     */
    private var currentDiyType: Int? = null

    /**
     * Resource types whose tab LiveData already has an observer for the current view. The add
     * check stops repeated refreshes from stacking observers.
     */
    private val stripTypes = HashSet<Int>()

    /**
     * Scoped to the activity, so this fragment reads and writes the same theme state as the other
     * users of that activity's store.
     */
    private val viewModel by activityViewModels<CreateThemeViewModel> {
        a86.b(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDiyPreviewBinding =
        FragmentDiyPreviewBinding.inflate(inflater, container, false)

    override fun initObservers() {
        super.initObservers()
        // Cleared at each observer setup, so a recreated view registers its strip observers again
        // under its new viewLifecycleOwner.
        stripTypes.clear()

        val currentButtonEffect = viewModel.getCustomTheme2()
        binding.kbLayout.setCurrentButtonEffect(currentButtonEffect.buttonEffect)
        binding.flKbControl.setOnClickListener(penetrationClickListener)
        // The background arrives as a finished bitmap, so the preview only sets it and does no
        // blur work itself.
        viewModel.adjustBitmapEvent.observe(viewLifecycleOwner) { bitmap ->
            binding.kbLayout.setKbBackground(bitmap)
        }

        // Uses the theme fetched once at setup instead of fetching again, and also moves the alpha
        // slider so it matches the key borders.
        viewModel.buttonChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKeyBorderStyle(currentButtonEffect)
            binding.diyAlphaLayout.setAlphaValue(currentButtonEffect.keyBorderOpacity)
        }

        viewModel.textColorChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextColor(viewModel.getCustomTheme2())
        }

        viewModel.textMarginEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextMargin(viewModel.getCustomTheme2())
        }

        viewModel.textFontChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextFont(viewModel.getCustomTheme2())
        }

        // Reads the theme again on each event and passes only its buttonEffect, the same field
        // used to seed kbLayout at setup.
        viewModel.effectItemChangedEvent.observe(viewLifecycleOwner) {
            val customTheme2 = viewModel.getCustomTheme2()
            val buttonEffect = customTheme2.buttonEffect
            binding.kbLayout.changeButtonEffect(buttonEffect)
        }
        // The first refresh runs only after every observer above is registered.
        onRefresh()
    }

    override fun initViews() {
        super.initViews()
        initControlLayout()
    }

    /**
     * Seeds each panel with the current theme value and wires its callback back into the view
     * model. Effect and sound layouts get only the shared listener, with no value.
     */
    private fun initControlLayout() {
        val currentButtonEffect = viewModel.getCustomTheme2()
        binding.diyBlurLayout.setup(currentButtonEffect.blur, object : DiyBgBlurLayout.OnBlurChangeListener {
            // fromUser is not checked, so every blur callback reaches setBgBlurBitmap, whatever
            // caused it.
            override fun onBlurChanged(float: Float, fromUser: Boolean) {
                viewModel.setBgBlurBitmap(float)
            }
        })
        binding.diyAlphaLayout.setup(currentButtonEffect.keyBorderOpacity, object : DiyButtonAlphaLayout.OnAlphaChangeListener {
            override fun onAlphaChanged(buttonAlpha: Int) {
                viewModel.setButtonAlpha(buttonAlpha)
            }
        })
        binding.diyFontLayout.setup(currentButtonEffect.textColor, object : DiyFontColorLayout.OnColorChangeListener {
            override fun onColorChanged(@ColorInt textColor: Int) {
                // The colour is stored first, and only after that does recoverNinePatchDrawable
                // run.
                viewModel.setTextColor(textColor)
                viewModel.recoverNinePatchDrawable()
            }
        })

        // All five panels report to this fragment through k01. Of that interface, only okClick is
        // overridden here.
        binding.diyBlurLayout.setDiyListener(this)
        binding.diyFontLayout.setDiyListener(this)
        binding.diyEffectLayout.setDiyListener(this)
        binding.diySoundLayout.setDiyListener(this)
        binding.diyAlphaLayout.setDiyListener(this)
    }

    // Swallows clicks on the control area.
    private val penetrationClickListener = View.OnClickListener { v: View ->
    }

    private fun showControlLayoutView() {
        // Exactly one control layout gets VisibilityHelper.c and the other four get VisibilityHelper.a. Any resource type
        // other than 1 to 4, including 0, falls through to the blur layout branch.
        when (viewModel.getResType()) {
            4 -> {
                VisibilityHelper.c(binding.diySoundLayout)
                VisibilityHelper.a(binding.diyEffectLayout)
                VisibilityHelper.a(binding.diyBlurLayout)
                VisibilityHelper.a(binding.diyAlphaLayout)
                VisibilityHelper.a(binding.diyFontLayout)
            }
            3 -> {
                VisibilityHelper.c(binding.diyEffectLayout)
                VisibilityHelper.a(binding.diyBlurLayout)
                VisibilityHelper.a(binding.diyAlphaLayout)
                VisibilityHelper.a(binding.diyFontLayout)
                VisibilityHelper.a(binding.diySoundLayout)

            }
            2 -> {
                VisibilityHelper.c(binding.diyFontLayout)
                VisibilityHelper.a(binding.diyEffectLayout)
                VisibilityHelper.a(binding.diyBlurLayout)
                VisibilityHelper.a(binding.diyAlphaLayout)
                VisibilityHelper.a(binding.diySoundLayout)
            }
            1 -> {
                VisibilityHelper.c(binding.diyAlphaLayout)
                VisibilityHelper.a(binding.diyEffectLayout)
                VisibilityHelper.a(binding.diyBlurLayout)
                VisibilityHelper.a(binding.diyFontLayout)
                VisibilityHelper.a(binding.diySoundLayout)
            }
            else -> {
                VisibilityHelper.c(binding.diyBlurLayout)
                VisibilityHelper.a(binding.diyEffectLayout)
                VisibilityHelper.a(binding.diyAlphaLayout)
                VisibilityHelper.a(binding.diyFontLayout)
                VisibilityHelper.a(binding.diySoundLayout)
            }
        }
        // Runs on every call, even when the type is unchanged, so the blur and alpha panels always
        // show the current theme values.
        val currentButtonEffect = viewModel.getCustomTheme2()
        binding.diyBlurLayout.setBlur(currentButtonEffect.blur)
        binding.diyAlphaLayout.setAlphaValue(currentButtonEffect.keyBorderOpacity)
        // For example, with currentDiyType 2 and getResType() still 2, the method returns here. A
        // change to 3, or a first call with null, goes on and records the new type.
        if (null != currentDiyType) {
            if (currentDiyType == viewModel.getResType()) {
                return
            }
        }
        currentDiyType = viewModel.getResType()
        // Reached only on the first call or when the resource type has changed since the last call
        // that got this far.
        s01.b.i(binding.adContainer, requireActivity(), true)
    }

    override fun okClick() {
        (activity as? i24)?.onBack()
    }

    override fun onResume() {
        super.onResume()
        o03.a().f(requireActivity())
        // The restyle is posted so it runs after pending layout. realBinding is read with ?. both
        // when posting and inside the block, so nothing runs if it is null at either moment.
        realBinding?.kbLayout?.post {
            realBinding?.kbLayout?.setKeyBorderStyle(viewModel.getCustomTheme2())
        }
    }

    /**
     * Order matters: the panel switch records currentDiyType before the strip is built, and key
     * borders are restyled last from a fresh read of the theme.
     */
    fun onRefresh() {
        viewModel.getResType()
        showControlLayoutView()
        showResStrip()
        binding.kbLayout.setKeyBorderStyle(viewModel.getCustomTheme2())

    }

    /**
     * The shown tab's items as an endless strip over the list that tab shares: its items are the
     * tab's, so a tap is handed to the tab's view model as a tap in the tab, and the strip redraws
     * after it and after each download result.
     */
    private fun showResStrip() {
        // The list shared for the current type. Its elements are filtered below by the class that
        // type's adapter expects.
        val list = viewModel.getShareList(viewModel.getResType())
        // Same activity store and factory as viewModel, so each tab view model here is the
        // instance the tab itself uses.
        val provider = ViewModelProvider(requireActivity(), a86.b(this))
        // An empty list turns the subject into null, which falls to else and hides the strip. For
        // example, type 3 with no items hides rvRes instead of making an empty effect adapter.
        when (viewModel.getResType().takeIf { list.isNotEmpty() }) {
            0 -> {
                val tab = provider[BackgroundViewModel::class.java]
                val items = list.filterIsInstance<DiyBackgroundItem>()
                showResStrip(DiyPreviewBackgroundAdapter(requireContext()).apply {
                    setList(items)
                    // The tap is handled by the tab's view model, as if it were made in the tab,
                    // and then the whole adapter is redrawn to show the new selection.
                    setOnItemClick { item, _ -> tab.updateOnItemClickEvent(item); notifyDataSetChanged() }
                }, items.size, items.indexOfFirst { it.hasSelect }, tab.downloadItems)
            }
            1 -> {
                val tab = provider[DiyButtonViewModel::class.java]
                val items = list.filterIsInstance<DiyButtonItem>()
                showResStrip(DiyPreviewButtonAdapter(requireContext()).apply {
                    setList(items)
                    onItemClick = { item, _ -> tab.updateOnItemClickEvent(item); notifyDataSetChanged() }
                }, items.size, items.indexOfFirst { it.hasSelect }, tab.downloadItems)
            }
            2 -> {
                val tab = provider[DiyFontViewModel::class.java]
                // Fonts keep their selection in isSelect and redraw on the tab's fonts LiveData,
                // where the other four types use hasSelect or sound.isSelect and downloadItems.
                val items = list.filterIsInstance<DiyFontInfoItem>()
                showResStrip(DiyPreviewFontAdapter(requireContext()).apply {
                    setList(items)
                    onItemClick = { item, _ -> tab.updateOnItemClickEvent(item); notifyDataSetChanged() }
                }, items.size, items.indexOfFirst { it.isSelect }, tab.fonts)
            }
            3 -> {
                val tab = provider[DiyEffectViewModel::class.java]
                val items = list.filterIsInstance<ButtonEffectItem>()
                showResStrip(DiyPreviewEffectAdapter(requireContext()).apply {
                    setList(items)
                    setOnItemClick { item, _ -> tab.updateOnItemClickEvent(item); notifyDataSetChanged() }
                }, items.size, items.indexOfFirst { it.hasSelect }, tab.downloadItems)
            }
            4 -> {
                val tab = provider[DiySoundViewModel::class.java]
                // Sound items keep their selection on the nested sound object.
                val items = list.filterIsInstance<DiySoundItem>()
                showResStrip(DiyPreviewSoundAdapter(requireContext()).apply {
                    setList(items)
                    setOnItemClick { item, _ -> tab.updateOnItemClickEvent(item); notifyDataSetChanged() }
                }, items.size, items.indexOfFirst { it.sound.isSelect }, tab.downloadItems)
            }
            else -> VisibilityHelper.a(binding.rvRes)
        }
    }

    /**
     * Shared tail for all five types. size and selected refer to the filtered items, and
     * downloadItems triggers redraws.
     */
    private fun showResStrip(strip: RecyclerView.Adapter<*>, size: Int, selected: Int, downloadItems: LiveData<*>) {
        // An empty list hides the strip before any position math, so size is never 0 in the modulo
        // below.
        if (size == 0) {
            VisibilityHelper.a(binding.rvRes)
            return
        }
        VisibilityHelper.c(binding.rvRes)
        binding.rvRes.adapter = strip
        // Positions repeat the items endlessly: start mid-way, on the selected item, so the strip scrolls both ways.
        val middle = Int.MAX_VALUE / 2
        (binding.rvRes.layoutManager as LinearLayoutManager).scrollToPosition(middle - middle % size + selected.coerceAtLeast(0))
        // add returns false when the type is already in the set, so refreshing the same type again
        // reuses the existing observer. That observer redraws whatever adapter rvRes holds at the
        // time.
        if (stripTypes.add(viewModel.getResType())) {
            downloadItems.observe(viewLifecycleOwner) { binding.rvRes.adapter?.notifyDataSetChanged() }
        }
    }

    companion object {
        private const val TAG: String = "PreviewFragment"
        /**
         * Arguments are set to an empty Bundle, and nothing in this fragment reads them.
         */
        fun newInstance(): PreviewFragment = PreviewFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

}
