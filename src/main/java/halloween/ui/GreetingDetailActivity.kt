/*
 * Shows one greeting and offers a single action button. When the view model reports a usable user,
 * the button copies the shown text to the clipboard, reports it and opens the success page.
 * Otherwise it reports the unlock click and shows the unlock sheet with the view model's track
 * spec, passing this activity to the sheet. The unlockResource and applyResource overrides then
 * notify the stored listener, unlock and report, or run the button's click again. The button label
 * is chosen again each time resItem emits.
 */
package halloween.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.o03
import com.chartboost.heliumsdk.impl.p03
import com.synovik.inputmethod.databinding.ActivityGreetingDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalViewItem
import halloween.viewmodel.HalloweenViewModel

/** One greeting: copy it when usable, otherwise unlock it by a rewarded video or VIP. */
class GreetingDetailActivity : BindingActivity<ActivityGreetingDetailBinding>(), i16 {
    private val viewModel: HalloweenViewModel by viewModels()
    private var resourceListener: lr4? = null

    override fun getViewBinding(): ActivityGreetingDetailBinding = ActivityGreetingDetailBinding.inflate(layoutInflater)

    override fun getPageName(): String = "rs_detail_page"

    override fun initViews() {
        // attach gets the intent this activity was started with, the one createIntent fills with
        // key_resource and key_source.
        viewModel.attach(intent)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvAction.setOnClickListener {
            if (viewModel.isEnableUser()) {
                viewModel.reportApplyClick()
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is what tvContent shows, which the resItem observer filled from
                // item.content.
                clipboard.setPrimaryClip(ClipData.newPlainText("greeting", binding.tvContent.text))
                Toast.makeText(this, R.string.greetings_copied, Toast.LENGTH_SHORT).show()
                viewModel.reportApplied()
                startActivity(HalloweenSuccessActivity.createIntent(this))
            } else {
                viewModel.reportUnlockClick()
                val sheet = UnlockBottomSheetFragment.newInstance(this)
                UnlockBottomSheetFragment.setTrackSpec(sheet, viewModel.getLockTrackSpec())
                sheet.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
            }
        }
    }

    override fun initObservers() {
        viewModel.resItem.observe(this) { item ->
            binding.tvContent.text = item.content
            // For example, a locked greeting shows greetings_unlock here, and after a later
            // resItem emission with isEnableUser true it shows greetings_copy.
            binding.tvAction.setText(if (viewModel.isEnableUser()) R.string.greetings_copy else R.string.greetings_unlock)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, the first one included, so the status is read again whenever
        // the page comes back to the front.
        viewModel.refreshSubscribeStatus()
    }

    override fun unlockResource() {
        // resourceListener is null until setResourceListener gives one, and the safe call then
        // skips it.
        resourceListener?.onDownloaded()
        viewModel.unlockedResource()
        viewModel.reportUnlocked()
    }

    override fun applyResource() {
        // The click runs the same isEnableUser check as a tap, so the copy branch runs only if
        // that check now passes.
        binding.tvAction.performClick()
    }

    override fun getUnlockedTitle(): String = getString(R.string.greetings_unlocked)

    override fun getResourcePage(): FragmentActivity = this

    override fun getEmbeddedAd(): k71 = o03.a()

    override fun getUnlockAd(): iw1 = p03

    override fun setResourceListener(listener: lr4?) {
        resourceListener = listener
    }

    companion object {
        /**
         * The item travels as a Parcelable extra under key_resource, next to the caller's page
         * name under key_source.
         */
        fun createIntent(context: Context, item: FestivalViewItem, source: String): Intent =
            Intent(context, GreetingDetailActivity::class.java)
                .putExtra("key_resource", item)
                .putExtra("key_source", source)
    }
}
