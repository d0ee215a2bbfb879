/*
 * Binds one character item to the fontView of a row: text when the item has any, otherwise its
 * drawn paths.
 */
package com.bralerix.handwriting.complete;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.handwriting.model.CharacterItem;
import com.synovik.inputmethod.databinding.ItemFontCompleteViewBinding;

public final class FontCompleteViewHolder extends RecyclerView.ViewHolder {

    private final ItemFontCompleteViewBinding binding;

    public FontCompleteViewHolder(ItemFontCompleteViewBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final void bind(CharacterItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // An empty charText, for example "", falls through to the path list. A single character
        // such as "A" is drawn as font text instead.
        if(item.getCharText().length() > 0) {
            binding.fontView.setFontText(item.getCharText());
        } else {
            binding.fontView.setPathList(item.getPaths());
        }
    }
}
