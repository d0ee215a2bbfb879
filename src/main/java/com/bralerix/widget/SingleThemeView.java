/*
 * Builds a theme card in code from three stacked children and fills it from a Theme. Children are
 * added in drawing order, so the name strip and the ad tag sit over the preview; setTheme sets the
 * name and starts a Glide load of the preview, and setAdTagRes shows or hides the corner tag.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** A theme card: its preview, its name and an optional ad tag in the corner. */
public class SingleThemeView extends FrameLayout {

    /**
     * LocalThemeView also uses this listener for its action buttons.
     */
    public interface OnItemClickListener {
        void onClick(View view);
    }

    private final ImageView preview;
    private final TextView name;
    private final ImageView adTag;

    public SingleThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        name = new TextView(context);
        // Alpha 0x99 over black is about 60% opaque, which keeps the white name readable on any
        // preview.
        name.setBackgroundColor(0x99000000);
        name.setTextColor(0xFFFFFFFF);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adTag = new ImageView(context);
        // Stays hidden until setAdTagRes receives a nonzero resource.
        adTag.setVisibility(GONE);
        addView(adTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** 0 hides the tag. */
    public void setAdTagRes(int adTagRes) {
        adTag.setVisibility(adTagRes == 0 ? GONE : VISIBLE);
        if (adTagRes != 0) {
            adTag.setImageResource(adTagRes);
        }
    }

    public void setTheme(Theme theme) {
        name.setText(theme.name);
        Glide.with(preview)
                .load(theme.preview)
                .placeholder(R.color.item_default_background)
                .into(preview);
    }
}
