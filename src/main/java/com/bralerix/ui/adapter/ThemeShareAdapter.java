/*
 * Shows a list of ThemeShare images, each loaded by Glide from its getRes() value, and hands a
 * tapped item to an optional OnItemClickListener set through setOnItemClickListener.
 */
package com.bralerix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralerix.model.app.ThemeShare;
import com.bralerix.ui.adapter.holder.ThemeShareViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ThemeShareAdapter extends RecyclerView.Adapter<ThemeShareViewHolder> {
    OnItemClickListener mOnItemClickListener;
    private List<ThemeShare> mThumbs;
    private LayoutInflater mInflater;

    public ThemeShareAdapter(Context context, ArrayList<ThemeShare> thumbs) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so the caller's later changes to it show up only after a
        // notify call.
        mThumbs = thumbs;
    }

    @Override
    public void onBindViewHolder(ThemeShareViewHolder holder, int position) {
        final ThemeShare themeShare = mThumbs.get(position);
        Glide.with(holder.itemView.getContext()).load(themeShare.getRes()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it can be set after rows are bound; with
                // none set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(themeShare);
                }
            }
        });
    }

    @Override
    public ThemeShareViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Every row uses the same holder, inflated with the inflater taken from the constructor's
        // context.
        return ThemeShareViewHolder.create(mInflater, parent);
    }

    @Override
    public int getItemCount() {
        return mThumbs.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ThemeShare themeShare);
    }
}
