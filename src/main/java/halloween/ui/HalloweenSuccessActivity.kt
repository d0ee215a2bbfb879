/*
 * Shows a header and recommended themes from HalloweenSuccessViewModel in a two-column grid,
 * asking for more items as the user nears the end. It also handles the adapter's row callbacks:
 * retry reloads the first page, see more opens a dialog whose dismissal closes this page, a theme
 * tap opens that theme's page, and get more goes back to GreetingsActivity.
 */
package halloween.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.ui.ThemeContentActivity
import com.chartboost.heliumsdk.impl.qs5
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.synovik.inputmethod.databinding.ActivityHalloweenSuccessBinding
import halloween.ui.adapter.HalloweenRecommendAdapter
import halloween.ui.recommend.GreentingsRecommendThemeDialog
import halloween.viewmodel.HalloweenSuccessViewModel

/** The page after a greeting is copied: a header, then recommended keyboard themes page by page. */
class HalloweenSuccessActivity : BindingActivity<ActivityHalloweenSuccessBinding>(),
    HalloweenRecommendAdapter.Listener, GreentingsRecommendThemeDialog.DismissListener {
    private val viewModel: HalloweenSuccessViewModel by viewModels()
    private val adapter = HalloweenRecommendAdapter(this)

    override fun getViewBinding(): ActivityHalloweenSuccessBinding = ActivityHalloweenSuccessBinding.inflate(layoutInflater)

    override fun getPageName(): String = "rs_success_page"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Theme cards take one of the two spans, so two fit in a row; the header, title and
            // load rows span both.
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == HalloweenRecommendAdapter.TYPE_THEME) 1 else 2
        }
        binding.rv.layoutManager = layoutManager
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // For example, with 20 items and position 17 last visible, 20 - 17 = 3 ≤ 3, so
                // fetchMore is called; it is called again on each scroll callback while the end
                // stays that close.
                if (layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() <= PRELOAD_OFFSET) {
                    viewModel.fetchMore()
                }
            }
        })
    }

    override fun initObservers() {
        viewModel.items.observe(this) { adapter.setList(it) }
        // The view model survives recreation, so a recreated page that already has items shows
        // them without loading again.
        if (viewModel.items.value == null) viewModel.loadInit()
    }

    override fun onRetry() {
        viewModel.fetchRecommendInit()
    }

    override fun onSeeMore() {
        val dialog = GreentingsRecommendThemeDialog()
        // The dialog's arguments get a TrackSpec named after this page, placed into the bundle
        // through qs5.b.
        dialog.arguments = Bundle().also { qs5.b(it, TrackSpec().apply { pageName = getPageName() }) }
        dialog.showAllowingStateLoss(supportFragmentManager, "recommend_theme")
    }

    override fun onThumbClick(theme: Theme, position: Int) {
        startActivity(ThemeContentActivity.newIntentForTheme(this, theme, viewModel.pageName))
    }

    override fun onGetMore() {
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing GreetingsActivity in the
        // task, and this page finishes itself as well.
        startActivity(GreetingsActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    override fun onDismiss() {
        finish()
    }

    companion object {
        private const val PRELOAD_OFFSET = 3

        fun createIntent(context: Context): Intent = Intent(context, HalloweenSuccessActivity::class.java)
    }
}
