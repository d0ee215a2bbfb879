/*
 * Loads the bio packs once the view exists, flattens them into one row per bio paired with its
 * pack, and shows the rows through a private adapter. Each row's background cycles through the
 * list ji1.a() returns, by the row's index across all packs. Tapping a row reports the pack's
 * title and key, then opens the bio detail with the pack and the bio. Every resume reports the
 * page as shown.
 */
package com.bralerix.app.ui.ins.bio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.ji1
import com.chartboost.heliumsdk.impl.kx2
import com.synovik.inputmethod.databinding.FragmentBiosBinding
import com.synovik.inputmethod.databinding.ItemBioBinding
import kotlinx.coroutines.launch

/**
 * The Ins home's bios page: every bio of the server's bio packs (kaomoji-type packs), each on its
 * colour; a row opens the bio's detail, which copies it or asks for the pack's unlock.
 */
class BiosFragment : BindingFragment<FragmentBiosBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentBiosBinding =
        FragmentBiosBinding.inflate(inflater, parent, false)

    override fun initViews() {
        viewLifecycleOwner.lifecycleScope.launch {
            val packs = DataSetRemoteDataSource.getKaomojiDataList("bios", 0, kx2.KAOMOJI.value)
            val colors = ji1.a()
            // A pack whose content is null contributes no rows.
            val rows = packs.flatMap { pack -> pack.content.orEmpty().map { pack to it } }
                .mapIndexed { i, (pack, content) -> pack to BioListItem(content, colors[i % colors.size]) }
            // The adapter is set only after loading, so the list stays empty until then.
            binding.rvBios.adapter = BiosAdapter(rows)
        }
    }

    override fun onResume() {
        super.onResume()
        InsTrackReporter.INSTANCE.trackBiosShow()
    }

    private fun open(pack: KaomojiDataItem, bio: BioListItem) {
        InsTrackReporter.INSTANCE.trackTitleBiosRsClick(pack.title, pack.key)
        startActivity(BioDetailActivity.createIntent(requireContext(), pack, bio))
    }

    private inner class BiosAdapter(private val rows: List<Pair<KaomojiDataItem, BioListItem>>) :
        RecyclerView.Adapter<BioViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BioViewHolder =
            BioViewHolder(ItemBioBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: BioViewHolder, position: Int) {
            val (pack, bio) = rows[position]
            holder.binding.tvBio.text = bio.content.content
            // The colour entry is used as a background resource id.
            holder.binding.tvBio.setBackgroundResource(bio.color)
            holder.itemView.setOnClickListener { open(pack, bio) }
        }
    }

    private class BioViewHolder(val binding: ItemBioBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun newInstance(): BiosFragment = BiosFragment()
    }
}
