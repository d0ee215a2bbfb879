/*
 * Fills the guide screen with the widget instructions: six steps of title, description and image
 * rows, eighteen entries in all, shown through a GuideAdapter. Steps 1 and 6 use the same
 * resources as the icon guide. Steps 2 to 5 use widget-specific strings and drawables.
 */
package com.bralerix.app.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BindingFragment;

import com.chartboost.heliumsdk.impl.j32;
import kotlin.jvm.internal.Intrinsics;
import com.synovik.inputmethod.databinding.FragmentThemePackGuideBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WidgetGuideFragment extends BindingFragment<FragmentThemePackGuideBinding> {
    @Override
    protected void initViews() {
        // Each triple's first value is a layout id that GuideAdapter uses to choose the row kind.
        // The second must match that kind: a string for title and description rows, a drawable for
        // image rows.
        final List<j32> items =
                CollectionsKt.listOf(new j32[]{
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step1),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide1),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step1),
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step2),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.widget_guide2),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step2),
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step3),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.widget_guide3),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step3),
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step4),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.widget_guide4),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step4),
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step5),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.widget_guide5),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step5),
                        new j32(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step6),
                        new j32(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide6),
                        new j32(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step6)
                });
        // The RecyclerView is taken from the binding that createBinding inflated.
        getBinding().recyclerView.setAdapter(new GuideAdapter(items));
    }

    @Override
    protected FragmentThemePackGuideBinding createBinding(final LayoutInflater inflater,
                                                          final ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final FragmentThemePackGuideBinding binding =
                FragmentThemePackGuideBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }
}
