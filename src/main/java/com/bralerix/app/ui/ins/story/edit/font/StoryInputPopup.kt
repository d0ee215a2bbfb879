/*
 * A focusable, full-width popup anchored to the bottom of the activity window that holds one text
 * field for editing story text. showInput inflates the layout and sets the typeface and soft-input
 * modes, then show reports a starting state, fills the field, watches edits and requests the
 * keyboard. Each edit reports a jf5.c.b state. Closing, whether through the done button or an rd1
 * event carrying KEYBOARD_WINDOW_HIDE, reports a jf5.c.c state with the final text. EventBus
 * registration is tied to showAtLocation and dismiss, so bus events arrive only while the popup is
 * shown.
 */
package com.bralerix.app.ui.ins.story.edit.font

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.android.inputmethod.latin.LatinIME
import com.chartboost.heliumsdk.impl.jf5
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.rd1
import com.synovik.inputmethod.databinding.DialogInsStoryInputBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fourth constructor argument makes the popup focusable, which the field needs to receive
 * keyboard input.
 */
class StoryInputPopup(
    private val binding: DialogInsStoryInputBinding,
    private val listener: InputStateListener
) : PopupWindow(
    binding.root,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    interface InputStateListener {
        fun onInputStateChanged(inputState: jf5)
    }

    fun show(activity: Activity, inputText: String?) {
        listener.onInputStateChanged(jf5.c.e(inputText))
        val rootView = activity.window?.decorView
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        // Text is set only when non-empty, with the cursor at the end, so "hi" gives selection 2.
        // Because this happens before the watcher is added, the initial text produces no change
        // report.
        inputText?.let {
            if (it.isNotEmpty()) {
                binding.etInput.setText(it)
                binding.etInput.setSelection(it.length)
            }
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                listener.onInputStateChanged(jf5.c.b(s?.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.ivDone.setOnClickListener {
            dismiss()
        }
        // Posted so focus and the keyboard request run after the popup's view is attached. When
        // p45.a is false on API 28 or later, the LatinIME instance is asked to show itself, and
        // nothing happens if that instance is null. Otherwise the system InputMethodManager is
        // used.
        binding.etInput.post {
            binding.etInput.requestFocus()
            if (!p45.a(binding.etInput.context)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ) {
                val latin = LatinIME.getInstance()
                latin?.requestShowSelf(0)
            } else {
                val systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                val inputMethodManager = systemService as? InputMethodManager
                inputMethodManager?.showSoftInput(binding.etInput, 0)
            }
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        EventBus.getDefault().register(this)
    }

    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        // The final field text is reported before the window closes.
        listener.onInputStateChanged(jf5.c.c(binding.etInput.text?.toString()))
        super.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: rd1) {
        if (eventMsg.a == rd1.b.KEYBOARD_WINDOW_HIDE) {
            dismiss()
        }
    }

    companion object Creator {
        fun showInput(
            activity: Activity,
            onInputStateListener: InputStateListener,
            inputText: String?,
            curFontStyle: Typeface
        ) {
            val binding = DialogInsStoryInputBinding.inflate(activity.layoutInflater, null, false)
            binding.etInput.showSoftInputOnFocus = true
            binding.etInput.typeface = curFontStyle
            val popup = StoryInputPopup(binding, onInputStateListener)
            // With INPUT_METHOD_NEEDED the popup works alongside the keyboard, and ADJUST_RESIZE
            // lets the window resize so the bottom-anchored field stays above it.
            popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popup.isTouchable = true
            popup.show(activity, inputText)
        }
    }
}
