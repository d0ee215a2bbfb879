/*
 * Screen for one cool font, opened with an intent that carries the font as JSON plus a tracking
 * spec. initViews decodes the font, wires the preview list and buttons, and hands the font to the
 * view model. initObservers mirrors the model's title, hint, preview rows, status and download
 * progress into the views. A tap on the action routes by status to the subscribe page, a download
 * or applying the font, each after a report call. On every resume the view model is asked to
 * re-check the status.
 */
package com.bralerix.coolfont

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.preview.CoolFontPreviewListAdapter
import com.bralerix.coolfont.ui.viewmodel.CoolFontContentViewModel
import com.chartboost.heliumsdk.impl.b24
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.me0
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.re0
import com.google.gson.Gson
import com.synovik.inputmethod.databinding.ActivityCoolFontContentBinding
import com.wallo.util.EventObserver

/**
 * Detail of one cool font: its letters, a try field and the unlock / download / apply action.
 */
class CoolFontContentActivity : BindingActivity<ActivityCoolFontContentBinding>() {

    private val viewModel: CoolFontContentViewModel by viewModels()

    private var previewAdapter: CoolFontPreviewListAdapter? = null

    override fun getViewBinding() = ActivityCoolFontContentBinding.inflate(layoutInflater)

    override fun getPageName() = "coolfont_detail"

    override fun initViews() {
        // A missing extra, or JSON that Gson turns into null, closes the screen before any view is
        // wired; a resource passed to newIntent as null is written as the JSON null and ends here
        // too.
        val resource = intent.getStringExtra(KEY_RESOURCE)?.let {
            Gson().fromJson(it, CoolFontResouce::class.java)
        }
        if (resource == null) {
            finish()
            return
        }
        previewAdapter = CoolFontPreviewListAdapter(this).apply {
            // a only sends the letter-click report, while b passes the item's status to
            // onActionClick.
            onItemClickListener = object : b24 {
                override fun a(item: me0?) {
                    viewModel.reportResLetterClick(intent)
                }

                override fun b(status: re0) {
                    onActionClick(status)
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = previewAdapter
        binding.ivBack.setOnClickListener { finish() }
        binding.ivShare.setOnClickListener {
            viewModel.reportResShareClick(intent)
            // Shares the try field's hint if there is one, otherwise the preview, otherwise an
            // empty string.
            l55.h(this, binding.etTry.hint?.toString() ?: resource.preview ?: "")
        }
        binding.etTry.setOnClickListener { viewModel.reportTryEditClick(intent) }
        viewModel.attachResource(resource)
        viewModel.reportShow(intent)
    }

    override fun initObservers() {
        viewModel.coolFontTitle.observe(this) { binding.tvTitle.text = it }
        viewModel.coolFontHint.observe(this) { binding.etTry.hint = it }
        viewModel.coolFontContents.observe(this) { previewAdapter?.setPreviews(it) }
        viewModel.coolFontStatus.observe(this) { status ->
            previewAdapter?.onCoolFontStatusChanged(status)
            // The bar shows only in the DOWNLOADING status; every other status hides it.
            binding.progressBar.visibility =
                if (status == re0.DOWNLOADING) android.view.View.VISIBLE else android.view.View.GONE
        }
        viewModel.downloadingProgress.observe(this) { binding.progressBar.progress = it }
        // After an apply, the event is reported and the view model is asked to recompute the
        // status.
        viewModel.coolFontApplied.observe(this, EventObserver {
            viewModel.reportApplied(intent)
            viewModel.refreshCoolFontStatus()
        })
    }

    override fun onResume() {
        super.onResume()
        // The three checks run on every resume, for example after returning from the subscribe
        // page opened for a locked font.
        viewModel.updateStatusIfSubscribed()
        viewModel.updateStatusIfLimitLocked()
        viewModel.updateStatusIfLimitOverTime()
    }

    private fun onActionClick(status: re0) {
        // LOCKED opens the subscribe page with a spec built from the intent, ADD starts a download
        // and APPLY applies the font; any other status, such as DOWNLOADING, does nothing.
        when (status) {
            re0.LOCKED -> {
                viewModel.reportUnlockClick(intent)
                startActivity(SubscribeActivity.newIntent(this, viewModel.buildTrackSpec(intent)))
            }
            re0.ADD -> {
                viewModel.reportUnlockedForFree(intent)
                viewModel.downloadCoolFont()
            }
            re0.APPLY -> {
                viewModel.reportApplyClick(intent)
                viewModel.applyCurrentCoolFont()
            }
            else -> Unit
        }
    }

    companion object {
        private const val KEY_RESOURCE = "key_cool_font_resource"

        /**
         * Same as newIntent, with the page name used as the source.
         */
        fun createIntent(activity: Activity, resource: CoolFontResouce, pageName: String): Intent =
            newIntent(activity, resource, pageName)

        fun newIntent(context: Context, resource: CoolFontResouce?, source: String): Intent {
            return Intent(context, CoolFontContentActivity::class.java).apply {
                // Serialised with Gson so that initViews can rebuild the font from the extra.
                putExtra(KEY_RESOURCE, Gson().toJson(resource))
                qs5.a(this, TrackSpec().apply { pageName = source })
            }
        }
    }
}
