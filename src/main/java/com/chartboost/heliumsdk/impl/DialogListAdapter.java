/*
 * Binds a dialog's list of text items to RecyclerView rows, each row a LinearLayout with a title
 * and, for single or multi choice lists, a radio button or check box. Items, colors, fonts,
 * disabled and selected indices all come from the DialogBuilder and are read again on every bind.
 * Each bind also aligns the row by the item gravity, swapping button and title when that gravity
 * runs against the layout direction. Clicks and long clicks go through the holder to the one
 * ItemSelectionListener set on the adapter.
 */
package com.chartboost.heliumsdk.impl;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.R;

class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.DialogItemHolder> {

    /**
     * Read once in the constructor, so later changes to options.itemGravity do not reach this
     * adapter.
     */
    private final GravityMode itemGravity;
    private final DialogBuilder dialog;
    /**
     * May stay null; the holder then ignores clicks.
     */
    private ItemSelectionListener listener;
    @LayoutRes
    private final int itemLayout;

    DialogListAdapter(DialogBuilder dialog, @LayoutRes int itemLayout) {
        this.dialog = dialog;
        this.itemLayout = itemLayout;
        this.itemGravity = dialog.options.itemGravity;
    }

    @TargetApi(17)
    private boolean isRtl() {
        return this.dialog.getHost().getContext().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Sets the row gravity, always vertically centered, and reorders a two-child row. The parent
     * must be a LinearLayout or the cast fails. Example: END gravity in a left-to-right layout
     * with the button first moves the button after the title; the title's left and right padding
     * are swapped so its spacing faces the button's new side.
     */
    @TargetApi(17)
    private void alignItemContent(ViewGroup parent) {
        ((LinearLayout) parent).setGravity(itemGravity.getGravityInt() | Gravity.CENTER_VERTICAL);

        if (parent.getChildCount() == 2) {
            // Normally, the radio/checkbox is first, text second, but if we are forcing RTL, flip it
            if (itemGravity == GravityMode.END && !isRtl() && parent.getChildAt(0) instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) parent.getChildAt(0);
                // Removing the button shifts the title to index 0, which is why the title is read
                // from index 0.
                parent.removeView(compoundButton);
                TextView title = (TextView) parent.getChildAt(0);
                parent.removeView(title);
                title.setPadding(title.getPaddingRight(), title.getPaddingTop(), title.getPaddingLeft(), title.getPaddingBottom());
                parent.addView(title);
                parent.addView(compoundButton);
            } else if (itemGravity == GravityMode.START && isRtl() && parent.getChildAt(1) instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) parent.getChildAt(1);
                parent.removeView(compoundButton);
                TextView title = (TextView) parent.getChildAt(0);
                parent.removeView(title);
                title.setPadding(title.getPaddingRight(), title.getPaddingTop(), title.getPaddingLeft(), title.getPaddingBottom());
                parent.addView(compoundButton);
                parent.addView(title);
            }
        }
    }

    /**
     * Rows are recycled, so every state set here (checked, enabled, id) is set on each call, not
     * only when it differs.
     */
    @Override
    public void onBindViewHolder(DialogItemHolder holder, int index) {
        View itemView = holder.itemView;

        // A row whose index is listed in options.disabledIndices keeps its text but shows its
        // button disabled.
        boolean disabled = DialogUtils.contains(index, this.dialog.options.disabledIndices);
        switch (this.dialog.listType) {
            case SINGLE: {
                RadioButton radioButton = (RadioButton) holder.checkable;
                // Single choice compares against one selectedIndex in the options; multi choice
                // below checks a set of indices on the dialog itself.
                boolean selected = this.dialog.options.selectedIndex == index;
                // A color state list, when set, takes precedence over the plain widget color.
                if (this.dialog.options.widgetColorList != null) {
                    TintUtils.applyRadioTintList(radioButton,
                            this.dialog.options.widgetColorList
                    );
                } else {
                    TintUtils.applyRadioTint(radioButton,
                            this.dialog.options.widgetColor
                    );
                }
                radioButton.setChecked(selected);
                radioButton.setEnabled(!disabled);
                break;
            }
            case MULTI: {
                CheckBox checkBox = (CheckBox) holder.checkable;
                boolean selected = this.dialog.selectedIndices.contains(index);
                if (this.dialog.options.widgetColorList != null) {
                    TintUtils.applyCheckTintList(checkBox,
                            this.dialog.options.widgetColorList
                    );
                } else {
                    TintUtils.applyCheckTint(checkBox,
                            this.dialog.options.widgetColor
                    );
                }
                checkBox.setChecked(selected);
                checkBox.setEnabled(!disabled);
                break;
            }
            default:
                break;
        }

        // getItemCount reports the size of this same list, so the index stays in range.
        holder.titleView.setText(this.dialog.options.items.get(index));
        holder.titleView.setTextColor(this.dialog.options.itemTextColor);
        this.dialog.applyFont(holder.titleView, this.dialog.options.itemFont);

        ViewGroup parent = (ViewGroup) itemView;
        // Alignment may reorder children, so the background step below finds the button by type
        // rather than by a fixed index.
        alignItemContent(parent);

        // Rows past the end of the id array get -1, so a recycled view does not keep an id from an
        // earlier row.
        if (this.dialog.options.itemIds != null) {
            if (index < this.dialog.options.itemIds.length) {
                itemView.setId(this.dialog.options.itemIds[index]);
            } else {
                itemView.setId(-1);
            }
        }

        if (parent.getChildCount() == 2) {
            if (parent.getChildAt(0) instanceof CompoundButton) {
                parent.getChildAt(0).setBackground(null);
            } else if (parent.getChildAt(1) instanceof CompoundButton) {
                parent.getChildAt(1).setBackground(null);
            }
        }
    }

    @Override
    public DialogItemHolder onCreateViewHolder(ViewGroup parent, int index) {
        // The item selector is applied once per created view, not on every bind.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        DialogUtils.applyItemSelector(itemView, this.dialog.getItemSelector());
        return new DialogItemHolder(itemView, this);
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return this.dialog.options.items != null ? this.dialog.options.items.size() : 0;
    }

    void setItemListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the position, the item text (null when out of range) and whether it was a long press;
     * the return value is used only for long presses, where it becomes onLongClick's result.
     */
    interface ItemSelectionListener {
        boolean onItemSelected(DialogBuilder dialog, View itemView, int position, CharSequence text, boolean longPress);
    }

    /**
     * The listener is read through the owning adapter at click time, so setItemListener may be
     * called after rows exist.
     */
    static class DialogItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CompoundButton checkable;
        final TextView titleView;
        final DialogListAdapter owner;

        DialogItemHolder(View itemView, DialogListAdapter adapter) {
            super(itemView);
            // Looked up by R.id.f and R.id.m; a layout without the button leaves checkable null.
            this.checkable = itemView.findViewById(R.id.f);
            this.titleView = itemView.findViewById(R.id.m);
            this.owner = adapter;
            itemView.setOnClickListener(this);
            // Long clicks are wired only if the options carry a long-click listener when the
            // holder is made, yet the event still goes to the adapter's ItemSelectionListener with
            // longPress true.
            if (adapter.dialog.options.itemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // -1 is RecyclerView.NO_POSITION, for a row being removed or not yet laid out; such
            // clicks are dropped.
            if (this.owner.listener != null && getAdapterPosition() != -1) {
                CharSequence text = null;
                if (this.owner.dialog.options.items != null && getAdapterPosition() < this.owner.dialog.options.items.size()) {
                    text = this.owner.dialog.options.items.get(getAdapterPosition());
                }
                this.owner.listener.onItemSelected(this.owner.dialog, view, getAdapterPosition(), text, false);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (this.owner.listener != null && getAdapterPosition() != -1) {
                CharSequence text = null;
                if (this.owner.dialog.options.items != null && getAdapterPosition() < this.owner.dialog.options.items.size()) {
                    text = this.owner.dialog.options.items.get(getAdapterPosition());
                }
                // The listener decides whether the long press is consumed; with no listener it is
                // not.
                return this.owner.listener.onItemSelected(this.owner.dialog, view, getAdapterPosition(), text, true);
            }
            return false;
        }
    }
}
