package com.bralerix.inputmethod.keyboard.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.ui.adapter.CoolFontBoardAdapter
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.ue0
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The cool-font board: the user's cool fonts (ue0), each unlocked while the limit unlock keeps it
 * (as the cool-font list marks them). A tap applies an unlocked font as the cool-font page does; a
 * locked one opens that page, where it is unlocked.
 */
class CoolFontBoard : BasePage() {
    private var loading: Job? = null

    override fun onCreateView(parent: ViewGroup): View {
        val context = parent.context
        val adapter = CoolFontBoardAdapter()
        adapter.itemClickEvent.observeForever(EventObserver { onPick(context, it, adapter) })
        loading?.cancel()
        loading = CoroutineScope(Dispatchers.Main).launch {
            adapter.submitList(withContext(Dispatchers.IO) {
                val unlocked = LimitUnlockManager.getUnlockedCoolFonts()
                ue0.n().e().onEach { it.isAdded = unlocked.contains(it) }
            })
        }
        return RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.resources.getDimensionPixelSize(R.dimen.keyboard_board_height)
            )
            layoutManager = GridLayoutManager(context, COLUMNS)
            this.adapter = adapter
        }
    }

    private fun onPick(context: Context, resource: CoolFontResouce, adapter: CoolFontBoardAdapter) {
        if (resource.isAdded) {
            ue0.n().b(context, resource)
            adapter.notifyDataSetChanged()
            return
        }
        LatinIME.getInstance()?.hideWindow()
        context.startActivity(CoolFontContentActivity.newIntent(context, resource, SOURCE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        const val COLUMNS = 2
        const val SOURCE = "keyboard_coolfont"
    }
}
