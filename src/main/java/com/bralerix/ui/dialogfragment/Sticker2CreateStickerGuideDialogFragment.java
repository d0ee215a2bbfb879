/*
 * Shows the create-sticker guide as a BasicDialogFragment whose content comes from
 * getLayoutResource and whose positive button, labelled from a string resource, is handled by
 * ConfirmClickListener.
 */
package com.bralerix.ui.dialogfragment;

import androidx.appcompat.app.AlertDialog;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class Sticker2CreateStickerGuideDialogFragment extends BasicDialogFragment {
    public static final String DIALOG_FRAGMENT = "sticker2_create_sticker_guide_dialog_fragment";

    /**
     * Takes no arguments, so no state is put into a Bundle for recreation.
     */
    public static Sticker2CreateStickerGuideDialogFragment newInstance() {
        Sticker2CreateStickerGuideDialogFragment fragment = new Sticker2CreateStickerGuideDialogFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialogfg_sticker2_create_sticker_guide;
    }

    @Override
    protected AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton(mRes.getString(R.string.sticker2_store_create_stickers_guide_btn),
                new ConfirmClickListener());
    }
}
