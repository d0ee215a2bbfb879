/*
 * The cards list is passed to BannerAdapter and is also filled in place by setList. Binding maps
 * looped positions back to a real card index.
 */
package com.bralerix.app.ui.subscribe

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.synovik.inputmethod.databinding.ItemSubscribeCardBinding

/** The looping VIP cards of the subscription page. */
class SubscribeShowListAdapter private constructor(
    context: Context,
    private val cards: ArrayList<SubscribeCard>
) : BannerAdapter<SubscribeCard, SubscribeShowListAdapter.CardViewHolder>(cards) {

    /**
     * The public entry point; the private constructor hands the base class the same list instance
     * that setList fills.
     */
    constructor(context: Context) : this(context, ArrayList())

    private val inflater = LayoutInflater.from(context)

    fun setList(list: List<SubscribeCard>) {
        cards.clear()
        cards.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(ItemSubscribeCardBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // While looping, page 0 repeats the last card and the page after the last repeats the first.
        val real = if (realCount > 1) (position - 1 + realCount) % realCount else position
        holder.binding.ivCard.setImageDrawable(cards[real].image)
    }

    class CardViewHolder(val binding: ItemSubscribeCardBinding) : RecyclerView.ViewHolder(binding.root)
}
