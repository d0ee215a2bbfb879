/*
 * Lists the entries of one hashtag group for picking, joining a fragment-scoped select view model
 * (loading, errors, lock state, list) to an activity-scoped edit view model that holds the picks.
 * The group and theme come in as Parcelable arguments from newInstance, and initViews reads the
 * group and attaches it before initObservers starts the first load. A click updates the entry,
 * redraws its row and reports it to the edit model with this group's key. Removals come back from
 * the edit model and apply only when their group key matches. An EventBus event about this group
 * marks it stale, and the list reloads on the next resume.
 */
package com.bralerix.app.ui.ins.hashtag.edit.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.chartboost.heliumsdk.impl.ei2
import com.chartboost.heliumsdk.impl.rd1
import com.google.android.flexbox.FlexboxLayoutManager
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditViewModel
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.bralerix.inputmethod.hashtag.model.HashTagColor
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.synovik.inputmethod.databinding.FragmentInsHashtagSelectBinding
import com.wallo.util.EventObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsHashTagSelectFragment : BindingFragment<FragmentInsHashtagSelectBinding>(),
    InsHashTagSelectAdapter.OnCheckClickListener {

    private val selectViewModel: InsHashTagSelectViewModel by viewModels()
    private val editViewModel: InsHashTagEditViewModel by activityViewModels()

    private val selectListAdapter = InsHashTagSelectAdapter(this)

    private var hashTagGroup: HashTagItemGroup? = null
    private var isTemplateGroupChanged: Boolean = false

    companion object {

        private const val EXTRA_HASH_TAG_GROUP = "extra_hash_tag_group"
        private const val EXTRA_HASH_TAG_THEME = "extra_hash_tag_theme"

        fun newInstance(hashTagGroup: HashTagItemGroup, theme: HashTagColor): InsHashTagSelectFragment {
            return InsHashTagSelectFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(EXTRA_HASH_TAG_GROUP, hashTagGroup)
                    it.putParcelable(EXTRA_HASH_TAG_THEME, theme)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInsHashtagSelectBinding {
        return FragmentInsHashtagSelectBinding.inflate(inflater)
    }

    override fun initViews() {
        hashTagGroup = arguments?.getParcelable(EXTRA_HASH_TAG_GROUP)
        // hashTagGroup stays null if the arguments have no group, and null is then passed to
        // attach.
        selectViewModel.attach(hashTagGroup)

        // FlexboxLayoutManager wraps the tags across rows instead of stacking them in one column.
        binding.rvHashTagList.layoutManager = FlexboxLayoutManager(requireActivity())
        binding.rvHashTagList.adapter = selectListAdapter

        initGroupTheme()
    }

    private fun initGroupTheme() {
        // Without a theme argument, none of the handlers below are installed: the button, the lock
        // mask and the retry.
        val theme = arguments?.getParcelable<HashTagColor>(EXTRA_HASH_TAG_THEME) ?: return
        binding.rvHashTagList.setBackgroundResource(theme.bgId)
        selectListAdapter.itemBgRes = theme.contentBgId
        binding.btnGetNow.setOnClickListener {
            hashTagGroup?.let { group ->
                val track = TrackSpec().apply {
                    this.type = "hashtag"
                    this.pageName = "diy_tags_page"
                }
                val intent = HashTagDetailsActivity.createIntent(
                    requireActivity(),
                    group.key ?: "",
                    group,
                    track
                )
                startActivity(intent)
            }
        }
        // The empty listener makes the mask consume taps, so the rows under it cannot be toggled
        // while it is visible.
        binding.layoutLockMask.setOnClickListener { }
        binding.statusView.retryListener = {
            loadHashTagList()
        }
    }

    override fun initObservers() {
        selectViewModel.isLoading.observe(viewLifecycleOwner, EventObserver {
            binding.statusView.setLoadingVisible(it)
        })
        selectViewModel.isError.observe(viewLifecycleOwner, EventObserver {
            binding.statusView.setErrorVisible(it)
        })
        selectViewModel.lockStatus.observe(viewLifecycleOwner) { isUnlocked ->
            binding.layoutLockMask.isGone = isUnlocked
        }
        selectViewModel.hashTagList.observe(viewLifecycleOwner) { list ->
            selectListAdapter.setHashTagList(list)
        }
        editViewModel.removeSelectItem.observe(viewLifecycleOwner) { result ->
            val custom = result.b() ?: return@observe
            // Every group's fragment observes the shared edit model, but only the fragment whose
            // group key matches unselects the row and calls a().
            if (custom.groupKey == hashTagGroup?.key) {
                selectListAdapter.unselectHashTag(custom.item)
                result.a()
            }
        }

        // The first load runs after all observers are registered, so its loading, error and list
        // updates are received.
        loadHashTagList()
    }

    override fun onCheckClick(item: ei2) {
        item.e()
        selectListAdapter.selectHashTag(item)
        editViewModel.selectHashTagItem(item, hashTagGroup?.key ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events that arrive while the view is
        // destroyed can still set the stale flag.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: rd1?) {
        if (event?.a == rd1.b.HASHTAG_RES_CHANGED) {
            val group = event.b as? HashTagItemGroup ?: return
            if (group.key == hashTagGroup?.key) {
                // This only sets a flag; the reload waits for onResume, so the list reloads once
                // when the fragment is resumed.
                isTemplateGroupChanged = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isTemplateGroupChanged) {
            isTemplateGroupChanged = false
            loadHashTagList()
        }
    }

    private fun loadHashTagList() {
        // The added list is read from value at call time and not observed, so changes to it alone
        // do not start a reload.
        selectViewModel.loadHashTagList(editViewModel.addedHashTagList.value)
    }
}
