/*
 * Pager adapter that builds one KeyboardHomeListFragment per category from that category's key and
 * name. It also listens for tab selection and switches the text1 view in a tab's custom view
 * between bold and normal. updateCategories replaces the categories and refreshes the pager, and
 * getCategory returns a category's name by position.
 */
package com.bralerix.app.main.keyboard;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.bralerix.app.data.model.common.Category;
import com.bralerix.app.main.keyboard.home.KeyboardHomeListFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KeyboardHomePagerAdapter extends FragmentStateAdapter implements TabLayout.OnTabSelectedListener {

    private final List<Category> categoryList = new ArrayList<>();

    public KeyboardHomePagerAdapter(final KeyboardFragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // A position past the end still yields a fragment, with a null key and a null name.
        final Category category = CollectionsKt.getOrNull(categoryList, position);
        return KeyboardHomeListFragment.Companion.newInstance(
            category != null ? category.getKey() : null,
            category != null ? category.getName() : null);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public final String getCategory(int position) {
        // A position past the end gives an empty string.
        if (categoryList.size() > position) {
            return categoryList.get(position).getName();
        } else {
            return "";
        }
    }

    /**
     * A null list leaves the current categories unchanged.
     */
    public final void updateCategories(List<Category> categories) {
        if (categories != null) {
            categoryList.clear();
            categoryList.addAll(categories);
            // getItemId is not overridden, so FragmentStateAdapter uses positions as ids, and
            // fragments already created at positions that still exist are kept rather than rebuilt
            // with the new category.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab != null) {
            final View view = tab.getCustomView();
            if (view != null) {
                // Tabs without a custom view, or whose custom view has no text1 child, are left
                // unchanged.
                final TextView textView = view.findViewById(android.R.id.text1);
                if (textView != null) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            final View view = tab.getCustomView();
            if (view != null) {
                final TextView textView = view.findViewById(android.R.id.text1);
                if (textView != null) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            final View view = tab.getCustomView();
            if (view != null) {
                final TextView textView = view.findViewById(android.R.id.text1);
                if (textView != null) {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
}
