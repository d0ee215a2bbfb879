/*
 * Shows a centered dialog that lists report reasons read from a string array, with the first
 * reason pre-selected, and submits the chosen reason for a resource identified by a type and a
 * key. newInstance stores the type and key as arguments, and initViews reads them back, fills the
 * adapter and wires the report button. A tap notifies the optional listener taken from the context
 * in onCreate, then launches reportForItem, which awaits the remote call and dismisses the dialog.
 * onStart sizes and dims the window each time the dialog starts.
 */
package com.bralerix.app.report

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.mr5
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.zq3
import com.synovik.inputmethod.databinding.FragmentReportBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

class ReportDialogFragment : BindingDialogFragment<FragmentReportBinding>() {

    /**
     * Holds the selection that reportForItem reads back through getSelectItem.
     */
    private val reportListAdapter = ReportListAdapter()
    /**
     * Stays null unless the host context implements ReportClickListener, so report taps then skip
     * the callback.
     */
    private var actionListener: ReportClickListener? = null

    /**
     * Marks only index 0 as selected, so a reason is already chosen before any tap; an empty array
     * gives an empty list.
     */
    private fun getReportList() = ArrayList<ReportItem>().apply {
        requireContext().resources.getStringArray(R.array.report_item_list).forEachIndexed { index, s ->
            add(ReportItem(index == 0, s))
        }
    }

    override fun initViews() {
        // Without arguments the list stays empty and the button is never wired; newInstance always
        // sets them.
        val bundle = arguments ?: return
        // A missing type falls back to the wallpaper type (0), and a missing key falls back to an
        // empty string.
        val resourceType = bundle.getInt(RESOURCE_TYPE, RESOURCE_TYPE_WALLPAPER)
        val resourceKey = bundle.getString(RESOURCE_KEY, "")
        binding.recyclerList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = reportListAdapter
        }
        reportListAdapter.setReportList(getReportList())
        binding.tvReport.setOnClickListener {
            // The listener runs before any check in reportForItem, so it fires even when nothing
            // is sent.
            actionListener?.onReportClick()
            reportForItem(resourceType, resourceKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
        if (context is ReportClickListener) {
            actionListener = context as ReportClickListener
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        // Reapplied on every start, so the width follows the current screen value.
        dialog?.window?.apply {
            val lp = attributes
            lp.dimAmount = 0.5f
            // Margin is subtracted from both sides. For example, 1080 from ScreenUtils.c() with a 48px
            // margin gives a 984px width.
            lp.width = ScreenUtils.c() - 2 * resources.getDimensionPixelSize(R.dimen.general_dialog_margin_space_size)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportBinding {
        dialog?.window?.apply {
            // Window features must be requested before content is added, so this runs before
            // inflation.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return FragmentReportBinding.inflate(inflater, container, false)
    }

    /**
     * Runs in lifecycleScope, so the request is cancelled if the fragment's lifecycle is destroyed
     * first.
     */
    private fun reportForItem(resourceType: Int, resourceKey: String) = lifecycleScope.launch {
        // When zq3.a.a returns false, mr5.b gets network_error and no views change.
        if (!zq3.a.a(requireContext())) {
            mr5.b(R.string.network_error)
            return@launch
        }
        // An empty selection ends the same way, with the same message.
        val result = reportListAdapter.getSelectItem() ?: kotlin.run {
            mr5.b(R.string.network_error)
            return@launch
        }
        with(binding) {
            // After the request these two VisibilityHelper calls run with their targets swapped.
            VisibilityHelper.a(tvReport)
            VisibilityHelper.c(loadingBar)
        }
        // Suspends until reportContent returns the Boolean that picks the message on the last
        // lines.
        val respond = DataSetRemoteDataSource.reportContent(resourceType, resourceKey, result.first, result.second.text)
        // The safe call on realBinding skips the view reset if it is null once the call returns.
        realBinding?.apply {
            VisibilityHelper.c(tvReport)
            VisibilityHelper.a(loadingBar)
        }
        if (respond) mr5.b(R.string.report_item_toast) else mr5.b(R.string.network_error)
        // Dismissing while allowing state loss avoids a failure if the host state was already
        // saved.
        dismissAllowingStateLoss()
    }

    companion object {
        const val RESOURCE_TYPE_WALLPAPER = 0
        const val RESOURCE_TYPE_CHARGE_PACK = 4
        const val RESOURCE_TYPE_COUPLE_WALLPAPER = 5

        private const val RESOURCE_TYPE = "resource_type"
        private const val RESOURCE_KEY = "resource_wallpaper"

        /**
         * Values placed in arguments are kept when the system recreates the fragment.
         */
        fun newInstance(resourceType: Int, resourceKey: String): ReportDialogFragment {
            val args = Bundle()
            args.putInt(RESOURCE_TYPE, resourceType)
            args.putString(RESOURCE_KEY, resourceKey)
            val fragment = ReportDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }

    interface ReportClickListener {
        fun onReportClick()
    }

}
