/*
 * Shows a dialog with the stored energy_amount value in tvVoucher. The close image only dismisses
 * it, while the button image starts VoucherActivity with the source "popup" and then dismisses it.
 */
package com.bralerix.app.main.voucher

import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.e
import com.chartboost.heliumsdk.impl.e96
import com.synovik.inputmethod.databinding.DialogVoucherGuideBinding

class VoucherGuideDialogFragment : BindingDialogFragment<DialogVoucherGuideBinding>() {
    
    companion object {
        /**
         * No arguments are put in a Bundle, so initViews relies only on the stored value and not
         * on fragment arguments.
         */
        fun newInstance(): VoucherGuideDialogFragment = VoucherGuideDialogFragment()
    }
    
    override fun createBinding(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?): DialogVoucherGuideBinding {
        return DialogVoucherGuideBinding.inflate(layoutInflater, container, false)
    }
    
    override fun initViews() {
        binding.ivClose.e(300) {
            e96.b()
            dismissAllowingStateLoss()
        }
        binding.ivBtn.e(300) {
            e96.a()
            startActivity(VoucherActivity.createIntent(requireContext(), "popup"))
            // dismissAllowingStateLoss still dismisses if the host has already saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        
        // 读取 energy_amount 值并设置到 tvVoucher
        val energyAmount = cf5.c("energy_amount", 0)
        binding.tvVoucher.text = energyAmount.toString()
        
        e96.c()
    }
}
