/*
 * Shows the background tab's grid and turns whatever the user picks into the theme's background
 * bitmap on the shared CreateThemeViewModel. A gallery pick or a camera photo passes through the
 * crop screen, and the cropped uri is decoded directly. A server background is first downloaded by
 * BackgroundViewModel, and its BgDownloadResult comes back through downloadItems. Either path ends
 * in showBackground, which decodes the image off the main thread. The adapter's selection and
 * loading flags are reset at each step, so the grid shows which background is in use.
 */
package com.quaberia.diy.theme.res.bg

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LockKt.unlockType
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.b21
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BgDownloadResult
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.wallo.util.EventObserver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The maker's background tab: gallery and camera pictures framed in the crop screen, or the server's backgrounds. */
class DiyBackgroundFragment : DiyResBaseFragment() {

    /**
     * Activity-scoped, so the list, the paging state and the one-download-at-a-time flag outlive
     * this fragment's view.
     */
    private val viewModel by activityViewModels<BackgroundViewModel> { a86.b(this) }

    /**
     * Shared by every resource tab; this tab fills list slot 0 and sets the background bitmap.
     */
    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    /**
     * Assigned in initViews; the result callbacks below run only after the view exists, so they
     * can use it.
     */
    private lateinit var bgAdapter: BackgroundAdapter

    /**
     * The crop screen returns the cropped image's uri in the result intent's data; a cancel or a
     * missing uri leaves everything unchanged.
     */
    private val cropImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            // A cropped picture is not a cell of the grid, so no grid item may stay marked as
            // selected.
            bgAdapter.deselectAll()
            showBackground(uri)
        }
    }

    /**
     * GetContent gives null when the user backs out of the picker, and then nothing is launched.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) cropImage.launch(ImageCropActivity.newIntent(requireContext(), uri))
    }

    /**
     * TakePicture writes into the file behind cameraUri(), so the crop screen is handed that same
     * uri.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) cropImage.launch(ImageCropActivity.newIntent(requireContext(), cameraUri()))
    }

    override fun initViews() {
        super.initViews()
        bgAdapter = BackgroundAdapter(requireActivity())
        bgAdapter.onItemClick = { onItemClick(it) }
        applyRecyclerview {
            adapter = bgAdapter
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (bgAdapter.getItemViewType(position) == BackgroundAdapter.VIEW_TYPE_IMAGE ||
                        bgAdapter.getItemViewType(position) == BackgroundAdapter.VIEW_TYPE_ACTION
                    ) 1 else spaceCount
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy > 0 skips the zero-delta callback sent after a layout pass, so only a
                    // downward scroll that reaches the bottom (canScrollVertically(1) false) asks
                    // for the next page.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(it) }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusPage.setErrorVisible(it) }
        viewModel.backgrounds.observe(viewLifecycleOwner) {
            bgAdapter.setList(it)
            // Slot 0 of the shared list belongs to backgrounds; the button tab uses 1 and the font
            // tab uses 2.
            shareViewModel.putShareList(0, it)
            onFetchDataCompleted()
        }
        viewModel.downloadItems.observe(viewLifecycleOwner) { onDownloadResult(it) }
        // EventObserver hands each click over once. reportEvent is false, so a click relayed
        // through the view model is not reported a second time.
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<Item> { onItemClick(it, false) })
        applyRetry { viewModel.retry() }
    }

    private fun onItemClick(item: Item, reportEvent: Boolean = true) {
        when (item) {
            is BackgroundActionItem -> if (item.type == 0) pickImage.launch("image/*") else takePhoto.launch(cameraUri())
            is DiyBackgroundItem -> {
                // Only one server background downloads at a time; a click during a download is
                // dropped.
                if (viewModel.hasAlreadyDownload) return
                if (reportEvent) b21.a_4.J(0, item.groupTitle, item.title, unlockType(item.lock), item.key)
                // The spinner is shown before the request starts. It is cleared by the selectItem
                // calls in onDownloadResult.
                bgAdapter.showDownloadLoading(item)
                viewModel.onBgItemClick(item)
            }
        }
    }

    private fun onDownloadResult(result: BgDownloadResult) {
        val uri = result.uri
        if (uri == null) {
            // A failed download gives the selection back to the background shown before.
            val selected = bgAdapter.getSelectBackgroundItem()
            // With nothing selected, both keys are empty strings, so the download spinner goes
            // away and no cell is selected.
            bgAdapter.selectItem(selected?.imageLocalUri ?: "", selected?.diyContent?.resourceURL ?: "", false)
            return
        }
        // The cell is matched by the saved file's uri and by the server url, and then the saved
        // file is shown.
        bgAdapter.selectItem(uri.toString(), result.url, false)
        showBackground(uri)
    }

    private fun showBackground(uri: Uri) {
        // The IO block holds only the application context, not the fragment. lifecycleScope
        // cancels the decode if the fragment is destroyed.
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                val path = uri.path ?: ""
                runCatching {
                    val input = if (path.startsWith(ASSET_PREFIX)) context.assets.open(path.removePrefix(ASSET_PREFIX))
                    else context.contentResolver.openInputStream(uri)
                    // A null stream, an exception or an undecodable image all give a null bitmap,
                    // and then the current background is kept.
                    input?.use { BitmapFactory.decodeStream(it) }
                }.getOrNull()
            }
            if (bitmap != null) shareViewModel.setBackground(bitmap)
        }
    }

    /**
     * Always the same cache file, so each photo overwrites the last one. The authority must match
     * a FileProvider declared with packageName + ".provider.files".
     */
    private fun cameraUri(): Uri = FileProvider.getUriForFile(
        requireContext(), requireContext().packageName + ".provider.files", File(requireContext().cacheDir, "diy_camera.jpg")
    )

    override val hasData: Boolean
        get() = !viewModel.backgrounds.value.isNullOrEmpty()

    // The activity-scoped view model keeps the items with their selection across recreation.
    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
    }

    override fun saveLastSelectItem(outState: Bundle) {
    }

    companion object {
        private const val ASSET_PREFIX = "/android_asset/"

        fun newInstance(): DiyBackgroundFragment = DiyBackgroundFragment().apply { arguments = Bundle() }
    }
}
