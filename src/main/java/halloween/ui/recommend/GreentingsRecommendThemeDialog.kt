/*
 * Shows a dialog with a two-column grid of recommended themes, fed by RecommendThemeViewModel.
 * initObservers links the view model's loading, error, title and item LiveData to the status view,
 * the title text and the list adapter, then starts the first fetch. initViews wires the retry,
 * continue and close controls, sets up the grid, and adds a scroll listener that asks for the next
 * page near the end of the list. KeyboardAppState.a.h gets false at the end of initViews and true
 * on each dismiss path.
 */
package halloween.ui.recommend

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.KeyboardAppState
import com.chartboost.heliumsdk.impl.yt0
import com.bralerix.ui.RecyclerViewSpacesItemDecoration
import com.synovik.inputmethod.databinding.DialogRecommendThemeBinding
import halloween.viewmodel.RecommendThemeViewModel

class GreentingsRecommendThemeDialog : BindingDialogFragment<DialogRecommendThemeBinding>() {

    companion object {
        /**
         * This is how close the last visible position may get to the end before another page is
         * requested. With 20 items, reaching position 17 gives 20 - 17 = 3, which triggers
         * fetchMore.
         */
        private const val PRELOAD_OFFSET = 3
    }

    /**
     * Both dismiss paths call KeyboardAppState.a.h(true) before the dialog closes, and onDismiss() also calls it
     * when the dialog is cancelled by the back key or a touch outside. This pairs with the
     * KeyboardAppState.a.h(false) call at the end of initViews().
     */
    override fun dismiss() {
        KeyboardAppState.a.h(true)
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        KeyboardAppState.a.h(true)
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        KeyboardAppState.a.h(true)
        super.onDismiss(dialog)
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * This view model is scoped to this fragment by viewModels(), so the loaded items and paging
     * state belong to this dialog instance.
     */
    private val mViewModel by viewModels<RecommendThemeViewModel>()

    private val mAdapter = GreetingsRecommendThemeListAdapter()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogRecommendThemeBinding {
        return DialogRecommendThemeBinding.inflate(layoutInflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()
        mViewModel.run {
            initialLoading.observe(this@GreentingsRecommendThemeDialog) { b ->
                binding.statusView.setLoadingVisible(b)
            }
            error.observe(this@GreentingsRecommendThemeDialog) { b ->
                binding.statusView.setErrorVisible(b)
            }
            title.observe(this@GreentingsRecommendThemeDialog) {
                binding.tvTitle.text = it
            }
            items.observe(this@GreentingsRecommendThemeDialog) {
                mAdapter.submitList(it)
            }
        }
        // The first fetch starts only after all four observers are attached. The status view's
        // retry listener calls this same method again.
        mViewModel.fetchInitial()
    }

    override fun initViews() {
        super.initViews()
        binding.statusView.retryListener = {
            mViewModel.fetchInitial()
        }
        // Only the continue button tells the host activity, and only if that activity implements
        // DismissListener. The close button just dismisses.
        binding.tvContinue.setOnClickListener {
            dismissAllowingStateLoss()
            (activity as? DismissListener)?.onDismiss()
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        val rv = binding.rv
        rv.layoutManager = GridLayoutManager(rv.context, 2)
        val space = yt0.a(rv.context, 4.0f)
        val itemDecoration = RecyclerViewSpacesItemDecoration(space, space, space, space)
        rv.addItemDecoration(itemDecoration)
        // The page name comes from the arguments bundle through qs5.i. If there are no arguments
        // or no page name, it falls back to an empty string.
        mAdapter.setPageName(arguments?.let { qs5.i(it) }?.pageName ?: "")
        rv.adapter = mAdapter

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // All paging work is skipped whenever enableLoad() returns false. Because of this,
                // scroll events alone cannot start requests.
                if (!mViewModel.enableLoad()) return
                if (rv.layoutManager is GridLayoutManager) {
                    // itemCount is null only when no layout manager is set. In that case the null
                    // check below skips loading.
                    val itemCount = rv.layoutManager?.itemCount
                    val findLastVisibleItemPosition =
                        (rv.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // Request the next page once the last visible item is close to the end
                    if (itemCount != null && (itemCount - findLastVisibleItemPosition) <= PRELOAD_OFFSET) {
                        mViewModel.fetchMore()
                    }
                }
            }
        })
        KeyboardAppState.a.h(false)
    }
}
