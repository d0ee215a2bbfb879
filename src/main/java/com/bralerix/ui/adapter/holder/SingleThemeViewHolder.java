/*
 * Wraps a SingleThemeView found in item_theme_single and passes the ad tag and the theme straight
 * to it, so all the drawing for this row is done by that view.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.widget.SingleThemeView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class SingleThemeViewHolder  extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.item_theme_single;

    public SingleThemeView themeView;

    public static SingleThemeViewHolder holder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LAYOUT, parent, false);
        return new SingleThemeViewHolder(view);
    }

    public void setAdTagRes(int adTagRes) {
        themeView.setAdTagRes(adTagRes);
    }

    public void setTheme(Theme theme) {
        themeView.setTheme(theme);
    }

    public SingleThemeViewHolder(View itemView) {
        super(itemView);
        // The id comes from com.alex.max.R, not the app's R. If the layout has no view with that
        // id, findViewById returns null and both setters throw NullPointerException.
        themeView = itemView.findViewById(com.alex.max.R.id.item);
    }
}
