/*
 * Builds each page from the group at the same index, handing it that group's elements and the
 * single click listener given to the constructor, so groups fixes both the page count and the tab
 * titles. A lifecycle observer attached to each fragment does the tracking, and
 * notifyOptionSelected walks whatever is tracked at call time. Tab styling only touches tabs whose
 * custom view holds a TextView with id android.R.id.text1.
 */
package com.quaberia.diy.textart.element;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chartboost.heliumsdk.impl.h24;
import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.u04;
import com.google.android.material.tabs.TabLayout;
import com.quaberia.diy.textart.element.list.TextArtElementListFragment;
import com.quaberia.diy.textart.model.element.TextArtElementGroup;
import com.quaberia.diy.textart.model.option.TextArtOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One pager page per group. The adapter also listens to the tabs and bolds the selected tab's
 * title. Every page fragment it creates is kept as a change listener until it is destroyed, so a
 * selection can be pushed to all live pages.
 */
public final class TextArtElementPageAdapter extends FragmentStateAdapter implements TabLayout.OnTabSelectedListener {

    /**
     * Indexed by pager position for both pages and titles; its size is the page count.
     */
    private final List<TextArtElementGroup> groups;
    /**
     * Holds fragments that have been created and not yet destroyed. addChangedListener keeps out
     * duplicates and the ON_DESTROY observer prunes it.
     */
    private final ArrayList<h24> changedListeners;
    /**
     * Given to every page fragment; the adapter itself never calls it.
     */
    private final u04<TextArtOption> itemClickListener;

    public TextArtElementPageAdapter(
            final Fragment fragment,
            final List<TextArtElementGroup> groups,
            final u04<TextArtOption> itemClickListener
    ) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(groups, "groups");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.groups = groups;
        this.itemClickListener = itemClickListener;
        this.changedListeners = new ArrayList<>();
    }

    @Override
    public Fragment createFragment(int position) {
        // Page position p gets group p's elements, and the second argument is p plus one, so the
        // first page passes 1.
        TextArtElementListFragment fragment = TextArtElementListFragment.Companion.create(getOptions(position), (position + 1));
        fragment.setOnItemClickListener(itemClickListener);
        // A recreated page is a new fragment instance, so it is added again; the list keeps each
        // fragment until it is destroyed or clearChangeListeners is called.
        addChangedListener(fragment);
        // Without this observer, destroyed fragments would stay in changedListeners and keep
        // receiving notifyOptionSelected.
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    changedListeners.remove(fragment);
                }
            }
        });
        return fragment;
    }

    public final void notifyOptionSelected(final TextArtOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        // Reaches every fragment created and not yet destroyed, not only the page on screen.
        final Iterator<h24> it = changedListeners.iterator();
        while (it.hasNext()) {
            it.next().onSelectOptions(option);
        }
    }

    private ArrayList<TextArtOption> getOptions(int position) {
        return groups.get(position).getElements();
    }

    private void addChangedListener(h24 listener) {
        // contains compares with equals, so a fragment that is already tracked is not added twice.
        if (!changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public final void clearChangeListeners() {
        // This only empties the list. The per-fragment observers stay attached, and fragments
        // created afterwards are tracked again.
        changedListeners.clear();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public final String getTitle(int position) {
        // Uses the same position-to-group mapping as createFragment, so a tab label matches its
        // page.
        return groups.get(position).getTitle();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reapplies bold, so a tab stays bold however often it is tapped.
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view, or whose custom view has no text1 TextView, are left
        // unstyled.
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
        if (textView != null) {
            // Restores normal weight so only the selected tab is bold; a null family keeps the
            // default typeface.
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }
}
