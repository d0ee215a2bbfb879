/*
 * Shows the subscription screen: a looping banner of cards, a list of products to pick from, and a
 * pulsing continue button. The view model supplies cards, list items, toast events and the
 * subscribed flag through the observers set up in initObservers. initViews reads the source from
 * the intent, attaches it and the spec to the view model, and builds the product list. Tapping
 * continue buys whichever product SubscribeAdapter marks as selected. Closing by the close icon or
 * by back may first show a one-time LimitUnlockDialogFragment and keep the screen open.
 */
package com.bralerix.app.ui.subscribe

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.g22
import com.chartboost.heliumsdk.impl.i53
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.j53
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.sh5
import com.chartboost.heliumsdk.impl.uk2
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.synovik.inputmethod.databinding.ActivitySubscribeBinding
import com.wallo.util.EventObserver
import com.wallo.util.LifecycleAnimator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class SubscribeActivity : BindingActivity<ActivitySubscribeBinding>() {

    /**
     * Built through the factory from a86.a(this); its billingRepository is added as a lifecycle
     * observer in initObservers.
     */
    private val viewModel: SubscribeViewModel by viewModels { a86.a(this) }

    /**
     * Created in initSubscribeView; setSubscribeList and onPurchase read it, so they must not run
     * before that.
     */
    private lateinit var subscribeAdapter: SubscribeAdapter
    /**
     * Replaced with a fresh instance every time cardListEvent emits.
     */
    private lateinit var showListAdapter: SubscribeShowListAdapter

    /**
     * Filled from the intent in initViews. Until then it is empty, so the coolfonts_page check in
     * onClose fails.
     */
    private var source: String = ""
    /**
     * Set once the leave dialog has been shown, so the next close finishes the activity instead of
     * showing it again.
     */
    private var isShownLeaveDialog = false

    companion object {
        private const val TAG = "SubscribeActivity"

        /**
         * The three overloads delegate to the create functions below. Only the TrackSpec variants
         * store the spec with qs5.a, and the places that read it back (onClose, onPurchase) allow
         * for it being absent.
         */
        @JvmStatic
        fun newIntent(context: Context, spec: TrackSpec) = createIntent(context, spec)

        @JvmStatic
        fun newIntent(context: Context, spec: TrackSpec, code: Int): Intent {
            return createIntentWithCode(context, spec, code)
        }

        @JvmStatic
        fun newIntent(context: Context, source: String) = createIntentFromSource(context, source)

        fun createIntent(context: Context, trackSpec: TrackSpec): Intent {
            val intent = Intent(context, SubscribeActivity::class.java)
            uk2.c(intent, trackSpec.pageName)
            qs5.a(intent, trackSpec)
            return intent
        }

        fun createIntentWithCode(context: Context, spec: TrackSpec, code: Int): Intent {
            val intent = Intent(context, SubscribeActivity::class.java)
            uk2.c(intent, spec.pageName)
            qs5.a(intent, spec)
            uk2.e(intent, code)
            return intent
        }

        fun createIntentFromSource(context: Context, source: String): Intent {
            val intent = Intent(context, SubscribeActivity::class.java)
            uk2.c(intent, source)
            return intent
        }
    }

    private val viewClickListener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.closeIV -> onClose()
            R.id.continueLayout -> onPurchase()
            R.id.tvTerms -> {
                g22.f(this, "https://app-legal.example/terms_of_service")
            }

            R.id.tvPolicy -> {
                g22.f(this, "https://app-legal.example/privacy_policy")
            }

            else -> {

            }
        }
    }

    /**
     * Shared by the close icon and the back button. The dialog path runs only when all of these
     * hold: the dialog has not been shown yet, the source contains coolfonts_page or uk2.t(intent)
     * is 1, and LimitUnlockManager reports an active unlock. In that case the activity stays open;
     * every other case finishes at once.
     */
    private fun onClose() {
        if (!isShownLeaveDialog
            && (
                source.contains("coolfonts_page") || (
                    intent != null &&
                        uk2.t(intent) == 1
                    )
                )
        ) {
            // show tem unlock dialog
            if (LimitUnlockManager.isUnlockActive()) {
                val trackSpec = i53.b(qs5.h(intent) ?: TrackSpec())
                val dialogFragment = LimitUnlockDialogFragment.newInstance(trackSpec)
                dialogFragment.showAllowingStateLoss(supportFragmentManager, "temUnlock")
                isShownLeaveDialog = true
                return
            }
        }
        finish()
    }

    private fun onPurchase() {
        // With no selected product the tap is ignored: nothing is bought and sh5.b is not called.
        val productConfig = subscribeAdapter.selectProduct ?: return
        viewModel.purchase(this, productConfig)
        sh5.b(intent?.let { qs5.h(it) }, productConfig)
    }

    /**
     * Builds the continue-button pulse: both axes go 1.0 to 0.9 and back together, repeating
     * without end.
     */
    private fun createCtaAnim(): AnimatorSet {
        val animator = AnimatorSet()
        val scaleXAnimation: ObjectAnimator = ObjectAnimator.ofFloat(binding.continueLayout, "scaleX", 1.0f, 0.9f, 1.0f)
        val scaleYAnimation: ObjectAnimator = ObjectAnimator.ofFloat(binding.continueLayout, "scaleY", 1.0f, 0.9f, 1.0f)
        scaleXAnimation.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimation.repeatCount = ObjectAnimator.INFINITE
        animator.playTogether(scaleXAnimation, scaleYAnimation)
        // The set's duration is applied to each child, so one shrink-and-grow takes 1300 ms at a
        // constant rate.
        animator.duration = 1300L
        animator.interpolator = LinearInterpolator()
        return animator
    }

    /**
     * Runs on every card list emission: it builds a new show adapter, hands it to the banner
     * together with this lifecycle, then resizes the banner.
     */
    private fun initLoopShowView(list: List<SubscribeCard>) {
        showListAdapter = SubscribeShowListAdapter(this).apply {
            setList(list)
        }
        binding.bannerView.apply {
            setAdapter(showListAdapter, true)
            addLifecycleObserver(this@SubscribeActivity)
        }
        adaptUI()
    }

    override fun initObservers() {
        super.initObservers()
        // The billing repository and the LifecycleAnimator wrapping the pulse both follow this
        // activity's lifecycle.
        lifecycle.addObserver(viewModel.billingRepository)
        lifecycle.addObserver(LifecycleAnimator(createCtaAnim()))

        binding.closeIV.setOnClickListener(viewClickListener)
        binding.continueLayout.setOnClickListener(viewClickListener)
        binding.tvTerms.setOnClickListener(viewClickListener)
        binding.tvPolicy.setOnClickListener(viewClickListener)

        viewModel.cardListEvent.observe(this) { list ->
            initLoopShowView(list)
        }
        // Each emission replaces the whole product list and needs subscribeAdapter from
        // initSubscribeView.
        viewModel.items.observe(this) {
            setSubscribeList(it)
        }
        viewModel.subscribeToastEvent.observe(this, EventObserver {
            a3.e(this, it)
        })
        // A true value hides the whole CTA group; false shows it again.
        viewModel.subscribed.observe(this) {
            binding.ctaGroup.isVisible = !it
        }
    }

    override fun getHasDefaultStatusBar(): Boolean = false

    override fun initViews() {
        super.initViews()
        ImmersionBarHelper.setTransparentStatusBar(this)

        // Read before attach and before any close, since both depend on it.
        source = uk2.q(intent)
        viewModel.attach(source, qs5.h(intent))

        initSubscribeView()

        // Back presses go through onClose, so they can bring up the leave dialog just like the
        // close icon.
        onBackPressedDispatcher.addCallback { onClose() }
    }

    override fun getViewBinding(): ActivitySubscribeBinding =
        ActivitySubscribeBinding.inflate(layoutInflater, null, false)

    override fun onResume() {
        super.onResume()
        if (LimitUnlockManager.isUnlockActive()) {
            j53.b.f(this)
        }
    }

    /**
     * Caps the banner height at width / 3.42 once the banner is laid out. For example, 1080 × 400
     * gives a ratio of 2.7, so the height becomes 1080 / 3.42 = 315, while 1200 × 300 (ratio 4.0)
     * is left alone. A zero height gives an infinite or NaN ratio, and the change is skipped.
     * newCardWidth holds the new height.
     */
    private fun adaptUI() {
        binding.root.post {
            val cardHeight = binding.bannerView.height
            val cardWidth = binding.bannerView.width
            // bannerView的宽/高 = 1164/340，小于这个比例 通过高度适配
            if (cardWidth.toDouble() / cardHeight < 3.42) {
                val newCardWidth = (cardWidth / 3.42).toInt()
                val lp = binding.bannerView.layoutParams as ConstraintLayout.LayoutParams
                lp.height = newCardWidth
                binding.bannerView.layoutParams = lp
            }
        }
    }

    private fun initSubscribeView() {
        subscribeAdapter = SubscribeAdapter(this)
        val recyclerView = binding.recyclerItems
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = subscribeAdapter
    }

    private fun setSubscribeList(list: List<Item>) {
        subscribeAdapter.submitList(list)
    }
}
