/*
 * Shows a voucher count, an energy progress bar and a grid of theme packs. VoucherViewModel
 * supplies the category, loading and error state, voucher changes and unlock checks. Each category
 * it emits makes ThemePackListViewModel load that category's packs, and later pages are appended
 * as the grid scrolls. Tapping a pack opens its preview at once when the voucher count is nonzero.
 * Otherwise the pack is sent to checkUnlocked, and a refusal shows a message and then, two seconds
 * later, a reward video dialog.
 */
package com.bralerix.app.main.voucher

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.e96
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.k75
import com.chartboost.heliumsdk.impl.mo5
import com.chartboost.heliumsdk.impl.no5
import com.chartboost.heliumsdk.impl.oo5
import com.chartboost.heliumsdk.impl.uk2
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.theme.ThemePackListAdapter
import com.bralerix.app.main.theme.ThemePackListViewModel
import com.bralerix.app.track.TrackSpec
import com.bralerix.application.IMEApplication
import com.synovik.inputmethod.databinding.ActivityVoucherBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class VoucherActivity : BindingActivity<ActivityVoucherBinding>() {

    override fun getViewBinding() = ActivityVoucherBinding.inflate(layoutInflater, null, false)

    private val viewModel: VoucherViewModel by viewModels()
    internal val themeViewModel: ThemePackListViewModel by viewModels()

    /**
     * Kept so showRewardVideoDialog can return early while a dialog from an earlier call is still
     * showing.
     */
    private var rewardDialog: RewardVideoDialogFragment? = null
    /**
     * Set from each emitted category and passed to every preview start; it stays empty until the
     * first category arrives.
     */
    private var categoryName = ""

    override fun getPageName(): String = uk2.q(intent)

    override fun initStatusBar() {
        ImmersionBarHelper.setTransparentStatusBar(this)
    }

    override fun initViews() {
        giveAwayEnergy()

        binding.recyclerView.adapter = listAdapter

        k75.e(binding.ivBack, 300) { finish() }
        k75.e(binding.ivPlus, 300) {
            showRewardVideoDialog("energy")
        }

        updateVoucherView()
        val specVoucherView = TrackSpec()
        specVoucherView.putExtra("coupon", cf5.c(VOUCHER_AMOUNT, 0).toString())
        specVoucherView.pageName = pageName
        e96.h(specVoucherView)
    }

    override fun initObservers() {
        with(viewModel) {
            // Both view models drive the same list visibility and status page, so whichever emits
            // last decides what is shown.
            initialLoading.observe(this@VoucherActivity) { isLoading ->
                binding.recyclerView.isVisible = !isLoading
                binding.statusPage.setLoadingVisible(isLoading)
            }
            error.observe(this@VoucherActivity) { hasError ->
                binding.statusPage.setErrorVisible(hasError)
            }
            category.observe(this@VoucherActivity) { category ->
                categoryName = category.name
                themeViewModel.initKeyAndLoadInitial(category.key.orEmpty())
            }
            voucherChanged.observe(this@VoucherActivity) {
                updateVoucherView()
            }
            // Each emission is a pair of the unlock result and the tapped pack.
            checkUnlocked.observe(this@VoucherActivity) { (isUnlocked, item) ->
                if (isUnlocked) {
                    val context = this@VoucherActivity
                    ThemePackPreviewActivity.start(context, item, categoryName, true)
                } else {
                    a3.e(this@VoucherActivity, R.string.voucher_not_enough)
                    // The reward dialog opens 2000 ms after the message, tagged with the source
                    // "resource".
                    IMEApplication.getInstance().mainHandler.postDelayed(
                        {
                            showRewardVideoDialog("resource")
                        },
                        2000
                    )
                }
            }
        }

        with(themeViewModel) {
            items.observe(this@VoucherActivity) {
                (binding.recyclerView.adapter as? ThemePackListAdapter)?.submitList(it)
            }
            moreItems.observe(this@VoucherActivity) {
                listAdapter.appendItems(it)
            }
            initialLoading.observe(this@VoucherActivity) { isLoading ->
                binding.recyclerView.isVisible = !isLoading
                binding.statusPage.setLoadingVisible(isLoading)
            }
            error.observe(this@VoucherActivity) { hasError ->
                binding.statusPage.setErrorVisible(hasError)
            }
        }

        // On retry the theme list reloads only if it is in error, while viewModel.initData runs
        // every time.
        binding.statusPage.retryListener = {
            if (themeViewModel.error.value == true) themeViewModel.retry()
            viewModel.initData()
        }
        setupScrollListener()
        viewModel.initData()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes the voucher text. The energy bar is left as it is.
        realBinding?.tvVoucher?.text = cf5.c(VOUCHER_AMOUNT, 0).toString()
        mo5.f(this)
        no5.f(this)
        oo5.f(this)
    }

    // Moves the progress bar and its percentage label to the given energy level.
    private fun calculateProcess(process: Int) {
        // Posted so that the bar's bounds are read after layout. Example: width 400 and process 70
        // give percentWidth 280 (integer division). The bar shifts left by 120, leaving 280 px
        // visible, and the label's start margin places its centre at that fill edge.
        binding.progress.post {
            realBinding?.apply {
                val width = cvProgress.right - cvProgress.left
                val percentWidth = (width * process) / 100
                progress.translationX = (percentWidth - width).toFloat()
                val params = tvProgress.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = cvProgress.left + percentWidth - params.width / 2
                tvProgress.layoutParams = params
            }
        }
    }

    /**
     * Records the click with the current voucher count. Only a count of exactly 0 routes the pack
     * through checkIfUnlocked, and nothing is deducted here.
     */
    val listAdapter = ThemePackListAdapter {
        val currentVoucher = cf5.c(VOUCHER_AMOUNT, 0)

        e96.d(TrackSpec().apply {
            title = it.title.orEmpty()
            key = it.key.orEmpty()
            putExtra("coupon", currentVoucher.toString())
        })

        if (currentVoucher == 0) {
            viewModel.checkIfUnlocked(it)
        } else {
            ThemePackPreviewActivity.start(this@VoucherActivity, it, categoryName, true)
        }
    }

    private fun setupScrollListener() {
        // If the layout manager is not a GridLayoutManager, neither the scroll listener nor the
        // span lookup is installed.
        val layoutManager = binding.recyclerView.layoutManager as? GridLayoutManager
            ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = layoutManager.childCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // Example: 6 children, last visible position 14 and 20 items give 20 >= 20, so
                // loading starts. Every scroll callback that meets this test posts another
                // request.
                if (visibleItemCount + lastVisibleItem >= totalItemCount) {
                    // Posted because RecyclerView rejects adapter changes made inside a scroll
                    // callback.
                    realBinding?.recyclerView?.post {
                        listAdapter.showItemLoading()
                        themeViewModel.loadMore()
                    }
                }
            }
        })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = listAdapter.getItemViewType(position)
                // Ad rows and the loading row span the full grid width, while every other item
                // takes one column.
                if (viewType == R.layout.item_theme_pack_ad ||
                    viewType == R.layout.loading_font_item
                ) {
                    return layoutManager.spanCount
                }
                return 1
            }
        }
    }

    private fun showRewardVideoDialog(from: String) {
        // Prevents stacking a second dialog while one is showing.
        if (rewardDialog?.isDialogShowing == true) return
        a3.b(this) {
            rewardDialog = RewardVideoDialogFragment.newInstance(from)
            rewardDialog?.showAllowingStateLoss(
                supportFragmentManager,
                "RewardVideoDialogFragment"
            )
        }
    }

    // Grants the initial energy only once.
    private fun giveAwayEnergy() {
        // After the first grant the flag is set, so later calls return here without changing
        // energy.
        if (cf5.a(HAS_INITIAL_ENERGY, false)) return
        // Energy starts at 70, which the progress bar reads as 70 percent.
        cf5.f(ENERGY_AMOUNT, 70)
        cf5.e(HAS_INITIAL_ENERGY, true)
        a3.c(this, R.string.meeting_gift, 0)
    }

    private fun updateVoucherView() {
        val voucher = cf5.c(VOUCHER_AMOUNT, 0)
        binding.tvVoucher.text = voucher.toString()
        val energy = cf5.c(ENERGY_AMOUNT, 0)
        // The label shows energy as a percentage, and calculateProcess reads it on a 0–100 scale.
        binding.tvProgress.text = "$energy%"
        calculateProcess(energy)
    }

    companion object {
        private const val ENTER = "enter"
        const val ENERGY_AMOUNT = "energy_amount"
        const val VOUCHER_AMOUNT = "voucher_amount"
        const val POPUP = "popup"
        const val HAS_INITIAL_ENERGY = "has_initial_energy"

        /**
         * The source defaults to ENTER and is passed to uk2.c together with the intent before the
         * intent is returned.
         */
        fun createIntent(context: Context, source: String = ENTER): Intent {
            val intent = Intent(context, VoucherActivity::class.java)
            uk2.c(intent, source)
            return intent
        }
    }
}
