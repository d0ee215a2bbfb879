/*
 * Hosts the story sticker picker in a bottom sheet, with a pager of sticker groups and a tab strip
 * that shows each group's thumbnail. The groups and a loading flag come from an
 * InsStoryStickerViewModel shared at activity scope, and the pager adapter receives them through
 * setStickerGroup. A tapped sticker is picked only if it is already downloaded, and hiding the
 * sheet calls exitSticker. The pager adapter must be set before TabLayoutMediator attaches,
 * because attach fails without an adapter.
 */
package com.bralerix.app.ui.ins.story.edit.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import base.BindingFragment
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.vv1
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.data.model.sticker.ResStickerElement
import com.bralerix.app.data.model.sticker.ResStickerItem
import com.bralerix.app.ui.ins.story.edit.sticker.adapter.StoryStickerTabPagerAdapter
import com.synovik.inputmethod.databinding.FragmentInsStoryStickerBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class InsStoryStickerFragment: BindingFragment<FragmentInsStoryStickerBinding>(), StoryStickerTabPagerAdapter.OnStickerClickListener{

    /**
     * activityViewModels returns the activity's instance, so picks and exits made here reach the
     * other users of the same view model.
     */
    private val stickerViewModel by activityViewModels<InsStoryStickerViewModel>()

    /**
     * The fragment passes itself in, which is how it receives onClickSticker.
     */
    private val pagerAdapter = StoryStickerTabPagerAdapter(this)

    /**
     * Stays null when the behavior cannot be obtained in initViews.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    override fun initObservers() {
        stickerViewModel.loading.observe(viewLifecycleOwner){
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        stickerViewModel.stickerGroupList.observe(viewLifecycleOwner) {
            pagerAdapter.setStickerGroup(it)
        }
    }

    override fun initViews() {
        // An empty click listener makes the root consume taps, so they do not reach views behind
        // the fragment.
        binding.root.setOnClickListener { }
        binding.pager.adapter = pagerAdapter
        // The mediator runs this for each tab when it attaches and again when the adapter's data
        // changes. If there is no group or no thumbUrl, the tab keeps the custom layout's default
        // icon.
        TabLayoutMediator(binding.tabLayout, binding.pager){ tab, position ->
            tab.setCustomView(R.layout.tab_ins_story_sticker)
            val ivGroupIcon = tab.customView?.findViewById<ImageView>(R.id.ivGroupIcon)
            if(ivGroupIcon != null) {
                pagerAdapter.getStickerGroup(position)?.thumbUrl?.let {
                    Glide.with(ivGroupIcon)
                        .load(it)
                        .placeholder(R.drawable.ic_story_sticker_tab_placeholder)
                        .into(ivGroupIcon)
                }
            }
        }.attach()
        // BottomSheetBehavior.from throws if bottomSheet is not a CoordinatorLayout child that has
        // this behavior. In that case the catch leaves the field null and nothing reacts to the
        // sheet hiding.
        bottomSheetBehavior = try {
            BottomSheetBehavior.from(binding.bottomSheet).apply {
                // With skipCollapsed and isHideable both set, dragging the sheet down hides it
                // instead of stopping at peek height, and that leads to the STATE_HIDDEN branch.
                skipCollapsed = true
                isHideable = true
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Only a fully hidden sheet ends sticker editing; dragging, settling and
                        // other states are ignored.
                        if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                            stickerViewModel.exitSticker()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                })
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentInsStoryStickerBinding.inflate(inflater, container, false)

    override fun onClickSticker(sticker: ResStickerElement, stickerGroup: ResStickerItem) {
        // A sticker that is not yet downloaded is not picked; vv1.e is called with this fragment
        // and a message instead.
        if (sticker.isDownloaded)
            stickerViewModel.pickSticker(sticker, stickerGroup)
        else vv1.e(this, "sticker loading")
    }

    companion object {

        private const val EXTRA_LAYER_ID = "extra_layer_id"

    }
}
