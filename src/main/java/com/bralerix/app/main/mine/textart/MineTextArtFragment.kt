/*
 * Shows the user's text art in a two-column staggered grid and turns row actions into navigation,
 * clipboard copies and deletions. MineTextArtViewModel holds the grouped list. Its textArtList
 * LiveData feeds MineTextArtListAdapter, and the adapter calls back into this fragment through
 * OnItemClickListener. The adapter exists only between onViewCreated and onDestroyView, so every
 * use goes through a nullable reference. Edit mode from the base class is forwarded to the view
 * model's startEdit and finishEdit.
 */
package com.bralerix.app.main.mine.textart

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chartboost.heliumsdk.impl.dw2
import com.chartboost.heliumsdk.impl.fl3
import com.chartboost.heliumsdk.impl.gl3
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.s11
import com.chartboost.heliumsdk.impl.vv1
import com.chartboost.heliumsdk.impl.yk3
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.mine.HomeMineFragment
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class MineTextArtFragment : EditableBindingFragment<FragmentMineKeyboardBinding>(),
    MineTextArtListAdapter.OnItemClickListener {

    private val viewModel: MineTextArtViewModel by viewModels()

    private var listAdapter: MineTextArtListAdapter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineKeyboardBinding {
        return FragmentMineKeyboardBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.rvKeyboardList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The adapter installs its own wrapped adapter here instead of being assigned directly, so
        // the expandable item manager sits between it and the RecyclerView.
        listAdapter?.attachRecyclerView(binding.rvKeyboardList)
    }

    override fun initObservers() {
        viewModel.textArtList.observe(viewLifecycleOwner) {
            listAdapter?.updateTextArtList(it)
        }
        // When this signal emits true the list is reloaded with the parent HomeMineFragment's
        // hasOpenEdit; if the parent is not a HomeMineFragment, false is passed.
        s11.a_4.g().observe(viewLifecycleOwner) { needUpdate ->
            if (needUpdate) {
                viewModel.loadTextArtList((parentFragment as? HomeMineFragment)?.hasOpenEdit ?: false)
            }
        }

        // The first load is requested after the observer is registered, so its result reaches the
        // adapter.
        viewModel.loadTextArtList()
    }

    /**
     * Only TextArtFeedItem rows are copied, with their content placed on the clipboard as plain
     * text. Any exception is printed and swallowed, so a failed copy does not crash the screen.
     * When activity is null the clipboard write is skipped.
     */
    override fun onItemCopyClick(item: Item) {
        if (item is TextArtFeedItem) {
            try {
                val clipboard = activity?.getSystemService(ClipboardManager::class.java)
                val clip = ClipData.newPlainText("DiyTextArt", item.content)
                clipboard?.setPrimaryClip(clip)
                vv1.d(this, R.string.copy_remind)
                val property = yk3.a.b(2, null, null)
                qs5.k(property, viewModel.customItemCount)
                yk3.a.l(property)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onItemAddCustomizeClick() {
        qh0.a.h(requireActivity(), qh0.a.a("my_textart", "my_textart"))
        yk3.a.f(yk3.a.b(2, null, null))
    }

    /**
     * Dispatch depends on the item's runtime type. A TextArtFeedItem hands its key to qh0.a.g and
     * builds a property carrying the same key plus customItemCount. An fl3 hands item.b().key and
     * the TEXT_ART value to dw2.a.d. Taps on gl3 have no effect.
     */
    override fun onItemViewClick(item: Item) {
        when (item) {
            is TextArtFeedItem -> {
                qh0.a.g(
                    requireActivity(),
                    item.key,
                    qh0.a.a(
                        "my_textart",
                        "my_textart"
                    )
                )
                val property =
                    yk3.a.b(2, null, item.key)
                qs5.k(property, viewModel.customItemCount)
                yk3.a.i(property)
            }

            is fl3 -> {
                dw2.a.d(
                    requireActivity(),
                    item.b().key,
                    kx2.TEXT_ART.value,
                    "my_textart"
                )
            }

            is gl3 -> Unit
        }
    }

    override fun onItemDeleteClick(item: Item) {
        viewModel.deleteItem(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built before super.onViewCreated, so it already exists when initViews and
        // initObservers read the nullable reference. savedInstanceState is passed through for the
        // expandable manager.
        listAdapter = MineTextArtListAdapter(savedInstanceState).apply {
            onItemClickListener = this@MineTextArtFragment
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // The manager and wrapper are released before the reference is dropped, because the
        // manager was attached to this view's RecyclerView. A fresh adapter is made on the next
        // onViewCreated.
        listAdapter?.release()
        listAdapter = null
        super.onDestroyView()
    }

    override fun toEditStatus() {
        viewModel.startEdit()
    }

    override fun confirmEdit() {
        viewModel.finishEdit()
    }
}
