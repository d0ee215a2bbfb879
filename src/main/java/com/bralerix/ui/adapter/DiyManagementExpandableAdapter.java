/*
 * Shows the user's custom themes as one expandable group whose first child is a placeholder entry
 * of type 6, followed by the stored themes. initGroupList rebuilds mCustomThemes from ThemeManager
 * and always registers a single group; updateUI re-runs it, refreshes the list and re-expands the
 * group. Tapping a child either opens the intent from bi0.b for the placeholder, or applies the
 * theme, reports events and notifies OnActionClickListener. Delete and edit buttons go through
 * ThemeActionClickListener, which rebuilds the list after removing custom or font themes.
 */
package com.bralerix.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.heliumsdk.impl.BaseTheme;
import com.chartboost.heliumsdk.impl.CoolFontTheme;
import com.chartboost.heliumsdk.impl.CustomTheme;
import com.chartboost.heliumsdk.impl.InstalledTheme;
import com.chartboost.heliumsdk.impl.ThemeManager;
import com.chartboost.heliumsdk.impl.bi0;
import com.chartboost.heliumsdk.impl.c83;
import com.chartboost.heliumsdk.impl.jt5;
import com.chartboost.heliumsdk.impl.p45;
import com.chartboost.heliumsdk.impl.r35;
import com.chartboost.heliumsdk.impl.u44;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.event.app.EventTracker;
import com.bralerix.ui.adapter.holder.BaseLocalGroupHolder;
import com.bralerix.ui.adapter.holder.ThemeManagementItemHolder;
import com.bralerix.widget.LocalThemeView;
import com.bralerix.widget.SingleThemeView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DiyManagementExpandableAdapter extends BaseExpandableItemAdapter<BaseLocalGroupHolder, AbstractExpandableItemViewHolder> {

    /**
     * Child list for the only group; index 0 is always the type-6 placeholder and the rest come
     * from ThemeManager.
     */
    ArrayList<CustomTheme> mCustomThemes = new ArrayList<>();
    private final RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private boolean mEditing;
    private OnActionClickListener mOnActionClickListener;

    public DiyManagementExpandableAdapter(String[] group,
                                          RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
        super(group);
        mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        // Stable ids come from the base getGroupId and getChildId.
        setHasStableIds(true);
        initGroupList();
    }

    /**
     * Expands every registered group position; called after data changes so the groups show open
     * again.
     */
    private void expandAll() {
        for (int i = 0; i < realGroupIndexList.size(); i++) {
            mRecyclerViewExpandableItemManager.expandGroup(i);
        }
    }

    /**
     * 初始化分组和列表
     */
    private void initGroupList() {
        realGroupIndexList.clear();
        mCustomThemes.clear();

        List<CustomTheme> themes = ThemeManager.getInstance().getCustomThemes();
        // Added first so the placeholder always sits at child position 0 and the list is never
        // empty.
        CustomTheme track = new CustomTheme();
        track.setType(6);
        ArrayList<CustomTheme> otherType = new ArrayList<>();
        mCustomThemes.add(track);
        // With two or more themes, type-6 entries are removed from the list ThemeManager returned
        // and the rest are inserted in reverse order, e.g. [A, B, C] becomes [placeholder, C, B,
        // A]. With zero or one theme they are appended unchanged and skip the type-6 filter.
        if (themes.size() > 1) {
            ListIterator<CustomTheme> iterator = themes.listIterator();
            while (iterator.hasNext()) {
                CustomTheme customTheme = iterator.next();
                if (6 == customTheme.getType()) {
                    iterator.remove();
                } else {
                    otherType.add(0, customTheme);
                }
            }
            mCustomThemes.addAll(otherType);
        } else {
            mCustomThemes.addAll(themes);
        }
        // Always true because of the placeholder, so exactly one group, with real index 0, is
        // registered.
        if (mCustomThemes.size() > 0) {
            realGroupIndexList.add(0);
        }
    }

    /**
     * The data must be rebuilt before notifyDataSetChanged, and the groups are expanded afterwards
     * so the refreshed group is shown open.
     */
    public synchronized void updateUI() {
        initGroupList();
        notifyDataSetChanged();
        expandAll();
    }


    @Override
    public void onBindChildViewHolder(AbstractExpandableItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final ThemeManagementItemHolder itemHolder = (ThemeManagementItemHolder) holder;
        // groupPosition is ignored since there is only one group; childPosition indexes
        // mCustomThemes directly.
        final BaseTheme theme = mCustomThemes.get(childPosition);
        if (theme == null) {
            return;
        }
        // mEditing is passed at bind time, so a later setEditing changes the drawn state only
        // after the rows are rebound.
        itemHolder.buildUi(theme, mEditing, childPosition);
        itemHolder.item.setOnActionClickListener(new ThemeActionClickListener(theme, childPosition));
        itemHolder.setOnItemEntryClickListener(new ThemeManagementItemHolder.OnItemEntryClickListener() {
            @Override
            public void onItemEntryClick(LocalThemeView view, BaseTheme theme) {
                // Reads mEditing at tap time, so taps are ignored as soon as editing is set, even
                // before a rebind.
                if (mEditing) {
                    return;
                }
                if (theme == null) {
                    return;
                }
                // The placeholder is never applied as a theme; it only launches the intent built
                // by bi0.b.
                if (6 == theme.getType()) {
                    Context context = view.getContext();
                    Intent intent = bi0.b(context, new TrackSpec());
                    context.startActivity(intent);
                    return;
                }
                // When p45.b().f returns true for this context, p45.b().k runs instead and the
                // theme is neither applied nor tracked.
                if (p45.b().f(view.getContext())) {
                    p45.b().k(view.getContext());
                    return;
                }
                String type;
                if (theme.getType() == 3) {
                    type = "customized_apply";
                } else {
                    type = "local_apply";
                }
                // Applies the theme, then rebinds every row after the change.
                ThemeManager.getInstance().setCurrentTheme(theme, false);
                DiyManagementExpandableAdapter.this.notifyDataSetChanged();
                EventTracker.EventBuilder eventBuilder = new EventTracker.EventBuilder();
                // Events and the listener always report group[0], the title of the only group,
                // together with the child position.
                eventBuilder.put("n", group[0]);
                eventBuilder.put("i", String.valueOf(childPosition));
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onActionClick(DiyManagementExpandableAdapter.this, view, group[0], childPosition);
                }
                // Custom themes (type 3) skip the ordering and current-theme fields.
                if (theme.getType() != 3) {
                    eventBuilder.put("theme_order_type", String.valueOf(r35.y0()));
                    if (ThemeManager.getInstance().getActiveTheme() != null) {
                        eventBuilder.put("current_theme", ThemeManager.getInstance().getActiveTheme().getName());
                    } else {
                        eventBuilder.put("current_theme", "null");
                    }
                }
                EventTracker.trackEvent(view.getContext(), "theme_local", type, "item", eventBuilder);
                jt5.c().f("theme_local_" + type, eventBuilder.build(), 2);
            }
        });
    }


    @Override
    public AbstractExpandableItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View json = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_local_lits_child_item, parent, false);
        return new ThemeManagementItemHolder(json);
    }


    /**
     * Overrides the base mapping: any group reports the full theme list size, which matches the
     * single group built in initGroupList.
     */
    @Override
    public int getChildCount(int i) {
        return mCustomThemes.size();
    }

    /**
     * Only stores the flag; the rows must be rebound, for example through updateUI, before buildUi
     * sees it.
     */
    public void setEditing(boolean editing) {
        this.mEditing = editing;
    }

    public void setOnActionClickListener(OnActionClickListener l) {
        this.mOnActionClickListener = l;
    }

    /**
     * Handles the delete and edit buttons of one child; theme and position are fixed when the row
     * is bound.
     */
    class ThemeActionClickListener implements SingleThemeView.OnItemClickListener {

        private BaseTheme theme;
        private int position;

        public ThemeActionClickListener(BaseTheme theme, int position) {
            this.theme = theme;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (theme == null) {
                return;
            }
            // The placeholder has no delete or edit actions.
            if (6 == theme.getType()) {
                return;
            }
            Context context = view.getContext();
            switch (view.getId()) {
                case R.id.delete_button_action:
                    // Types 1 and 2 are only reported here; type 2 also calls u44.v with the
                    // installed theme's package name.
                    if (theme.getType() == 1 || theme.getType() == 2) {
                        if (theme.getType() == 2) {
                            // Requires type-2 themes to be InstalledTheme instances, else ClassCastException.
                            u44.v(view.getContext(), ((InstalledTheme) theme).getPackageName());
                        }
                        EventTracker.EventBuilder builder = EventTracker.newBuilder();
                        builder.put("i", String.valueOf(position));
                        builder.put("n", theme.getName());
                        EventTracker.trackEvent(view.getContext(), "theme_local", "local_delete", "item", builder);
                    } else if (theme.getType() == 3) {
                        // A NullPointerException from removal is printed and swallowed; the
                        // finally block rebuilds the list whether or not removal succeeded.
                        try {
                            ThemeManager.getInstance().removeCustomTheme((CustomTheme) theme);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } finally {
                            updateUI();
                        }
                    } else if (theme.getType() == 5) {
                        // The delete event is sent only after removeCoolFont returns, so a failing
                        // removal goes to c83.h instead and is still followed by updateUI.
                        try {
                            ThemeManager.getInstance().removeCoolFont((CoolFontTheme) theme);
                            EventTracker.EventBuilder builder = EventTracker.newBuilder();
                            builder.put("i", String.valueOf(position));
                            builder.put("n", theme.getName());
                            EventTracker.trackEvent(view.getContext(), "theme_local", "local_delete", "item", builder);
                        } catch (Exception e) {
                            c83.h(e, false);
                        } finally {
                            updateUI();
                        }
                    }
                    break;
                case R.id.edit_button_action:
                    // Only custom themes (type 3) react to edit; FLAG_ACTIVITY_CLEAR_TOP brings an
                    // existing instance of the target activity forward and closes the activities
                    // above it.
                    if (theme.getType() == 3) {
                        Intent intent = bi0.b(context, new TrackSpec());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        EventTracker.trackEvent(context, "theme_local", "customized_edit", "item", "i", String.valueOf(position));
                    }
                    break;
            }
        }
    }

    /**
     * Called after a theme is applied from an entry tap, with the only group's title and the child
     * position.
     */
    public interface OnActionClickListener {
        void onActionClick(DiyManagementExpandableAdapter adapter, View view, String group, int position);
    }
}
