/*
 * Shows a list of apps in a RecyclerView and reports which one the user taps. submitList replaces
 * the adapter's own copy of the data. Each row's click listener looks up the tapped app in that
 * copy and posts it, wrapped in an Event, to a LiveData that observers read through
 * getItemSelectEvent.
 */
package com.bralerix.app.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.Event;
import com.bralerix.app.data.model.icon.AppInfo;
import com.synovik.inputmethod.databinding.AppSelectItemBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AppSelectAdapter extends RecyclerView.Adapter<AppSelectAdapter.AppViewHolder> {

    /**
     * This is the adapter's own list. Positions from RecyclerView index into it.
     */
    private final ArrayList<AppInfo> items = new ArrayList<>();
    /**
     * The mutable source is private, and callers get the read-only view below. Both fields refer
     * to the same object.
     */
    private final MutableLiveData<Event<AppInfo>> _itemSelectEvent = new MutableLiveData<>();
    private final LiveData<Event<AppInfo>> itemSelectEvent = _itemSelectEvent;

    /**
     * Copies the given elements, so later changes to the caller's list are not shown until the
     * next submit.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(List<AppInfo> list) {
        items.clear();
        items.addAll(list);
        // Rebinds every row without computing a diff. Item animations are therefore lost.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int position) {
        AppInfo appInfo = items.get(position);
        appViewHolder.bind(appInfo);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppSelectItemBinding inflate = AppSelectItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new AppViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final LiveData<Event<AppInfo>> getItemSelectEvent() {
        return itemSelectEvent;
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {

        private final AppSelectItemBinding binding;

        public AppViewHolder(AppSelectItemBinding appSelectItemBinding) {
            super(appSelectItemBinding.getRoot());
            this.binding = appSelectItemBinding;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getBindingAdapterPosition returns -1 while the holder is detached or an
                    // update is pending. getOrNull gives null for that value and for any
                    // out-of-range index, so such clicks are ignored.
                    AppInfo info = CollectionsKt.getOrNull(items, AppSelectAdapter.AppViewHolder.this.getBindingAdapterPosition());
                    if (info == null) {
                        return;
                    }
                    // setValue must run on the main thread. Click callbacks do, so observers
                    // receive the event synchronously.
                    AppSelectAdapter.this._itemSelectEvent.setValue(new Event<>(info));
                }
            });
        }

        public final void bind(AppInfo appInfo) {
            // The icon is loaded through the PackageManager on every bind, on the main thread,
            // with no caching.
            Drawable loadIcon = appInfo.getActivityInfo().loadIcon(itemView.getContext().getApplicationContext().getPackageManager());
            binding.iconIV.setImageDrawable(loadIcon);
            binding.nameTV.setText(appInfo.getAppName());
        }
    }
}
