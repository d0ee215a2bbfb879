/*
 * Base holder for a kaomoji row, where each subclass supplies the concrete title, preview, icon,
 * download and delete views. bind fills the title and preview text and shows either download or
 * delete depending on whether the item is unlocked. When a listener is given, bind then wires
 * clicks to that listener and finally calls setIconTag.
 */
package com.bralerix.app.main.kaomoji.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseKaomojiViewHolder extends RecyclerView.ViewHolder {
    private final View itemView;

    protected abstract ViewGroup getRootView();

    protected abstract TextView getViewTitle();

    protected abstract TextView getViewPreview();

    protected abstract ImageView getViewIconTag();

    protected abstract ImageView getViewDownload();

    protected abstract ImageView getViewDelete();

    public final void bind(final KaomojiViewItem item, final KaomojiListV2Adapter.OnKaomojiActionListener itemListener) {
        // A null item leaves the recycled row showing whatever the previous bind put there.
        if (item == null) {
            return;
        }
        getViewTitle().setText(item.getTitle());
        getViewPreview().setText(item.getPreview());
        // Exactly one of the two buttons is visible: an unlocked item shows only delete, and a
        // locked one shows only download.
        if (item.getUnlocked()) {
            getViewDownload().setVisibility(View.GONE);
            getViewDelete().setVisibility(View.VISIBLE);
        } else {
            getViewDownload().setVisibility(View.VISIBLE);
            getViewDelete().setVisibility(View.GONE);
        }

        // Without a listener, click handlers set by an earlier bind of this holder stay attached,
        // and setIconTag is not called.
        if (itemListener == null) {
            return;
        }

        // Action 1 is sent for a locked item, action 2 from the delete button.
        View.OnClickListener downloadClickListener = v -> {
            // Unlocked state is read when the click happens, not when the row is bound.
            if (!item.getUnlocked()) {
                itemListener.onAction(1, item);
            }
        };
        getRootView().setOnClickListener(downloadClickListener);
        getViewDownload().setOnClickListener(downloadClickListener);
        getViewDelete().setOnClickListener(v -> itemListener.onAction(2, item));
        setIconTag(item);
    }

    public abstract void setIconTag(KaomojiViewItem item);

    public BaseKaomojiViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public final View getItemView() {
        return itemView;
    }
}
