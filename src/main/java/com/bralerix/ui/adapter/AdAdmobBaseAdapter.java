/*
 * Abstract base for AutoMoreRecyclerView adapters that keeps the Context given at construction and
 * exposes it to subclasses through getContext.
 */
package com.bralerix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.widget.AutoMoreRecyclerView;

public abstract class AdAdmobBaseAdapter extends AutoMoreRecyclerView.Adapter {

    private Context mContext;

    public AdAdmobBaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // This default creates no holder, so any subclass that shows normal items must override
        // it, as EmojiOnlineAdapter does.
        return null;
    }
}
