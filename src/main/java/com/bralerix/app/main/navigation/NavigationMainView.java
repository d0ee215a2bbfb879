/*
 * A bottom navigation bar whose tabs map to indexes 0, 1, 2, 3 and 5. Every tab view shares one
 * click listener, which hands the view to handleClick; handleClick turns the view's id into an
 * index and calls selectTab. selectTab updates the visuals through setSelectedIndex and then
 * reports the index to the z14 listener. Calling setSelectedIndex directly changes only the
 * visuals. Tabs 0, 1, 2 and 5 are NavigationItems kept in itemMap, while the DIY tab at 3 is two
 * plain views with its own highlight.
 */
package com.bralerix.app.main.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.z14;
import com.synovik.inputmethod.databinding.LayoutNavigationMainBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.Map;

public final class NavigationMainView extends FrameLayout {

    /**
     * Null until setListener is called. Until then, clicks still update the visuals but notify no
     * one.
     */
    private z14 listener;

    private final LayoutInflater inflater;
    private final LayoutNavigationMainBinding binding;

    /**
     * The keys are the tab indexes as strings, compared against String.valueOf(index) in
     * updateSelection.
     */
    private final ArrayMap<String, NavigationItem> itemMap;
    /**
     * Field initializers run before the constructor body, so this listener is ready when the tab
     * views receive it below.
     */
    private final View.OnClickListener clickListener = v -> dispatchClick(this, v);

    public NavigationMainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        binding = LayoutNavigationMainBinding.inflate(inflater, this, true);
        itemMap = new ArrayMap<>();

        binding.naviCoolFont.setOnClickListener(clickListener);
        binding.naviKeyboard.setOnClickListener(clickListener);
        // The DIY tab's background and its icon both resolve to index 3.
        binding.bgNaviDiy.setOnClickListener(clickListener);
        binding.ivNaviDiy.setOnClickListener(clickListener);
        binding.naviThemes.setOnClickListener(clickListener);
        binding.naviHighlight.setOnClickListener(clickListener);

        // the DIY tab (index 3) has no NavigationItem and is highlighted separately
        itemMap.put("0", binding.naviCoolFont);
        itemMap.put("1", binding.naviKeyboard);
        itemMap.put("2", binding.naviThemes);
        itemMap.put("5", binding.naviHighlight);
    }

    @SuppressLint("NonConstantResourceId")
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.naviCoolFont:
                selectTab(0);
                break;
            case R.id.naviKeyboard:
                selectTab(1);
                break;
            case R.id.naviThemes:
                selectTab(2);
                break;
            case R.id.bgNaviDiy:
            case R.id.ivNaviDiy:
                selectTab(3);
                break;
            case R.id.naviHighlight:
                selectTab(5);
                break;
        }
    }

    private void updateSelection(int index) {
        for (Map.Entry<String, NavigationItem> item : itemMap.entrySet()) {
            String entryTag = item.getKey();
            NavigationItem navigationItem = item.getValue();
            // For example, index 3 matches no key, so all four items are deselected and only the
            // DIY icon is highlighted.
            if (Intrinsics.areEqual(entryTag, String.valueOf(index))) {
                navigationItem.select();
            } else {
                navigationItem.deselect();
            }
        }
    }

    private void selectTab(int index) {
        setSelectedIndex(index);
        if (listener != null) {
            listener.a(index);
        }
    }

    public void setSelectedIndex(int index) {
        if (index == 3) {
            highlightDiy();
        } else {
            unhighlightDiy();
        }
        updateSelection(index);
    }

    private void unhighlightDiy() {
        binding.ivNaviDiy.setSelected(false);
    }

    private void highlightDiy() {
        binding.ivNaviDiy.setSelected(true);
    }

    private static void dispatchClick(NavigationMainView this$0, View it) {
        this$0.handleClick(it);
    }

    public void setListener(z14 onListener) {
        listener = onListener;
    }
}
