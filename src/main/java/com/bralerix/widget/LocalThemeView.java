/*
 * Binds a BaseTheme into a row inflated from a layout, choosing a preview source and which marks
 * and actions to show. onFinishInflate looks up the child views once, so the layout must contain
 * every id it reads, and wires both action buttons to the one listener set through
 * setOnActionClickListener. bindTheme can run again each time the row is reused, and it resets
 * every child it touches.
 */
package com.bralerix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerix.model.CustomTheme2;
import com.chartboost.heliumsdk.impl.BaseTheme;
import com.chartboost.heliumsdk.impl.CustomTheme;
import com.chartboost.heliumsdk.impl.ThemeManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.io.File;

/**
 * A theme on the device as a management list shows it: preview, name, a mark on the current theme,
 * and delete / edit actions while editing. Type 6 is the "make a new theme" tile.
 */
public class LocalThemeView extends FrameLayout {
    public View contentLayout;
    private ImageView preview;
    private TextView name;
    private View selected;
    private View deleteAction;
    private View editAction;
    private SingleThemeView.OnItemClickListener onActionClickListener;

    public LocalThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = findViewById(R.id.content_layout);
        preview = findViewById(R.id.preview);
        name = findViewById(R.id.name);
        selected = findViewById(R.id.selected);
        deleteAction = findViewById(R.id.delete_button_action);
        editAction = findViewById(R.id.edit_button_action);
        // Both buttons share this listener, which gets the tapped view so the caller can tell
        // delete from edit; taps before a listener is set are dropped.
        OnClickListener action = v -> {
            if (onActionClickListener != null) {
                onActionClickListener.onClick(v);
            }
        };
        deleteAction.setOnClickListener(action);
        editAction.setOnClickListener(action);
    }

    public void bindTheme(BaseTheme theme, boolean editing) {
        boolean addTile = theme.getType() == 6;
        name.setText(addTile ? null : theme.getName());
        CustomTheme2 data = theme instanceof CustomTheme ? ((CustomTheme) theme).getThemeData() : null;
        Drawable drawable = theme.getPreviewDrawable();
        // Priority order: the add tile's icon, then a CustomTheme's saved preview file, then the
        // theme's own drawable, then the plain background color.
        if (addTile) {
            // Each branch that sets the image directly first clears Glide on the view, so a file
            // load still pending from an earlier bind cannot replace the new image.
            Glide.with(preview).clear(preview);
            preview.setImageResource(R.drawable.ic_diy_add);
        } else if (data != null && data.previewImagePath != null) {
            Glide.with(preview).load(new File(data.previewImagePath))
                    .placeholder(R.color.item_default_background)
                    .into(preview);
        } else if (drawable != null) {
            Glide.with(preview).clear(preview);
            preview.setImageDrawable(drawable);
        } else {
            Glide.with(preview).clear(preview);
            preview.setImageResource(R.color.item_default_background);
        }
        // The current-theme mark never shows on the add tile; while editing, delete shows for
        // every other theme and edit only for type 3.
        selected.setVisibility(!addTile && ThemeManager.getInstance().isCurrentTheme(theme) ? VISIBLE : GONE);
        deleteAction.setVisibility(editing && !addTile ? VISIBLE : GONE);
        editAction.setVisibility(editing && theme.getType() == 3 ? VISIBLE : GONE);
    }

    public void setOnActionClickListener(SingleThemeView.OnItemClickListener listener) {
        onActionClickListener = listener;
    }
}
