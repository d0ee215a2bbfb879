/*
 * A vertical, centered tab item made of an icon and a label, both filled from XML attributes when
 * the view is inflated. select and deselect set the selected state on the icon and the label
 * together.
 */
package com.bralerix.app.main.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synovik.inputmethod.databinding.LayoutNavigationItemViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class NavigationItem extends LinearLayout {

    private final View rootView;
    private final LayoutNavigationItemViewBinding binding;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate returns this view itself, so the binding below finds the
        // child views inside this LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_navigation_item_view, this, true);
        binding = LayoutNavigationItemViewBinding.bind(rootView);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initAttributes(context, attrs);
    }

    // index 0: icon drawable, index 1: label text
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.synovik.inputmethod.R.styleable.NavigationItem, 0, 0);
        // An attribute left unset yields null here, which leaves the icon empty and the label
        // blank.
        Drawable iconDrawable = typedArray.getDrawable(0);
        String naviContent = typedArray.getString(1);

        binding.ivIcon.setImageDrawable(iconDrawable);
        binding.tvContent.setText(naviContent);

        // Recycled only after both values are read, because a TypedArray must not be used once it
        // is recycled.
        typedArray.recycle();
    }

    public void deselect() {
        binding.ivIcon.setSelected(false);
        binding.tvContent.setSelected(false);
    }

    public void select() {
        binding.ivIcon.setSelected(true);
        binding.tvContent.setSelected(true);
    }
}
