/*
 * Shows one font category as a RecyclerView list backed by CoolFontListViewModel, whose items,
 * initialLoading and error LiveData drive the adapter, the status page, the keyboard activation
 * hint and the ad container. initViews reads the category from the arguments built by newInstance
 * and attaches the view model. initObservers measures the root height to set the view model's ad
 * insert period, then wires the observers and the scroll listener. Scrolling near the end asks for
 * more items, and an idle scroll refreshes ads. The fragment stays registered with EventBus from
 * onCreate to onDestroy, and adListener goes to zd0.a in initObservers and to zd0.g in
 * onDestroyView.
 */
package com.bralerix.coolfont.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.g4
import com.chartboost.heliumsdk.impl.jd0
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p14
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.r9
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.se0
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.te0
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.chartboost.heliumsdk.impl.ub3
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.y83
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.z3
import com.chartboost.heliumsdk.impl.zd0
import com.bralerix.app.main.font.HomeFontHelper
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.binding.CoolFontAdProvider
import com.bralerix.coolfont.model.ins.HighlightGuide
import com.bralerix.coolfont.model.ins.HighlightGuideGroup
import com.bralerix.coolfont.ui.adapter.CoolFontListAdapter
import com.bralerix.coolfont.ui.viewmodel.CoolFontListViewModel
import com.synovik.inputmethod.databinding.CoolFontListFragmentBinding
import com.wallo.util.EventObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoolFontListFragment : BindingFragment<CoolFontListFragmentBinding>() {

    /**
     * Scoped to this fragment by viewModels, so it survives view recreation; ScrollListener
     * reaches it through its owner.
     */
    private val viewModel by viewModels<CoolFontListViewModel>()

    /**
     * Created in initViews; until then every use goes through a safe call and does nothing.
     */
    private var coolFontAdapter: CoolFontListAdapter? = null
    /**
     * After initViews this is never null, because a missing argument becomes an empty string, so
     * the vq4.COOL_FONT fallback only applies before initViews.
     */
    private var fontCategoryName: String? = null
    /**
     * Set from EXTRA_IS_HOME in initViews and read by ScrollListener to decide whether scroll
     * states are forwarded to HomeFontHelper.
     */
    @JvmField
    var isFromHome = false

    /**
     * Recomputed on every read, so it follows fontCategoryName once initViews has set it.
     */
    private val reportPageName
        get() = t50.a.a(fontCategoryName ?: vq4.COOL_FONT.typeName)

    /**
     * Each resume refreshes status and ads and preloads ads. A null items value before the first
     * load counts as an empty list for the hint.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
        viewModel.refreshAds()
        preloadAds()
        if (oh5.a.h()) {
            z3.a(binding.adContainer)
        }
        updateActiveKbHint(viewModel.items.value?.isNotEmpty() ?: false)
    }

    /**
     * Calls requireActivity, so it must only run while the fragment is attached, as it is in
     * onResume.
     */
    private fun preloadAds() {
        val activity = requireActivity()
        jd0.f(activity)
        zd0.f(activity)
        CoolFontAdProvider.getAd().f(activity)
        se0.b.a().f(activity)
        te0.f(activity)
    }

    /**
     * Both highlight guide callbacks post this event on the default EventBus before they report
     * tracking.
     */
    private fun sendSwitchHighlightEvent() {
        val event = ub3(1)
        EventBus.getDefault().post(event)
    }

    /**
     * Kept in a field so the same instance can be handed to zd0.a and later to zd0.g; its r
     * callback keeps the default behaviour and then refreshes ads.
     */
    private val adListener = object : g4 {
        override fun r(oid: String) {
            super.r(oid)
            onFeedAdLoaded()
        }
    }

    /**
     * The hint shows only when p45.a is true for the context and the list has at least one item.
     * The hiding branch also clears any animation left on hintTV.
     */
    private fun updateActiveKbHint(hasItem: Boolean) {
        val isActive = p45.a(requireContext()) && hasItem
        if (isActive) {
            binding.hintLayout.visibility = View.VISIBLE
            r9.c(binding.hintTV, -1, null)
            // Reassigned on every visible update, replacing the previous listener; it opens
            // keyboard setup with an empty Bundle.
            binding.hintTV.setOnClickListener {
                startActivity(SetupKeyboardActivity.createIntent(it.context, Bundle()))
            }
        } else {
            binding.hintTV.clearAnimation()
            binding.hintLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy rather than the view, and because the
        // subscriber is sticky, a REMOVE_AD_EVENT posted before registration is still delivered
        // once registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(message: rd1?) {
        // A null message is ignored. Only REMOVE_AD_EVENT is handled, and only a Boolean payload
        // changes isRemoveAd; any other payload leaves it as it was.
        val event = message ?: return
        when (event.a) {
            rd1.b.REMOVE_AD_EVENT -> {
                (event.b as? Boolean)?.let {
                    viewModel.isRemoveAd = it
                }
            }
            else -> {}
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): CoolFontListFragmentBinding {
        // attachToParent is false because the fragment manager adds the returned root itself.
        return CoolFontListFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()

        coolFontAdapter = CoolFontListAdapter(requireContext())
        coolFontAdapter?.setHighlightGuideListener(object : p14 {
            // Opens HighlightDetailsActivity through yc.c with a TrackSpec carrying
            // reportPageName, then posts the switch event and reports the click with the same page
            // name.
            override fun a(guide: HighlightGuide) {
                val spec = TrackSpec().apply {
                    pageName = reportPageName
                }
                val intent = HighlightDetailsActivity.createIntent(
                    requireActivity(),
                    guide.item,
                    spec
                )
                yc.c(this@CoolFontListFragment, intent)

                sendSwitchHighlightEvent()

                InsTrackReporter.INSTANCE.trackHighlightGuideClick(guide, reportPageName)
            }

            // A group callback does not navigate; it only posts the switch event and reports that
            // the list was shown.
            override fun b(group: HighlightGuideGroup) {
                sendSwitchHighlightEvent()
                InsTrackReporter.INSTANCE.trackHighlightListShow(reportPageName)
            }
        })
        binding.recyclerView.run {
            adapter = coolFontAdapter
            setHasFixedSize(true)
        }

        // Missing arguments fall back to empty strings and false instead of failing; newInstance
        // always sets all three keys.
        val categoryKey = arguments?.getString(EXTRA_CATEGORY_KEY) ?: ""
        val categoryName = arguments?.getString(EXTRA_CATEGORY_NAME) ?: ""
        isFromHome = arguments?.getBoolean(EXTRA_IS_HOME) ?: false
        fontCategoryName = categoryName
        viewModel.attach(categoryKey, categoryName)
    }

    override fun initObservers() {
        // If the root is already laid out with no layout pending, its height is read at once;
        // otherwise a one-shot layout listener reads it after the next layout pass.
        val rootView = binding.root
        // The ad insert period follows how many items fit into the visible height
        if (ViewCompat.isLaidOut(rootView) && !rootView.isLayoutRequested) {
            if (isAdded) {
                val height = binding.root.height
                if (height > 0) {
                    // Worked example: with height 1914, ScreenUtils.b(40) of 120 and ScreenUtils.b(58) of 174,
                    // (1914 - 120) / 174 + 1 = 11.3, which toInt truncates to 11.
                    val visibleItemCount = ((height - ScreenUtils.b(40)) / ScreenUtils.b(58) + 1).toInt()
                    // The floor of 4 holds on short views: height 400 with the same 120 and 174
                    // gives 280 / 174 + 1 = 2.6, truncated to 2, then raised to 4.
                    viewModel.adInsertPeriod = visibleItemCount.coerceAtLeast(4)
                }
            }
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before measuring so the period is set once, not on every later
                    // layout change.
                    view.removeOnLayoutChangeListener(this)
                    if (isAdded) {
                        val height = binding.root.height
                        if (height > 0) {
                            val visibleItemCount = ((height - ScreenUtils.b(40)) / ScreenUtils.b(58) + 1).toInt()
                            viewModel.adInsertPeriod = visibleItemCount.coerceAtLeast(4)
                        }
                    }
                }
            })
        }
        // Paired with zd0.g in onDestroyView, so the listener lives only as long as the view.
        zd0.a(adListener)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the latest
        // value is delivered again to a recreated view.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            coolFontAdapter?.submitList(items)
            val recyclerViewHasItem = items.isNotEmpty()
            binding.recyclerView.visibility = if (recyclerViewHasItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 更新激活键盘
            updateActiveKbHint(recyclerViewHasItem)

            // With zero or one item, jd0.j fills adContainer. Any longer list hands the container
            // to VisibilityHelper.a instead.
            if (items.size <= 1) {
                binding.adContainer.let { ad ->
                    jd0.j(ad, requireActivity())
                }
            } else {
                binding.adContainer.let { ad ->
                    VisibilityHelper.a(ad)
                }
            }
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.statusPage.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusPage.setErrorVisible(it)
        }
        // Each click event is passed to this handler through EventObserver. It opens
        // CoolFontContentActivity with the item's resource and the page name from t50.a.a, then
        // reports the download click along with the host activity's own intent.
        coolFontAdapter?.itemClickEvent?.observe(viewLifecycleOwner, EventObserver {
            requireActivity().run {
                val categoryName = fontCategoryName ?: vq4.COOL_FONT.typeName
                val intent = CoolFontContentActivity.createIntent(
                    this,
                    it.resource,
                    t50.a.a(categoryName)
                )
                startActivity(intent)
                viewModel.reportDownloadClick(it, this.intent)
            }
        })
        // The status page's retry action reloads through the view model.
        binding.statusPage.retryListener = {
            viewModel.retry()
        }

        // A null result.b() is skipped; status mode 3 forces a locked refresh unless oh5.a.k() is
        // true.
        LimitUnlockManager.status.observe(viewLifecycleOwner) { result ->
            val status = result.b() ?: return@observe
            if (status.mode == 3 && !oh5.a.k()) {
                viewModel.refreshStatus(isLimitLocked = true)
            }
        }
        // Only true emissions refresh status; false ones do nothing.
        ue0.n().f
            .observe(viewLifecycleOwner) { proUser ->
                if (proUser) {
                    viewModel.refreshStatus(isLimitLocked = true)
                }
            }

        setupScrollListener()
    }

    /**
     * The cast requires the RecyclerView to use a LinearLayoutManager; any other layout manager
     * throws ClassCastException here.
     */
    private fun setupScrollListener() {
        binding.recyclerView.addOnScrollListener(
            ScrollListener(
                binding.recyclerView.layoutManager as LinearLayoutManager,
                this
            )
        )
    }

    private fun onFeedAdLoaded() {
        viewModel.refreshAds()
    }

    override fun onDestroyView() {
        zd0.g(adListener)
        super.onDestroyView()
    }

    /**
     * Holds the fragment as owner to reach its view model, isFromHome and binding for as long as
     * the RecyclerView keeps the listener.
     */
    private class ScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val owner: CoolFontListFragment
    ) : RecyclerView.OnScrollListener() {

        /**
         * Scroll states go to HomeFontHelper only for home instances. The rest runs only once
         * scrolling stops and oh5.a.k() is false. The ad refresh is posted, and it is skipped if
         * the fragment is no longer added and resumed when it runs; zd0.f receives the activity
         * inside y83.b only if the fragment is still attached.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (owner.isFromHome) {
                HomeFontHelper.INSTANCE.dispatchTabSelected(newState)
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            if (oh5.a.k()) {
                return
            }
            recyclerView.post {
                if (owner.isAdded && owner.isResumed) {
                    owner.viewModel.refreshAds()
                }
            }
            y83.b {
                owner.activity?.let {
                    zd0.f(it)
                }
            }
        }

        /**
         * With 20 items, 6 children on screen and last visible position 14, 6 + 14 = 20 >= 20, so
         * loadMore is posted. Every scroll callback that meets the test posts another call, and
         * nothing is posted if realBinding or its recyclerView is null.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val itemCount = layoutManager.itemCount
            val visibleItemCount = layoutManager.childCount
            val nowVisibleItem = layoutManager.findLastVisibleItemPosition()
            if (visibleItemCount + nowVisibleItem >= itemCount) {
                owner.realBinding?.recyclerView?.post {
                    owner.viewModel.loadMore()
                }
            }
        }
    }

    companion object {
        /**
         * Builds the arguments that initViews reads back; isHome defaults to false.
         */
        fun newInstance(
            categoryKey: String,
            categoryName: String,
            isHome: Boolean = false
        ): CoolFontListFragment {
            val arguments = Bundle()
            arguments.putString(EXTRA_CATEGORY_KEY, categoryKey)
            arguments.putString(EXTRA_CATEGORY_NAME, categoryName)
            arguments.putBoolean(EXTRA_IS_HOME, isHome)
            return CoolFontListFragment().also {
                it.arguments = arguments
            }
        }

        /**
         * These keys are shared by newInstance and initViews, so both must use the same constant.
         */
        private const val EXTRA_CATEGORY_KEY = "extra_category_key"
        private const val EXTRA_CATEGORY_NAME = "extra_category_name"
        private const val EXTRA_IS_HOME = "extra_is_home"
    }
}
