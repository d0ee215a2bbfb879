// Stand-in for the maker's widget library resources (com.kk.widget, not served by any registry):
// the ids of a drawn widget's background image (f) and its blurred copy (l), in the app's table.
package com.kk.widget;

public final class R {
    public static final class id {
        public static final int f = coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.widget_background;
        public static final int l = coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.widget_background_blur;
    }
}
