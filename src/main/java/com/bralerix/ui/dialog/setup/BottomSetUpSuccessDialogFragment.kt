/*
 * Shows a final bottom sheet after setup, with an ad and an OK button, and posts
 * RESULT_START_STEP3 when it is removed. OK and the blocking view both only dismiss the sheet. The
 * result comes from onDestroyView under the request and result keys shared with
 * BottomSetUpDialogFragment, so one fragment-result listener handles both sheets. onResume hides
 * the ad container whenever oh5.a_4.k() is true.
 */
package com.bralerix.ui.dialog.setup

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import base.BindingBottomSheetDialogFragment
import com.chartboost.heliumsdk.impl.oh5
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.ui.dialog.setup.binding.BottomSetUpStyleManager
import com.synovik.inputmethod.databinding.FragmentBottomSetupSuccessBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BottomSetUpSuccessDialogFragment : BindingBottomSheetDialogFragment<FragmentBottomSetupSuccessBinding>() {

    companion object {

        const val REQUEST_CODE_ENABLE = "request_code_setup"
        const val RESULT_CODE_ENABLE = "result_code_setup"
        const val RESULT_START_STEP3 = "result_step3"

        fun newInstance(): BottomSetUpSuccessDialogFragment {
            return BottomSetUpSuccessDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentBottomDialog)
    }

    /**
     * Unlike BottomSetUpDialogFragment, this inflates its own binding type with the given inflater
     * and parent, without attaching it.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentBottomSetupSuccessBinding {
        return FragmentBottomSetupSuccessBinding.inflate(inflater, group, false)
    }

    /**
     * Fills adContainer through the shared ad strategy when observers are set up; the check in
     * onResume may then hide it.
     */
    override fun initObservers() {
        val adStrategy = BottomSetUpStyleManager.INSTANCE.adStrategy
        adStrategy.j(getBinding().adContainer, requireActivity())
    }

    override fun onResume() {
        super.onResume()
        if (oh5.a_4.k()) {
            val adContainer = getBinding().adContainer
            adContainer.setVisibility(View.GONE)
        }
    }

    /**
     * RESULT_START_STEP3 is sent when the sheet is removed, whether from OK, a blocking tap or
     * anything else, but not when its view is only recreated.
     */
    override fun onDestroyView() {
        if (isRemoving) {
            Bundle(1).apply {
                putString(RESULT_CODE_ENABLE, RESULT_START_STEP3)
            }.let { result ->
                setFragmentResult(REQUEST_CODE_ENABLE, result)
            }
        }
        super.onDestroyView()
    }

    override fun initViews() {
        getBinding().blocking.setOnClickListener { dismiss() }
        getBinding().tvOK.setOnClickListener { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the sheet expanded to the full screen height inside a full-height, transparent
        // parent. Any failure, such as a parent with no bottom-sheet behavior, is swallowed so the
        // sheet still shows with default sizing.
        try {
            val parent = view.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels //设置弹窗展示的初始高度
            val params = parent.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT //设置弹窗的高度为全屏
            parent.layoutParams = params
            (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {

        }
    }
}
