/*
 * Previews one theme pack passed as a Serializable extra, showing its title, category and image,
 * plus an optional use-voucher button. The button appears only when the caller set the
 * from-voucher flag and the pack's lock is not free. A tap lowers the count read with cf5.c under
 * VoucherActivity.VOUCHER_AMOUNT by one.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import base.BindingActivity
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.voucher.VoucherActivity
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.vq4
import com.synovik.inputmethod.databinding.ActivityThemePackPreviewBinding

/** A theme pack's preview; from the voucher page a locked pack is unlocked with one voucher. */
class ThemePackPreviewActivity : BindingActivity<ActivityThemePackPreviewBinding>() {

    private val viewModel: ThemePackDetailViewModel by viewModels()

    override fun getViewBinding(): ActivityThemePackPreviewBinding =
        ActivityThemePackPreviewBinding.inflate(layoutInflater, null, false)

    override fun getPageName(): String = "theme_pack_preview"

    override fun initViews() {
        // A missing or wrong-typed extra closes the page at once; return finish() returns Unit
        // from initViews.
        val item = intent.getSerializableExtra(EXTRA_ITEM) as? ThemePackItem ?: return finish()
        viewModel.setThemePackItem(item)
        binding.imgBack.setOnClickListener { finish() }
        binding.tvTitle.text = item.title
        binding.tvCategory.text = intent.getStringExtra(EXTRA_CATEGORY)
        // The content image is preferred, with the list thumbnail as the fallback.
        Glide.with(this).load(item.content?.imageUrl ?: item.thumbUrl).into(binding.ivPreview)
        val needsVoucher = intent.getBooleanExtra(EXTRA_FROM_VOUCHER, false) && !LockKt.isFree(item.lock)
        binding.btnUseVoucher.visibility = if (needsVoucher) View.VISIBLE else View.GONE
        binding.btnUseVoucher.setOnClickListener {
            val vouchers = cf5.c(VoucherActivity.VOUCHER_AMOUNT, 0)
            // At 0, including a missing count that defaults to 0, the tap does nothing and the
            // button stays. At 3 the count becomes 2 and the button hides.
            if (vouchers > 0) {
                cf5.f(VoucherActivity.VOUCHER_AMOUNT, vouchers - 1)
                binding.btnUseVoucher.visibility = View.GONE
            }
        }
        viewModel.reportThemePackShow(intent, vq4.THEME_PACK)
    }

    companion object {
        private const val EXTRA_ITEM = "theme_pack_item"
        private const val EXTRA_CATEGORY = "category_name"
        private const val EXTRA_FROM_VOUCHER = "from_voucher"

        @JvmStatic
        fun start(context: Context, item: ThemePackItem, category: String, fromVoucher: Boolean) {
            context.startActivity(
                Intent(context, ThemePackPreviewActivity::class.java)
                    .putExtra(EXTRA_ITEM, item)
                    .putExtra(EXTRA_CATEGORY, category)
                    .putExtra(EXTRA_FROM_VOUCHER, fromVoucher)
            )
        }
    }
}
