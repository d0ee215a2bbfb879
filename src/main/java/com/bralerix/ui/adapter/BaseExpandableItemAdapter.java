/*
 * Base for two-level expandable lists in which realGroupIndexList maps each shown group position
 * to an index into the group title array, so an empty group is left out by not adding its index.
 * Subclasses fill that list and supply child counts and child holders. This class supplies the
 * group count, stable ids, and group headers that show the mapped title and an expand indicator.
 * Group holders are always created as BaseLocalGroupHolder, so the GVH a subclass picks must
 * accept that type.
 */
package com.bralerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.ui.adapter.holder.BaseLocalGroupHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;

public abstract class BaseExpandableItemAdapter<GVH extends AbstractExpandableItemViewHolder, CVH extends RecyclerView.ViewHolder>
        extends AbstractExpandableItemAdapter<GVH, CVH> {

    /**
     * Filled by subclasses: entry i is the real index for shown group i, e.g. [1] shows only
     * group[1], at position 0.
     */
    public ArrayList<Integer> realGroupIndexList = new ArrayList<>();
    public final String[] group;

    public BaseExpandableItemAdapter(String[] group) {
        this.group = group;
    }


    /**
     * Positions past the end of the list fall back to real index 0 rather than throwing.
     */
    public int getRealGroupIndex(int groupPosition) {
        if (groupPosition < realGroupIndexList.size()) {
            return realGroupIndexList.get(groupPosition);
        }
        return 0;
    }

    /**
     * 分组数目
     *
     * @return 分组数目
     */
    @Override
    public int getGroupCount() {
        return realGroupIndexList.size();
    }

    /**
     * 子项数
     *
     * @param groupPosition 组号
     * @return 子项数
     */
    @Override
    public int getChildCount(int groupPosition) {
        return realGroupIndexList.get(groupPosition);
    }

    /**
     * 每一项的id值
     *
     * @param groupPosition 组号
     * @return id 值
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 每一个子项的id值
     *
     * @param groupPosition 组号
     * @param childPosition 位号
     * @return id 值
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 1, child 3 gives 1027; ids stay distinct
        // only while childPosition stays below 1024.
        return groupPosition * 1024 + childPosition;
    }


    /**
     * 绑定一个插入的View，用以折叠和展开子项
     */
    @Override
    public void onBindGroupViewHolder(GVH holder, int groupPosition, int viewType) {
        if (holder instanceof BaseLocalGroupHolder) {
            BaseLocalGroupHolder groupHolder = (BaseLocalGroupHolder) holder;
            int realGroupIndex = getRealGroupIndex(groupPosition);
            // The title is set only when the mapped index lies inside the group array; otherwise
            // the recycled holder keeps the text it last showed.
            if (group != null && realGroupIndex < group.length) {
                groupHolder.mGroupName.setText(group[realGroupIndex]);
            }
            // Forced on because onCheckCanExpandOrCollapseGroup refuses to toggle a header that is
            // not clickable.
            groupHolder.itemView.setClickable(true);
            final int expandStateFlags = holder.getExpandStateFlags();
            // The indicator is touched only when the highest flag bit is set; bit 8 then chooses
            // animation and bit 4 gives the expanded state.
            if ((expandStateFlags & 0x80000000) != 0) {
                boolean animate = (expandStateFlags & 8) != 0;
                boolean isExpand = (expandStateFlags & 4) != 0;
                groupHolder.mIndicator.setExpandedState(isExpand, animate);
            }
        }
    }


    /**
     * Lets the item manager toggle a group only when its header view is both enabled and
     * clickable.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GVH holder, int groupPosition, int x, int y, boolean expand) {
        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    @Override
    public GVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View json = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_list_group_item, parent, false);
        // Unchecked cast that works only for subclasses whose GVH is BaseLocalGroupHolder or a
        // supertype of it.
        return (GVH) new BaseLocalGroupHolder(json);
    }

    @Override
    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int viewType);


}
