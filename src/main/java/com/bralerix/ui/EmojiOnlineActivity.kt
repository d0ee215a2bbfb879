/*
 * Loads the online emoji styles once per page through RequestManager and shows them in a grid;
 * styles keeps the loaded list so click positions map back to an Emoji. The action button hands an
 * installed style to c81.b().e or opens its Play Store listing, and a card opens
 * EmojiContentActivity. onResume rebinds every row, so state changed elsewhere shows on return.
 */
package com.bralerix.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bralerix.model.app.Emoji
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.ui.adapter.EmojiOnlineAdapter
import com.chartboost.heliumsdk.impl.c81
import com.chartboost.heliumsdk.impl.s14
import com.synovik.inputmethod.databinding.ActivityEmojiOnlineBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import retrofit2.Response

/** The online emoji styles: a card opens its page, its button applies an installed style or gets it on Google Play. */
class EmojiOnlineActivity : BindingActivity<ActivityEmojiOnlineBinding>(), s14 {

    private lateinit var adapter: EmojiOnlineAdapter
    private var styles: List<Emoji> = emptyList()

    override fun getViewBinding() = ActivityEmojiOnlineBinding.inflate(layoutInflater)

    override fun getPageName(): String = "EmojiOnlineActivity"

    override fun initViews() {
        adapter = EmojiOnlineAdapter(this, SPAN)
        adapter.setOnActionClickListener(this)
        binding.recyclerView.layoutManager = GridLayoutManager(this, SPAN)
        binding.recyclerView.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
        // The callback runs on the main thread; a finishing page or a null body or data leaves the
        // list empty, and any failure ends in onError's toast.
        RequestManager.getInstance().service.fetchEmojis().enqueue(object : RequestManager.Callback<ResultData<List<Emoji>>>() {
            override fun success(response: Response<ResultData<List<Emoji>>>, body: ResultData<List<Emoji>>?) {
                if (isFinishing || body?.data == null) return
                styles = body.data
                c81.b().d(styles)
                adapter.setList(styles)
            }

            override fun onError() {
                if (!isFinishing) Toast.makeText(this@EmojiOnlineActivity, R.string.connection_error_network, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Back from Google Play or a style's page, the buttons show what is installed and applied now. */
    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
    }

    override fun onActionClick(view: View, position: Int) {
        // position is read as an index into styles; before the load finishes, or out of range, the
        // click is ignored.
        val emoji = styles.getOrNull(position) ?: return
        if (c81.b().isInstalled(emoji.pkgName)) {
            c81.b().e(emoji)
            adapter.notifyDataSetChanged()
        } else {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + emoji.pkgName)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.error_start_activity_url, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewClick(view: View, position: Int) {
        val emoji = styles.getOrNull(position) ?: return
        startActivity(EmojiContentActivity.createIntent(this, emoji, SOURCE))
    }

    private companion object {
        /**
         * Shared by the adapter and the grid so both use the same column count.
         */
        const val SPAN = 2
        const val SOURCE = "emoji_online"
    }
}
