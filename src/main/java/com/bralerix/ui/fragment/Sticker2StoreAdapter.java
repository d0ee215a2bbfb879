/*
 * Shows a list of sticker groups and tracks which of them are added, by key, in mLocalKeys. The
 * owner updates those keys through setLocal, addLocal and removeLocal, and each of these redraws
 * the whole list. Rows call back into the owning Sticker2StoreBaseFragment: a row tap opens the
 * group, and the action button adds or removes it. clear and addAll change the group list without
 * notifying, so the caller must refresh the list after them.
 */
package com.bralerix.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.Sticker2;
import com.bralerix.widget.AutoMoreRecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

/** The store's sticker groups; a row opens its group, its button adds the group to the keyboard or takes it off again. */
public class Sticker2StoreAdapter extends AutoMoreRecyclerView.Adapter<Sticker2StoreAdapter.GroupHolder> {
    private final Context mContext;
    private final Sticker2StoreBaseFragment mFragment;
    private final List<Sticker2.StickerGroup> mGroups = new ArrayList<>();
    /**
     * Keys, not group objects, decide whether a group counts as added, so two group objects with
     * the same key share one state.
     */
    private final List<String> mLocalKeys = new ArrayList<>();

    public Sticker2StoreAdapter(Context context, Sticker2StoreBaseFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public void setLocal(List<Sticker2.StickerGroup> local) {
        mLocalKeys.clear();
        for (Sticker2.StickerGroup group : local) {
            mLocalKeys.add(group.key);
        }
        notifyDataSetChanged();
    }

    public void addLocal(Sticker2.StickerGroup group) {
        // A key already present is skipped, so adding the same group twice leaves one entry.
        if (!mLocalKeys.contains(group.key)) {
            mLocalKeys.add(group.key);
        }
        notifyDataSetChanged();
    }

    public void removeLocal(Sticker2.StickerGroup group) {
        mLocalKeys.remove(group.key);
        notifyDataSetChanged();
    }

    public void clear() {
        mGroups.clear();
    }

    public void addAll(List<Sticker2.StickerGroup> groups) {
        mGroups.addAll(groups);
    }

    public boolean isLocal(Sticker2.StickerGroup group) {
        return mLocalKeys.contains(group.key);
    }

    @Override
    public GroupHolder onCreateNormalViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(inflater.inflate(R.layout.item_sticker2_store_group, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(@NonNull GroupHolder holder, int position) {
        Sticker2.StickerGroup group = mGroups.get(position);
        boolean local = isLocal(group);
        holder.name.setText(group.name);
        holder.itemView.setOnClickListener(v -> mFragment.openGroup(group));
        holder.action.setText(mContext.getString(local ? R.string.sticker2_store_added : R.string.sticker2_store_add));
        holder.action.setOnClickListener(v -> {
            // The state is read again at tap time rather than taken from bind time, so the button
            // acts on the current keys even if the row hasn't been rebound.
            if (isLocal(group)) {
                mFragment.removeGroupFromLocal(group);
            } else {
                mFragment.addGroupToLocal(group);
            }
        });
    }

    @Override
    public int getNormalItemCount() {
        return mGroups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView action;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            action = itemView.findViewById(R.id.tv_action);
        }
    }
}
