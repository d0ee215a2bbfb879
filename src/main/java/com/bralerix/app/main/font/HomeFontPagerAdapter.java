/*
 * Drives a ViewPager2 whose pages come from a list of category records, each record creating its
 * own page fragment and supplying its title and category name by position. The same object also
 * reacts to TabLayout selection events, bolding the label of the selected or reselected tab and
 * restoring normal weight on the one left.
 */
package com.bralerix.app.main.font;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public final class HomeFontPagerAdapter extends FragmentStateAdapter implements TabLayout.OnTabSelectedListener {

    /**
     * Page index equals list index, so titles, names and fragments for position i all come from
     * the same record.
     */
    private final List<InsStoryRecord> categories;
    private final Fragment fragment;

    public HomeFontPagerAdapter(Fragment fragment) {
        super(fragment);
        this.fragment = fragment;
        categories = new ArrayList<>();
    }

    public final void setCategories(List<? extends InsStoryRecord> list) {
        categories.clear();
        categories.addAll(list);
        // A full data-set change makes the pager rebuild its pages from the new categories.
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int i) {
        // Called by FragmentStateAdapter for each page it needs; an index past the list end
        // throws.
        return categories.get(i).createFragment();
    }

    public final String getCategoryName(int i) {
        return categories.get(i).getCategoryName();
    }

    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public final String getTitle(int i) {
        return categories.get(i).getTitle();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        View view;
        TextView text;
        // Only tabs with a custom view containing a TextView with id text1 are styled; a null at
        // any step skips the change silently.
        if (tab != null && (view = tab.getCustomView()) != null && (text = (TextView) view.findViewById(android.R.id.text1)) != null) {
            text.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view;
        TextView text;
        if (tab != null && (view = tab.getCustomView()) != null && (text = (TextView) view.findViewById(android.R.id.text1)) != null) {
            text.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view;
        TextView text;
        // Resets the label to normal weight, so at most one tab label stays bold after a switch.
        if (tab != null && (view = tab.getCustomView()) != null && (text = (TextView) view.findViewById(android.R.id.text1)) != null) {
            text.setTypeface(null, Typeface.NORMAL);
        }
    }
}
