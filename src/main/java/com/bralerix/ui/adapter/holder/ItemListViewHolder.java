/*
 * Only declares ItemClickListener, which hands a listener the clicked view and its Item; the class
 * holds no state.
 */
package com.bralerix.ui.adapter.holder;

import android.view.View;

import com.bralerix.model.app.Item;

/** Item rows' click contract. */
public class ItemListViewHolder {
    public interface ItemClickListener {
        void onItemClick(View view, Item item);
    }
}
