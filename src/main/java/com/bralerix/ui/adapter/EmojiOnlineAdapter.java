/*
 * Online emoji grid for AutoMoreRecyclerView with a single item type. setList copies the given
 * emojis into mOnlineData under a lock and refreshes. onBindNormalViewHolder binds each emoji,
 * shows an ad tag image chosen by a flag read once from u6.a() at construction, wires the button
 * and container clicks to the s14 listener, and calls t24.a with the emoji key for each bound
 * non-null item.
 */
package com.bralerix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.s14;
import com.chartboost.heliumsdk.impl.t24;
import com.chartboost.heliumsdk.impl.u6;
import com.bralerix.model.app.Emoji;
import com.bralerix.ui.adapter.holder.EmojiOnlineViewHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiOnlineAdapter extends AdAdmobBaseAdapter {

    public static final int TYPE_EMOJI = 0;
    private s14 mOnItemClickListener;
    private final Object mObject = new Object();
    private List<Emoji> mOnlineData = new ArrayList<>();
    private int mSpanSize;
    private boolean mIsShowGoogleAdTag;

    public EmojiOnlineAdapter(Context context, int spanSize) {
        super(context);
        this.mSpanSize = spanSize;
        // Read once, so a later change in u6.a() does not reach this adapter instance.
        mIsShowGoogleAdTag = u6.a();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMOJI) {
            return EmojiOnlineViewHolder.create(inflater, parent);
        }
        return null;
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (mOnlineData == null) {
            return;
        }
        if (holder instanceof EmojiOnlineViewHolder) {
            final Emoji item = mOnlineData.get(position);
            final EmojiOnlineViewHolder emojiHolder = (EmojiOnlineViewHolder) holder;
            // Resource 0 is passed when the tag is off, so a recycled holder does not keep an
            // earlier tag.
            if (mIsShowGoogleAdTag) {
                emojiHolder.setAdTagRes(R.drawable.img_google_ad_bottom);
            } else {
                emojiHolder.setAdTagRes(0);
            }
            emojiHolder.bindNormalView(item, position);
            // Listeners are attached only if one was set before binding, and the position they
            // report is the one captured at bind time.
            if (mOnItemClickListener != null) {
                emojiHolder.buttonAction.setOnClickListener(v -> {
                    mOnItemClickListener.onActionClick(emojiHolder.buttonAction, position);
                });
                emojiHolder.container.setOnClickListener(v -> {
                    mOnItemClickListener.onViewClick(emojiHolder.container, position);
                });
            }
            if (item != null) {
                // Runs on every bind, so scrolling back to a row calls it again.
                t24.a(item.key, 2);
            }
        }
    }


    public void setList(List<Emoji> data) {
        // Clear and refill happen under mObject so two setList calls cannot interleave; the
        // caller's list is copied, not kept.
        synchronized (mObject) {
            mOnlineData.clear();
            mOnlineData.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getNormalItemCount() {
        return mOnlineData == null ? 0 : mOnlineData.size();
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Every normal position uses TYPE_EMOJI, matching the only holder onCreateNormalViewHolder
        // builds.
        return TYPE_EMOJI;
    }

    public void setOnActionClickListener(s14 listener) {
        this.mOnItemClickListener = listener;
    }
}
