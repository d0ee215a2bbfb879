/*
 * Renders one downloaded-font row: the font's name is drawn in its own typeface, and a delete
 * icon, shown only in edit mode, hands the row's item to the delete callback.
 */
package com.bralerix.app.main.mine.download.font;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.av1;
import com.bralerix.handwriting.model.ContentFontItem;
import com.synovik.inputmethod.databinding.ItemDownloadFontListBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MyFontViewHolder extends RecyclerView.ViewHolder {
    private final ItemDownloadFontListBinding binding;
    private final Function1<ContentFontItem, Unit> deleteCallBack;

    public MyFontViewHolder(ItemDownloadFontListBinding binding, Function1<? super ContentFontItem, Unit> deleteCallBack) {
        super(binding.getRoot());
        this.binding = binding;
        this.deleteCallBack = (Function1<ContentFontItem, Unit>) deleteCallBack;
    }

    public final void bind(ContentFontItem item, boolean z) {
        av1 fontManager = av1.a_4;
        Typeface typeface = fontManager.f(item.getFontKey());
        this.binding.tvFontName.setTypeface(typeface);
        this.binding.tvFontName.setText(item.getFontInfo().getName());
        View imgDelete = this.binding.imgDelete;
        // 0 is View.VISIBLE and 8 is View.GONE, so outside edit mode the icon takes no space.
        imgDelete.setVisibility(z ? 0 : 8);
        // The listener is replaced on every bind so that a recycled holder deletes the item it now
        // shows, not one it showed earlier.
        this.binding.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<ContentFontItem, Unit> callBack;
                callBack = deleteCallBack;
                // With no callback, a tap does nothing.
                if (callBack != null) {
                    callBack.invoke(item);
                }
            }

        });
    }
}
