/*
 * Pager adapter over a growing list of keyboard themes, creating one KeyboardSlideFragment per
 * theme key. addThemeList appends pages and reports only the inserted range, and isLoadMore tells
 * the caller when the current position is close to the end. Item ids are the key hash codes, and
 * containsItem matches them, so FragmentStateAdapter can keep existing fragments across changes.
 * getPageImg and getPageTitle return per-page data with fallbacks for out-of-range positions.
 */
package com.bralerix.app.main.keyboard.slide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bralerix.app.data.model.common.ThemeContent;
import com.bralerix.app.data.model.keyboard.KeyboardListItem;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardSlideFragmentAdapter extends FragmentStateAdapter {
    private final List<KeyboardListItem> themeList = new ArrayList<>();

    public KeyboardSlideFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public final void addThemeList(List<KeyboardListItem> list) {
        if (list != null && !list.isEmpty()) {
            // For example, with 10 pages and 5 new ones, the insertion is reported as starting at
            // 10 with a count of 5. A null or empty list changes nothing.
            int count = themeList.size();
            themeList.addAll(list);
            notifyItemRangeInserted(count, list.size());
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // There is no bounds check, so position must be within the list.
        KeyboardListItem item = themeList.get(position);
        return KeyboardSlideFragment.Companion.newInstance(item.getKey());
    }

    public final String getPageImg(int position) {
        if (position >= 0 && position < themeList.size()) {
            ThemeContent themeContent = themeList.get(position).getThemeContent();
            // A missing theme content or push icon gives an empty string.
            String pathImage = themeContent != null ? themeContent.getPushIcon() : null;
            return pathImage != null ? pathImage : "";
        }
        return "";
    }

    public final String getPageTitle(int position) {
        if (position >= 0 && position < themeList.size()) {
            return themeList.get(position).getName();
        }
        // Unlike getPageImg, an out-of-range position gives null here.
        return null;
    }

    public final List<KeyboardListItem> getThemeList() {
        // This returns the live list, so changes made through it bypass the adapter's
        // notifications.
        return themeList;
    }

    // True once the position is within the last three pages.
    public final boolean isLoadMore(int position) {
        // For example, with 10 pages, position 7 gives 7 + 3 = 10 >= 10, which is true, while
        // position 6 gives false.
        return themeList.isEmpty() ? false : position + 3 >= themeList.size();
    }

    // Item ids are the hash codes of the theme keys, see getItemId.
    @Override
    public boolean containsItem(long itemId) {
        for (KeyboardListItem item : themeList) {
            // A null key counts as id 0, matching getItemId.
            if ((item.getKey() != null ? item.getKey().hashCode() : 0) == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    @Override
    public long getItemId(int position) {
        KeyboardListItem item = themeList.get(position);
        String key = item != null ? item.getKey() : null;
        return key != null ? key.hashCode() : 0;
    }
}
