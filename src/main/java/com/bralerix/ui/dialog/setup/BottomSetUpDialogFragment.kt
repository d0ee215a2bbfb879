/*
 * Shows a bottom sheet that walks through two setup steps and reports which step row was tapped.
 * newInstance packs the current step and a theme name into arguments. initViews reads them, draws
 * the rows through updateUi and notifies the host activity's e24 listener, while initObservers
 * loads an ad into adContainer and wires the row taps. A tap on the active row stores a result
 * code and dismisses, and onDestroyView posts that code under the same request and result keys
 * that BottomSetUpSuccessDialogFragment uses for its step-3 result.
 */
package com.bralerix.ui.dialog.setup

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import base.BindingBottomSheetDialogFragment
import com.chartboost.heliumsdk.impl.e24
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.ui.dialog.setup.binding.BottomSetUpStyleManager
import com.bralerix.ui.dialog.setup.binding.BottomSetUpViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BottomSetUpDialogFragment :
    BindingBottomSheetDialogFragment<BottomSetUpViewBinding>() {

    companion object {

        const val REQUEST_CODE_ENABLE = "request_code_setup"
        const val RESULT_CODE_ENABLE = "result_code_setup"
        const val RESULT_START_STEP1 = "result_step1"
        const val RESULT_START_STEP2 = "result_step2"
        const val SETUP_STEP = "key_setup_value"
        const val THEME_NAME = "key_theme_name"
        const val SHOW_TAG = "BottomSetUpDialog"

        fun newInstance(setupStep: Int, themeName: String): BottomSetUpDialogFragment {
            val args = Bundle()
            args.putInt(SETUP_STEP, setupStep)
            args.putString(THEME_NAME, themeName)
            val fragment = BottomSetUpDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Starts at 1 and is overwritten from the arguments and by updateUi. The row click handlers
     * compare against it, so only the row of the current step acts.
     */
    private var setupStep = 1
    private var onSetUpStateListener: e24? = null
    /**
     * Stays empty unless the active step row was tapped, so closing by the blocking view or any
     * other way posts an empty code.
     */
    private var resultCode = ""
    private var themeName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_FRAME, R.style.TransparentBottomDialog
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): BottomSetUpViewBinding {
        return BottomSetUpStyleManager.INSTANCE.createViewBinding(requireActivity())
    }

    /**
     * Shows a step that is visible but not yet actionable: the step number fills the string's
     * format argument and the row is made non-clickable.
     */
    private fun setEnableView(layout: ViewGroup, textView: AppCompatTextView, step: Int) {
        textView.text = (
            getString(
                R.string.kb_setup_start_text_enable,
                step
            )
            )
        layout.setBackgroundResource(R.drawable.bg_keyboard_step_enable)
        layout.setClickable(false)
        layout.setFocusable(false);
    }

    private fun setSelectView(layout: ViewGroup, textView: AppCompatTextView, step: Int) {
        textView.text = getString(
            R.string.kb_setup_start_text_select,
            step
        )
        layout.setBackgroundResource(R.drawable.bg_keyboard_step_select)
        layout.setClickable(true)
        layout.setFocusable(true)
    }

    private fun setFinishView(
        layout: ViewGroup,
        textView: AppCompatTextView,
        finishIcon: AppCompatImageView,
        step: Int
    ) {
        textView.text = getString(
            R.string.kb_setup_start_text_finish,
            step
        )
        textView.setTextColor(
            ContextCompat.getColor(
                requireActivity(), R.color.bg_kb_setup_finish_text_color
            )
        );
        layout.setBackgroundResource(R.drawable.bg_keyboard_step_finish)
        layout.setClickable(false)
        layout.setFocusable(false);
        VisibilityHelper.c(finishIcon)
    }

    override fun initObservers() {
        super.initObservers()

        val adStrategy = BottomSetUpStyleManager.INSTANCE.adStrategy
        adStrategy.j(getBinding().adContainer, requireActivity())
        getBinding().llStep1.setOnClickListener {
            // This guard is what limits taps to the active row, because setting a click listener
            // makes a row clickable again even after setEnableView or setFinishView cleared that
            // flag.
            if (setupStep != 1) return@setOnClickListener
            resultCode = RESULT_START_STEP1
            dismiss()
        }
        getBinding().llStep2.setOnClickListener {
            if (setupStep != 2) return@setOnClickListener
            resultCode = RESULT_START_STEP2
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // When oh5.a_4.k() is true, the ad container is hidden on every resume.
        if (oh5.a_4.k()) {
            val adContainer = getBinding().adContainer
            adContainer.setVisibility(View.GONE)
        }
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            setupStep = it.getInt(SETUP_STEP, 1)
            themeName = it.getString(THEME_NAME, "")
        };

        getBinding().blocking.setOnClickListener { dismiss() }

        updateUi(setupStep)

        onSetUpStateListener?.onSetUpDialogShow()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken only from a host activity implementing e24; otherwise it stays
        // null and the show notification in initViews is skipped.
        if (activity is e24) {
            onSetUpStateListener = (activity as? e24)
        }
    }

    override fun onDestroyView() {
        // This runs on every view teardown, including a configuration change, so a code is posted
        // whether the sheet is closed or only recreated.
        Bundle(1).apply {
            putString(RESULT_CODE_ENABLE, resultCode)
        }.let { result ->
            setFragmentResult(REQUEST_CODE_ENABLE, result)
        }
        super.onDestroyView()
    }

    fun updateUi(setupStep: Int) {
        this.setupStep = setupStep;
        // Step 2 shows step 1 finished and step 2 selectable, and step 3 shows both finished. Any
        // other value, including 1 or 0, shows step 1 selectable and step 2 only enabled. For
        // example, updateUi(3) leaves both rows non-clickable, and the setupStep guard also
        // rejects a tap on either row.
        when (setupStep) {
            2 -> {
                setFinishView(getBinding().llStep1, getBinding().step1, getBinding().ivStep1Finish, 1)
                setSelectView(getBinding().llStep2, getBinding().step2, 2)
                VisibilityHelper.a(getBinding().ivStep2Finish)
            }

            3 -> {
                setFinishView(getBinding().llStep1, getBinding().step1, getBinding().ivStep1Finish, 1)
                setFinishView(getBinding().llStep2, getBinding().step2, getBinding().ivStep2Finish, 2)
            }

            else -> {//显示step1选中
                setSelectView(getBinding().llStep1, getBinding().step1, 1)
                VisibilityHelper.a(getBinding().ivStep1Finish)
                setEnableView(getBinding().llStep2, getBinding().step2, 2)
                VisibilityHelper.a(getBinding().ivStep2Finish)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception is swallowed, for example when the parent is not a View or
        // BottomSheetBehavior.from finds no bottom-sheet behavior, and the sheet then keeps its
        // default size and background.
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
