package com.bralerix.app.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import base.BindingDialogFragment
import com.synovik.inputmethod.databinding.DialogPushResourceBinding
import kotlinx.coroutines.launch

/** The dialog a push opens on the main screen: the pushed resource, with a button to see it. */
abstract class PushResourceDialogFragment : BindingDialogFragment<DialogPushResourceBinding>() {

    protected val source: String get() = arguments?.getString(ARG_SOURCE) ?: "push"
    protected val resourceKey: String get() = arguments?.getString(ARG_KEY) ?: ""

    @get:StringRes
    protected abstract val titleRes: Int

    /** Looks the pushed item up by its key on the content server: its name, or null when it has none. */
    protected abstract suspend fun loadResource(key: String): String?

    protected abstract fun openResource()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogPushResourceBinding =
        DialogPushResourceBinding.inflate(inflater, parent, false)

    override fun initViews() {
        binding.tvTitle.setText(titleRes)
        binding.btnOpen.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val name = loadResource(resourceKey) ?: return@launch
            binding.tvTitle.text = getString(titleRes) + "\n" + name
            binding.btnOpen.isEnabled = true
        }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnOpen.setOnClickListener {
            openResource()
            dismiss()
        }
    }

    companion object {
        private const val ARG_SOURCE = "source"
        private const val ARG_KEY = "resource_key"

        internal fun <T : PushResourceDialogFragment> T.withArgs(source: String, key: String): T = apply {
            arguments = Bundle().apply {
                putString(ARG_SOURCE, source)
                putString(ARG_KEY, key)
            }
        }
    }
}
