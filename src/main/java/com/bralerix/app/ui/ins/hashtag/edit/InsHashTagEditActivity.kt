/*
 * Shows an editor where the user builds a list of custom hashtags, either by picking from grouped
 * suggestions in a tabbed pager or by typing their own, and then saves them and applies them to
 * the keyboard. initViews wires the views and their listeners, and initObservers binds the view
 * model's LiveData to those views and starts loading the groups. Typed text goes through
 * addCustomHashTag into the view model. The addedHashTagList observer then redraws the chip list
 * and turns the Apply button on or off. Apply saves through the view model, and only a true
 * saveCustomEvent leads on to applyToKeyboard. The back icon and system back both lead to the same
 * confirmation dialog.
 */
package com.bralerix.app.ui.ins.hashtag.edit

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.viewpager2.widget.MarginPageTransformer
import base.BindingActivity
import com.android.inputmethod.latin.LatinIME
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.b52
import com.chartboost.heliumsdk.impl.c60
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.vz2
import com.chartboost.heliumsdk.impl.KeyboardAppState
import com.chartboost.heliumsdk.impl.yc
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityInsHashtagEditBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.greenrobot.eventbus.EventBus

class InsHashTagEditActivity : BindingActivity<ActivityInsHashtagEditBinding>(),
    InsHashTagEditListAdapter.OnItemDeleteListener {

    /**
     * Holds the loading and error state, the suggestion groups, the added tags and the one-off
     * events that the observers below react to.
     */
    private val viewModel by viewModels<InsHashTagEditViewModel>()

    /**
     * Gets this activity as its delete listener, so removals come back through onItemDeleteClick.
     */
    private val editListAdapter = InsHashTagEditListAdapter(this)
    /**
     * Nullable because it is built in initViews, not when the activity is constructed.
     */
    private var selectPagerAdapter: InsHashTagEditPagerAdapter? = null

    /**
     * Registered as a property so that registration happens during construction, before the
     * activity starts, which registerForActivityResult requires.
     */
    private val openSetupKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    override fun getViewBinding(): ActivityInsHashtagEditBinding {
        return ActivityInsHashtagEditBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        // The ad is attached through b52.j only when oh5.k() is false; otherwise the container is
        // hidden.
        if (!oh5.k()) {
            b52.j(binding.adContainer, this)
        } else {
            binding.adContainer.isVisible = false
        }
        viewModel.isLoading.observe(this, EventObserver {
            binding.statusView.setLoadingVisible(it)
        })
        viewModel.isError.observe(this, EventObserver {
            binding.statusView.setErrorVisible(it)
        })
        // The ?. call drops any groups that arrive while the pager adapter is still null.
        viewModel.hashTagGroupList.observe(this) {
            selectPagerAdapter?.setGroups(it)
        }
        // A null or empty list shows the custom-add placeholder and disables Apply; with one tag,
        // the placeholder hides and Apply is enabled. orEmpty means the adapter never receives
        // null.
        viewModel.addedHashTagList.observe(this) {
            binding.layoutCustomAdd.isVisible = it.isNullOrEmpty()
            binding.tvApply.isEnabled = !it.isNullOrEmpty()
            editListAdapter.setEditItems(it.orEmpty())
        }
        // Scrolls to the last chip so a newly added tag is visible; if the layout manager is not a
        // FlexboxLayoutManager, the as? cast gives null and nothing scrolls.
        viewModel.addItemEvent.observe(this, EventObserver {
            val flexLayoutManager =
                binding.rvEditList.layoutManager as? FlexboxLayoutManager
            flexLayoutManager?.scrollToPosition(flexLayoutManager.itemCount - 1)
        })
        // Only a true result moves on to applying; false leaves the user on this screen.
        viewModel.saveCustomEvent.observe(this, EventObserver {
            if (it) {
                applyToKeyboard()
            }
        })
        viewModel.loadHashTagGroups()
    }

    override fun initViews() {
        selectPagerAdapter = InsHashTagEditPagerAdapter(this)
        binding.pagerHashTagList.adapter = selectPagerAdapter
        // The page gap comes from the dp_10 dimension and falls back to 0 when resources is null.
        binding.pagerHashTagList.setPageTransformer(
            MarginPageTransformer(
                resources?.getDimension(R.dimen.dp_10)?.toInt() ?: 0
            )
        )
        // Each tab uses the custom tab layout, and its title comes from the pager adapter, or an
        // empty string while that adapter is null.
        TabLayoutMediator(binding.tabHashTag, binding.pagerHashTagList) { tab, position ->
            tab.setCustomView(R.layout.tab_ins_hashtag_edit)
            val title = selectPagerAdapter?.getTitle(position) ?: ""
            tab.text = title
        }.attach()

        binding.rvEditList.layoutManager = FlexboxLayoutManager(this)
        binding.rvEditList.adapter = editListAdapter

        binding.layoutCustomAdd.setOnClickListener {
            startHashTagInput()
        }
        binding.ivBack.setOnClickListener {
            showSaveRemindDialog()
        }
        // Records the click and asks for a save; applying waits for saveCustomEvent rather than
        // happening here.
        binding.tvApply.setOnClickListener {
            if (it.isEnabled) {
                InsTrackReporter.INSTANCE.trackDiyTagsApplyClick(
                    viewModel.buildReportParam(
                        intent
                    )
                )
                viewModel.saveCustomHashTags()
            }
        }
        binding.ivInputDone.setOnClickListener {
            addCustomHashTag()
        }
        binding.etInput.setOnClickListener {
            startHashTagInput()
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateEditInputStatus()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Done, Go, Next and Send all add the tag but keep the keyboard open (hideKeyboard false),
        // and returning true consumes the action; other actions return false for default handling.
        binding.etInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND
            ) {
                addCustomHashTag(false)
                true
            } else {
                false
            }
        }
        // Sets the counter and done icon once before any typing, so an empty field shows a count
        // of 0.
        updateEditInputStatus()
        // System back is routed to the same dialog as the back icon, so leaving always passes
        // through the confirmation.
        onBackPressedDispatcher.addCallback(this) {
            showSaveRemindDialog()
        }
        binding.statusView.retryListener = {
            viewModel.loadHashTagGroups()
        }
        InsTrackReporter.INSTANCE.trackDiyTagsShow(
            viewModel.buildReportParam(
                intent
            )
        )
    }


    /**
     * Reached only from a true saveCustomEvent. It reports the apply, posts an rd1
     * HASHTAG_CUSTOM_CHANGED event on the default EventBus, passes "custom" to KeyboardAppState.l
     * and opens the tryout screen through yc.b.
     */
    private fun applyToKeyboard() {
        InsTrackReporter.INSTANCE.trackDiyTagsApply(
            viewModel.buildReportParam(
                intent
            )
        )
        EventBus.getDefault()
            .post(rd1(rd1.b.HASHTAG_CUSTOM_CHANGED))
        KeyboardAppState.l("custom")
        yc.b(
            this,
            TryoutKeyboardActivity.createTryoutIntentWithSpec(
                this,
                24,
                "",
                TrackSpec()
            )
        )
    }

    /**
     * isNotEmpty rejects only an empty field, so whitespace is accepted; typing "travel" adds
     * "#travel". Clearing the field fires afterTextChanged, which resets the counter to 0.
     */
    private fun addCustomHashTag(hideKeyboard: Boolean = true) {
        val text = binding.etInput.text?.toString() ?: ""
        if (text.isNotEmpty()) {
            viewModel.addCustomHashTag("#$text")
            binding.etInput.setText("")

            if (hideKeyboard) {
                // Runs after the current message queue work. When p45.a is false, it asks the
                // running LatinIME instance, if any, to hide itself; otherwise it calls c60.h.
                binding.etInput.post {
                    if (!p45.a(this)) {
                        LatinIME.getInstance()?.requestHideSelf(0)
                        return@post
                    }
                    c60.h(this)
                }
            }
        }
    }

    /**
     * When p45.a(this) is true, this opens the keyboard setup screen instead of focusing the input
     * field.
     */
    private fun startHashTagInput() {
        if (p45.a(this)) {
            launchSetupKeyboard()
        } else {
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        binding.etInput.post {
            // Because this block runs later, ?.apply skips the work if realBinding is null by
            // then.
            realBinding?.apply {
                etInput.isFocusableInTouchMode = true
                etInput.requestFocus()
                c60.y(this@InsHashTagEditActivity, etInput)
            }
        }
    }

    /**
     * The bundle and TrackSpec both tag the launch as "hashtag", and the screen starts through the
     * pre-registered launcher via yc.a.
     */
    private fun launchSetupKeyboard() {
        val bundle = vz2.a(
            "hashtag",
            "",
            ""
        )
        val spec = TrackSpec()
        spec.pageName = "hashtag"
        spec.type = "hashtag"
        spec.title = "0"
        spec.key = "0"
        val intent = SetupKeyboardActivity.newIntent(this, bundle, spec)
        yc.a(openSetupKeyboardLauncher, intent)
    }

    /**
     * The done icon is selected only for non-empty text, and the counter shows the character
     * count; for example, "abc" shows 3.
     */
    private fun updateEditInputStatus() {
        val count = binding.etInput.text?.toString()?.length ?: 0
        binding.ivInputDone.isSelected = count > 0
        binding.tvInputCount.text =
            getString(R.string.ins_hashtag_edit_count, count)
    }

    /**
     * A null item is ignored instead of being passed to the view model.
     */
    override fun onItemDeleteClick(item: InsHashTagCustomItem?) {
        viewModel.removeEditItem(item ?: return)
    }

    /**
     * Choosing the negative button finishes the activity and discards the edits.
     * showAllowingStateLoss lets the dialog appear even after the activity state has been saved.
     */
    private fun showSaveRemindDialog() {
        val content = getString(R.string.ins_hashtag_edit_redeem_title)
        val negative = getString(R.string.no)
        val positive = getString(R.string.ins_hashtag_edit_redeem_continue)
        GeneralDialogFragment.setContent(content)
            .setNegativeText(negative)
            .setNegativeClick { finishActivity(); true }
            .setPositiveText(positive)
            .setPositiveColor(R.color.diy_permission_positive_color)
            .setPositiveClick { true }
            .build().showAllowingStateLoss(supportFragmentManager, "SaveRemind")
    }

    private fun finishActivity() {
        finish()
    }

    companion object {
        /**
         * qs5.a attaches trackSpec to the intent, and this same intent is later handed to
         * viewModel.buildReportParam for every tracking call above.
         */
        fun createIntent(context: Context, trackSpec: TrackSpec): Intent {
            return Intent(context, InsHashTagEditActivity::class.java).apply {
                qs5.a(this, trackSpec)
            }
        }
    }

}
