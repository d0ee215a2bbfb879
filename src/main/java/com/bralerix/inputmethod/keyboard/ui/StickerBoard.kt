package com.bralerix.inputmethod.keyboard.ui

import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.model.Sticker2
import com.bralerix.stickerbar.StickerBarAdapter
import com.bralerix.stickerbar.StickerBarModel
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.be5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The sticker board: the stickers of the groups added in the sticker store (be5). The keyboard
 * commits text only, so a picked sticker goes to the field as its image link.
 */
class StickerBoard : BasePage(), StickerBarAdapter.OnStickerClickListener, be5.c {
    private var adapter: StickerBarAdapter? = null

    override fun onCreateView(parent: ViewGroup): View {
        // The adapter holds its listener weakly; this board, kept by BoardManager, is that listener.
        val adapter = StickerBarAdapter().also { it.setListener(this) }
        this.adapter = adapter
        be5.d(parent.context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        return RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.resources.getDimensionPixelSize(R.dimen.keyboard_board_height)
            )
            layoutManager = GridLayoutManager(parent.context, COLUMNS)
            this.adapter = adapter
        }
    }

    override fun succeed(task: be5.d, localStickerGroups: List<Sticker2.StickerGroup>) {
        adapter?.setStickerBarModelList(localStickerGroups.flatMap { it.stickers.orEmpty() }
            .mapNotNull { it.image?.url }.map { StickerBarModel(it) })
    }

    override fun onStickerSelected(stickerBarModel: StickerBarModel) {
        LatinIME.getInstance()?.commitText(stickerBarModel.imageUrl ?: return)
    }

    private companion object {
        const val COLUMNS = 6
    }
}
