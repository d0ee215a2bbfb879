package com.bralerix.inputmethod.keyboard.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunCategoryModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel
import com.bralerix.inputmethod.keyboard.ui.model.kaomoji.KaomojiModel
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.g11
import com.chartboost.heliumsdk.impl.kx2
import com.synovik.inputmethod.databinding.KeyboardKaomojiBoardBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The kaomoji, text-art and quote board over KaomojiModel: kinds, the model's tabs, and the
 * items of the tab picked; a tap on an item is handled by the model.
 */
class KaomojiBoard : BasePage() {
    private var model: KaomojiModel? = null
    private lateinit var tabs: LinearLayout
    private lateinit var items: RecyclerView

    override fun onCreateView(parent: ViewGroup): View {
        val binding = KeyboardKaomojiBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        tabs = binding.categoryLayout
        items = binding.itemRV
        val kinds = binding.kindLayout
        val names = parent.resources.getStringArray(R.array.keyboard_kaomoji_kinds)
        kx2.values().forEachIndexed { index, kind ->
            kinds.addView(tab(kinds, names[index]) { showKind(kind) })
        }
        val value = intent?.getIntExtra(KaomojiModel.EXTRA_KAOMOJI_TYPE, kx2.KAOMOJI.value) ?: kx2.KAOMOJI.value
        showKind(kx2.a(value) ?: kx2.KAOMOJI)
        return binding.root
    }

    private fun showKind(kind: kx2) {
        model?.cancelFetchCategories()
        val model = KaomojiModel(kind).also { model = it }
        tabs.removeAllViews()
        items.adapter = null
        model.fetchCategories { categories ->
            if (this.model !== model) return@fetchCategories
            categories.forEach { category -> tabs.addView(tab(tabs, category.title) { showItems(model, category) }) }
            val group = intent?.getStringExtra(KaomojiModel.EXTRA_KAOMOJI_GROUP_KEY)
            (categories.firstOrNull { it.key == group } ?: categories.firstOrNull())?.let { showItems(model, it) }
        }
    }

    private fun showItems(model: KaomojiModel, category: FunCategoryModel) {
        model.cancelFetchItems()
        model.fetchItems(category) { list ->
            if (this.model !== model) return@fetchItems
            items.layoutManager = if (category.layoutManager == FunCategoryModel.ItemLayoutManager.STAGGERED_GRID) {
                StaggeredGridLayoutManager(category.columnCount, StaggeredGridLayoutManager.VERTICAL)
            } else {
                GridLayoutManager(items.context, category.columnCount)
            }
            items.adapter = ItemAdapter(list)
        }
    }

    private fun tab(parent: ViewGroup, title: String?, onClick: () -> Unit): TextView =
        (LayoutInflater.from(parent.context).inflate(R.layout.item_keyboard_board_tab, parent, false) as TextView).apply {
            text = title
            setOnClickListener { onClick() }
        }

    private class ItemAdapter(private val list: List<FunItemModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_keyboard_kaomoji, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            val text = holder.itemView as TextView
            text.text = if (item.dataItem is g11) text.context.getString(R.string.keyboard_diy_text_art_add) else item.dataItem.string
            text.setOnClickListener { item.onItemClickListener?.onItemClick(it, holder.bindingAdapterPosition, item) }
        }
    }
}
