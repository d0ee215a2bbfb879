/*
 * Shows a list of character items in a RecyclerView. The constructor copies the caller's list into
 * its own fonts list once. onCreateViewHolder inflates one row binding per holder and wraps it in
 * a FontCompleteViewHolder, and onBindViewHolder passes the item at each position to that holder.
 * The item count and binding both read the copy, so adding or removing items in the caller's list
 * afterwards does not change what is shown. getList still returns the caller's original list.
 */
package com.bralerix.handwriting.complete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.handwriting.model.CharacterItem;
import com.synovik.inputmethod.databinding.ItemFontCompleteViewBinding;

import java.util.ArrayList;
import java.util.List;

public final class FontCompleteListAdapter extends RecyclerView.Adapter<FontCompleteViewHolder> {

    private final Context context;

    private final List<CharacterItem> list;

    private final LayoutInflater layoutInflater;

    /**
     * Snapshot of the constructor's list. It holds the same item objects, so changes made inside
     * an item still reach the rows when they are rebound.
     */
    private final ArrayList<CharacterItem> fonts;

    public FontCompleteListAdapter(Context context, List<CharacterItem> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        fonts = new ArrayList<>();
        // The clear runs on a freshly built list and so removes nothing. An empty input leaves
        // fonts empty and getItemCount returns 0.
        if(!list.isEmpty()) {
            fonts.clear();
            fonts.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(FontCompleteViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, and those are valid
        // indexes into fonts.
        CharacterItem charI = fonts.get(position);
        Intrinsics.checkNotNullExpressionValue(charI, "fonts[position]");
        holder.bind(charI);

    }

    @Override
    public FontCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ItemFontCompleteViewBinding binding = ItemFontCompleteViewBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
        return new FontCompleteViewHolder(binding);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public final List<CharacterItem> getList() {
        return list;
    }
}
