/*
 * Supplies ViewPager2 with one InsHashTagSelectFragment per HashTagItemGroup. Each group is paired
 * with the HashTagColor that HashTagRepository gives for that page index. setGroups replaces the
 * whole group list and redraws, and getTitle gives the titles for the same positions.
 */
package com.bralerix.app.ui.ins.hashtag.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chartboost.heliumsdk.impl.HashTagRepository;
import com.bralerix.app.ui.ins.hashtag.edit.select.InsHashTagSelectFragment;
import com.bralerix.inputmethod.hashtag.model.HashTagColor;
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class InsHashTagEditPagerAdapter extends FragmentStateAdapter {
    private final List<HashTagItemGroup> hashTagGroupList = new ArrayList();

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public int getItemCount() {
        return this.hashTagGroupList.size();
    }

    public InsHashTagEditPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Copies the groups into the adapter's own list, so later changes to the caller's list need
     * another setGroups call.
     */
    public final void setGroups(List<HashTagItemGroup> list) {
        this.hashTagGroupList.clear();
        this.hashTagGroupList.addAll(list);
        notifyDataSetChanged();
    }

    public final String getTitle(int i) {
        String title;
        HashTagItemGroup hashTagItemGroup = (HashTagItemGroup) CollectionsKt.getOrNull(this.hashTagGroupList, i);
        // Returns an empty string both for an index outside the list and for a group whose title
        // is null, so callers never get null.
        return (hashTagItemGroup == null || (title = hashTagItemGroup.getTitle()) == null) ? "" : title;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int i) {
        HashTagItemGroup hashTagItemGroup = this.hashTagGroupList.get(i);
        // The color depends only on the page position, so an index gets the same color whichever
        // group sits there.
        HashTagColor color = HashTagRepository.INSTANCE.getColor(i);
        return InsHashTagSelectFragment.Companion.newInstance(hashTagItemGroup, color);
    }
}
