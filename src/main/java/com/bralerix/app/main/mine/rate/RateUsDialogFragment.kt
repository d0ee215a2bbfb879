/*
 * A rating dialog that writes KEY_SHOWN, tracks each step through RatePopupHelper and reacts to
 * the stars the user picks. At GOOD_RATING or above it opens the store listing and closes. Below
 * that it reveals the comment group, whose submit button tracks the stars and comment and then
 * closes. When the host is RateUsActivity, dismissing also finishes that activity.
 */
package com.bralerix.app.main.mine.rate

import android.content.Intent
import android.content.DialogInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.r55
import com.synovik.inputmethod.databinding.DialogRateUsBinding

/**
 * Star rating: 4 or 5 stars go to the store page; fewer ask for a comment first. Shown once
 * (rate_sp_key_shown).
 */
class RateUsDialogFragment : BindingDialogFragment<DialogRateUsBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogRateUsBinding =
        DialogRateUsBinding.inflate(inflater, parent, false)

    override fun initViews() {
        // KEY_SHOWN is written as true on every display, before the user picks anything.
        r55.v(requireContext(), KEY_SHOWN, true)
        RatePopupHelper.instance.trackShow()
        binding.ivClose.setOnClickListener { dismiss() }
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            // Stars are truncated: 3.5 becomes 3 and shows the comment box, while 4.0 or 4.5 goes
            // to the store.
            val stars = rating.toInt()
            RatePopupHelper.instance.trackStep1Click(stars)
            if (stars >= GOOD_RATING) {
                openStore()
                dismiss()
            } else {
                binding.groupComment.visibility = View.VISIBLE
            }
        }
        binding.btnSubmit.setOnClickListener {
            RatePopupHelper.instance.trackStep2Click(binding.ratingBar.rating.toInt(), binding.etComment.text?.toString())
            dismiss()
        }
    }

    private fun openStore() {
        val pkg = requireContext().packageName
        runCatching {
            // runCatching drops the exception thrown when no app handles the market link, so the
            // dialog still closes.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only RateUsActivity is finished; any other host activity stays open.
        super.onDismiss(dialog)
        (activity as? RateUsActivity)?.finish()
    }

    companion object {
        private const val KEY_SHOWN = "rate_sp_key_shown"
        /**
         * The lowest whole-star count that goes to the store.
         */
        private const val GOOD_RATING = 4

        fun a(activity: FragmentActivity) {
            RateUsDialogFragment().showAllowingStateLoss(activity.supportFragmentManager, "RateUsDialogFragment")
        }
    }
}
