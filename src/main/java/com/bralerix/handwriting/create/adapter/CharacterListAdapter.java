/*
 * Keeps the character items of a RecyclerView along with the per-item flags that mark them as
 * selected and complete. Selection moves either through selectedForPosition, which matches items
 * by charText, or through startSelectNextPosition, which steps to the following index. Each change
 * notifies only the rows whose flags changed. updatePathForPosition stores drawn paths on the item
 * with matching text and sets its complete flag from them. Row clicks and moves to the next item
 * are reported through the two optional callbacks, and nothing happens when a callback is null.
 */
package com.bralerix.handwriting.create.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.handwriting.model.CharacterItem;
import com.bralerix.handwriting.model.path.DrawPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CharacterListAdapter extends RecyclerView.Adapter<CharacterViewHolder> {

    /**
     * The adapter's own copy of the items. setCharacters replaces it, and every lookup, flag
     * change and count reads it.
     */
    private final ArrayList<CharacterItem> items = new ArrayList<>();

    /**
     * Both callbacks may be null until their setters are called. The click and move paths check
     * for null before invoking them.
     */
    private Function1<? super CharacterItem, Unit> onItemClick;
    private Function1<? super CharacterItem, Unit> onMoveNextCallBack;

    private LayoutInflater inflater;

    public CharacterListAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        inflater = LayoutInflater.from(context);
    }

    public final Function1<CharacterItem, Unit> getOnItemClick() {
        return (Function1<CharacterItem, Unit>) onItemClick;
    }

    public final Function1<CharacterItem, Unit> getOnMoveNextCallBack() {
        return (Function1<CharacterItem, Unit>) onMoveNextCallBack;
    }

    /**
     * Returns the index of the first item flagged as selected, or -1 when none is, including when
     * the list is empty.
     */
    private final int getSelectPosition() {
        int result = -1;
        int index = 0;
        for (CharacterItem characterItem : items) {
            if (characterItem.getHasSelect()) {
                return index;
            }
            index++;
        }
        return result;
    }

    /**
     * Counts the items whose complete flag is set. Items are not matched by text here, so
     * duplicate texts are each counted.
     */
    public final int getCompleteSize() {
        if (items.isEmpty()) {
            return 0;
        }
        int size = 0;

        for(CharacterItem characterItem : items) {
            if (characterItem.getHasComplete()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Returns the first selected item itself, or null when the list is empty or nothing is
     * selected.
     */
    public final CharacterItem getCurrentSelectItem() {
        if (items.isEmpty()) {
            return null;
        }
        Iterator<CharacterItem> it = items.iterator();
        int index = 0;
        while(it.hasNext()) {
            CharacterItem character = it.next();
            index++;
            if (character.getHasSelect()) {
                return character;
            }
        }
        return null;
    }

    /**
     * An empty list returns false, so at least one item is needed before the list counts as all
     * complete.
     */
    public final boolean hasAllComplete() {
        if (items.isEmpty()) {
            return false;
        }
        Iterator<CharacterItem> it = items.iterator();
        while (it.hasNext()) {
            CharacterItem characterItem = it.next();
            if (!characterItem.getHasComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects every item whose charText equals item's and clears all others. With A selected and B
     * requested in A, B, C: A leaves the selection at index 0, B is selected at index 1, and rows
     * 0 and 1 are refreshed. If the requested text was already selected, nothing is refreshed. If
     * nothing was selected, selectedPosition stays 0 and row 0 is refreshed anyway. With duplicate
     * texts, all of them are selected, but only the last one's row is refreshed.
     */
    public final void selectedForPosition(CharacterItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean isChanged = true;
        int selectedPosition = 0;
        int index = 0;

        int allCharIndex = 0;
        for (CharacterItem characterItem : items) {
            if (characterItem.getHasSelect()) {
                if (Intrinsics.areEqual(item.getCharText(), characterItem.getCharText())) {
                    isChanged = false;

                } else {
                    selectedPosition = index;
                }
            }
            if (Intrinsics.areEqual(characterItem.getCharText(), item.getCharText())) {
                characterItem.setHasSelect(true);
                allCharIndex = index;
            } else {
                characterItem.setHasSelect(false);
            }
            index++;
        }
        if (isChanged) {
            this.notifyItemChanged(selectedPosition);
            this.notifyItemChanged(allCharIndex);
        }
    }

    /**
     * Replaces all items and redraws the whole list, because the old and new contents are not
     * compared.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setCharacters(List<CharacterItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        items.clear();
        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Moves the selection one step forward and reports the new index to block. It reports -1 when
     * nothing is selected or the last item is selected, and the selection is left unchanged in
     * both cases. With item 2 of 5 selected, item 2 is cleared and item 3 is selected, rows 2 and
     * 3 are refreshed, onMoveNextCallBack receives item 3, and then block receives 3.
     */
    public final void startSelectNextPosition(Function1<? super Integer, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        int selectedPos = getSelectPosition();
        int newSelectPos = -1;
        if (selectedPos < 0) {
            block.invoke(newSelectPos);
            return;
        }
        if (selectedPos == items.size() - 1) {
            block.invoke(newSelectPos);

        } else {
            int newPos = selectedPos + 1;
            if (newPos < items.size()) {
                items.get(selectedPos).setHasSelect(false);
                CharacterItem newItem = items.get(newPos);
                Intrinsics.checkNotNullExpressionValue(newItem, "items[newPosition]");
                newItem.setHasSelect(true);

                notifyItemChanged(selectedPos);
                notifyItemChanged(newPos);

                // The callback runs after the flags and notifications, so it sees the new
                // selection already applied.
                Function1<? super CharacterItem, Unit> function1 = onMoveNextCallBack;
                if (function1 != null) {
                    function1.invoke(newItem);
                }
                newSelectPos = newPos;
            }
            block.invoke(newSelectPos);
        }
    }

    /**
     * Copies paths into every item whose charText matches, in place of its old paths, and sets
     * that item's complete flag from isPathNotEmpty. Only the index of the last match is
     * refreshed. If no text matches, nothing changes and nothing is notified.
     */
    public final void updatePathForPosition(String charText, List<DrawPath> paths) {
        Intrinsics.checkNotNullParameter(charText, "charText");
        Intrinsics.checkNotNullParameter(paths, "paths");
        int index = 0;
        boolean isChanged = false;

        int allCharIndex = 0;
        for (CharacterItem characterItem : items) {
            int change = index + 1;
            if (Intrinsics.areEqual(charText, characterItem.getCharText())) {
                // The item's own path list is cleared and refilled rather than replaced, so the
                // caller's paths list is not kept as the item's list.
                characterItem.getPaths().clear();
                characterItem.getPaths().addAll(paths);
                characterItem.setHasComplete(characterItem.isPathNotEmpty());
                allCharIndex = index;
                isChanged = true;
            }
            index = change;
        }
        if (isChanged) {
            notifyItemChanged(allCharIndex);
        }
    }

    @Override
    public void onBindViewHolder(CharacterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CharacterItem characterItem = items.get(position);
        Intrinsics.checkNotNullExpressionValue(characterItem, "items[position]");
        holder.bind(characterItem);
    }

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CharacterViewHolder.Companion companion = CharacterViewHolder.Companion;
        LayoutInflater layoutInflater = inflater;
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "inflater");
        CharacterViewHolder characterViewHolder = companion.create(layoutInflater, parent);
        // The listener is attached once per created holder and reads the current position at click
        // time. This keeps it correct after the holder is rebound to another item.
        characterViewHolder.itemView.setOnClickListener(v -> {
            int adapterPosition = characterViewHolder.getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which is returned while the holder is not bound to a
            // current position, for example during removal. Such clicks are ignored.
            if (adapterPosition == -1) {
                return;
            }
            CharacterItem item = items.get(adapterPosition);
            Intrinsics.checkNotNullExpressionValue(item, "items[position]");
            Function1<? super CharacterItem, Unit> function1 = onItemClick;
            if (function1 != null) {
                function1.invoke(item);
            }
        });
        return characterViewHolder;
    }

    public final void setOnItemClick(Function1<? super CharacterItem, Unit> function1) {
        this.onItemClick = function1;
    }

    public final void setOnMoveNextCallBack(Function1<? super CharacterItem, Unit> function1) {
        this.onMoveNextCallBack = function1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
