/*
 * Shows a list of StickerBarModel items in a RecyclerView, loading each item's image URL with
 * Glide and reporting taps to an optional listener. New lists arrive through
 * setStickerBarModelList, which diffs them against the adapter's own copy before replacing it, so
 * the adapter keeps its own backing list and does not hold the caller's list object. The listener
 * is kept only through a weak reference.
 */
package com.bralerix.stickerbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StickerBarAdapter extends RecyclerView.Adapter<StickerBarAdapter.StickerViewHolder> {

    private WeakReference<OnStickerClickListener> mListener;

    private List<StickerBarModel> mStickerBarModelList;

    /**
     * The diff must run while mStickerBarModelList still holds the old items, so the copy is
     * cleared and refilled only after the updates are dispatched. The argument must be non-null,
     * since addAll throws on null.
     */
    public void setStickerBarModelList(List<StickerBarModel> stickerBarModelList) {
        // Created on the first call so the first diff compares against an empty old list.
        if (null == mStickerBarModelList) {
            mStickerBarModelList = new ArrayList<>();
        }
        DiffCallback.notifyDataSetChanged(this, mStickerBarModelList, stickerBarModelList);
        mStickerBarModelList.clear();
        mStickerBarModelList.addAll(stickerBarModelList);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        final StickerBarModel stickerBarModel = mStickerBarModelList.get(position);
        // Glide is asked to load only when the item exists and has a non-empty URL; placeholder
        // and error both show the default item background colour, and DiskCacheStrategy.ALL keeps
        // both source and decoded images on disk.
        if (stickerBarModel != null && !TextUtils.isEmpty(stickerBarModel.getImageUrl())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.item_default_background).error(R.color.item_default_background);

            Glide.with(holder.itemView.getContext()).load(stickerBarModel.getImageUrl()).apply(requestOptions).into(holder.stickerImage);
        }

        // The handler captures the item bound at this position, and a rebind of a recycled holder
        // replaces it; the weak reference is read at click time, so an unset or collected listener
        // makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && mListener.get() != null) {
                    mListener.get().onStickerSelected(stickerBarModel);
                }

            }
        });

    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sticker_bar, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mStickerBarModelList == null ? 0 : mStickerBarModelList.size();
    }

    /**
     * A null argument is ignored and any earlier listener stays; because only a weak reference is
     * kept, the caller must hold the listener itself for clicks to keep reaching it.
     */
    public void setListener(OnStickerClickListener listener) {
        if (null != listener) {
            mListener = new WeakReference<>(listener);
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.iv_sticker_bar);
        }


    }

    public interface OnStickerClickListener {
        void onStickerSelected(StickerBarModel stickerBarModel);
    }
}
