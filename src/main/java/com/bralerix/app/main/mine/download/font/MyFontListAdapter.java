/*
 * Backs the font RecyclerView with its own copy of the font list and an edit flag that every bound
 * row reads. The fragment sets the delete callback first, then sends lists through updateFontList
 * and toggles the flag through setInEditStatus. Both methods ask the RecyclerView to rebind its
 * rows.
 */
package com.bralerix.app.main.mine.download.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.handwriting.model.ContentFontItem;
import com.synovik.inputmethod.databinding.ItemDownloadFontListBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class MyFontListAdapter extends RecyclerView.Adapter<MyFontViewHolder> {
    private Function1<? super ContentFontItem, Unit> deleteCallBack;
    private final List<ContentFontItem> fontList;
    private boolean isInEditStatus;
    private final LayoutInflater layoutInflater;

    public MyFontListAdapter(Context context) {
        super();
        this.fontList = new ArrayList();
        this.layoutInflater = LayoutInflater.from(context);
    }

    public final Function1<ContentFontItem, Unit> getDeleteCallBack() {
        return (Function1<ContentFontItem, Unit>) this.deleteCallBack;
    }

    @Override
    public int getItemCount() {
        return this.fontList.size();
    }

    public final void setDeleteCallBack(Function1<? super ContentFontItem, Unit> deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    public final void setInEditStatus(boolean isInEditStatus) {
        this.isInEditStatus = isInEditStatus;
        // Rebinds every current row so each holder reads the new flag and shows or hides its
        // delete icon.
        notifyItemRangeChanged(0, this.fontList.size());
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void updateFontList(List<ContentFontItem> fontList) {
        // Copies the items into the adapter's own list, so later changes to the caller's list only
        // appear after the next update.
        this.fontList.clear();
        this.fontList.addAll(fontList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyFontViewHolder holder, int i) {
        // getOrNull gives null for an index outside the list, and the holder is then left as it
        // was.
        ContentFontItem contentFontItem = (ContentFontItem) CollectionsKt.getOrNull(this.fontList, i);
        if (contentFontItem == null) {
            return;
        }
        holder.bind(contentFontItem, this.isInEditStatus);
    }

    @Override
    public MyFontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemDownloadFontListBinding inflate = ItemDownloadFontListBinding.inflate(this.layoutInflater, viewGroup, false);
        // The callback is read when each holder is created, so setDeleteCallBack must run before
        // rows are built. A later change does not reach existing holders.
        return new MyFontViewHolder(inflate, this.deleteCallBack);
    }

    public final boolean isInEditStatus() {
        return this.isInEditStatus;
    }
}
