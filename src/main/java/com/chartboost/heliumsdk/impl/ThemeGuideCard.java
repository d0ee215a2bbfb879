/*
 * Shows built-in themes as a grid of previews and lets the user pick one. onCreateView filters and
 * orders the themes, inflates the layout and defers grid sizing until the RecyclerView is
 * measured; applyGridLayout then computes preview height and margins and installs ThemeAdapter and
 * GridSpacingDecoration. Clicking a preview makes that theme current and marks it. Showing,
 * clicking and closing are each logged, and closing or pressing back shows the theme guide board
 * and hides the input board.
 */
package com.chartboost.heliumsdk.impl;

import static com.chartboost.heliumsdk.impl.rd1.b.FUN_THEME_GUIDE_SHOW;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import com.bralerix.event.app.EventTracker;

import org.greenrobot.eventbus.EventBus;

public class ThemeGuideCard extends BasePage {

    /**
     * Set in onCreateView; until then isShowing reports false.
     */
    private View rootView;

    @Override
    public View onCreateView(ViewGroup parent) {
        // TestPos is dropped, and Laser moves to index 2 when at least three themes were already
        // added, otherwise it keeps its place. Example: after A, B, C, Laser lands between B and
        // C.
        final List<BuiltinTheme> configList = ThemeManager.getInstance().getThemeList();
        final List<BuiltinTheme> themeList = new ArrayList<>();
        for (BuiltinTheme config : configList) {
            final String name = config.getName();
            if ("TestPos".equals(name)) {
                continue;
            }
            if ("Laser".equals(name) && themeList.size() > 2) {
                themeList.add(2, config);
                continue;
            }
            themeList.add(config);
        }
        final Context context = parent.getContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_theme_guide, parent, false);
        final int count = themeList.size();
        // With no themes the bare layout is returned, with no grid or close listener set up.
        if (count <= 0) {
            return rootView;
        }

        final Resources res = context.getResources();
        // setCompoundDrawablesRelative does not set bounds itself, so the icon is sized first.
        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_keyboard);
        if (icon != null) {
            int iconSize = res.getDimensionPixelSize(R.dimen.theme_guide_icon_size);
            icon.setBounds(0, 0, iconSize, iconSize);

            final TextView hintTV = rootView.findViewById(R.id.hintTV);
            hintTV.setCompoundDrawablesRelative(icon, null, null, null);
        }

        final RecyclerView themeRV = rootView.findViewById(R.id.themeRV);
        final boolean tablet = DeviceSettings.isTablet();
        // Tablets use four columns, phones two; rows is the ceiling of count over columns.
        // Example: 7 themes on a phone give (7 + 2) / 2 = 4 rows.
        final int columns = tablet ? 4 : 2;
        final int rows = (count + columns - 1) / columns;

        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        themeRV.setLayoutManager(layoutManager);

        // On phones the grid is placed below the hint text; tablets keep the layout's own
        // placement.
        if (!tablet) {
            // phone
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) themeRV.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.hintTV);
        }
        // Sizing needs the RecyclerView's real width and height, which exist only after layout, so
        // the adapter is attached in this callback.
        PostLayoutUtil.runAfterLayout(themeRV, () -> {
            applyGridLayout(themeRV, res, rows, columns, themeList);
        });

        rootView.findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeGuideCard.this.dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onShown() {
        super.onShown();
        EventBus.getDefault().post(new rd1(FUN_THEME_GUIDE_SHOW));
        logGuideEvent("show", null /* builder */);
    }

    private void dismiss() {
        BoardManager.show(BoardType.BOARD_THEME_GUIDE);
        logGuideEvent("close", null /* builder */);
        closeInputBoard();
    }

    /**
     * Fills the height first with the vertical margin setting, giving each preview a width of 1.36
     * times its height. If the resulting horizontal margin is below the setting, width limits the
     * size instead and leftover height becomes vertical margin; if above, the margin is clamped
     * and the excess becomes edge padding. Example: valid height 400, 2 rows and setting 20 give
     * previewH (400 - 60) / 2 = 170.
     */
    private void applyGridLayout(RecyclerView themeRV, Resources res, int rows, int columns,
                                 List<BuiltinTheme> themeList) {
        // The page may be gone by the time layout ends; nothing is attached then.
        if (!isShowing()) {
            return;
        }
        final int rvWidth = themeRV.getWidth();
        final int rvHeight = themeRV.getHeight();
        final int selectedStrokeWidth =
                res.getDimensionPixelSize(R.dimen.theme_guide_item_stroke_width);
        // Four stroke widths are held back on each axis before sizing.
        final int rvAdditionalWidth = (1 + 1 + 1 + 1) * selectedStrokeWidth;
        final int rvValidWidth = rvWidth - themeRV.getPaddingLeft() - themeRV.getPaddingRight() -
                rvAdditionalWidth;
        final int rvAdditionalHeight = (1 + 1 + 1 + 1) * selectedStrokeWidth;
        final int rvValidHeight = rvHeight - themeRV.getPaddingTop() - themeRV.getPaddingBottom() -
                rvAdditionalHeight;
        final int hMarginSetting = res.getDimensionPixelSize(R.dimen.theme_guide_horizontal_margin);
        final int vMarginSetting = res.getDimensionPixelSize(R.dimen.theme_guide_vertical_margin);

        // First, fill the height using the vertical margin setting
        float vMargin = vMarginSetting;
        float previewH = (rvValidHeight - vMarginSetting * (rows + 1)) * 1f / rows;
        // Example continued: valid width 800 and 2 columns give (800 - 170 * 1.36 * 2) / 3 = (800
        // - 462.4) / 3 ≈ 112.5.
        float hMargin = (rvValidWidth - previewH * 1.36f * columns) * 1f / (columns + 1);
        float rvPadding = 0;
        if (hMargin < hMarginSetting) {
            // Not enough width: fit the width and spread the remaining height as vertical margin
            previewH = (rvValidWidth - hMarginSetting * (columns + 1)) * 1f / columns / 1.36f;
            vMargin = (rvValidHeight - rows * previewH) * 1f / (rows + 1);
            hMargin = hMarginSetting;
        } else if (hMargin > hMarginSetting) {
            // If we end up to be bigger than desired margin, we need to add padding
            rvPadding = (hMargin - hMarginSetting) * (columns + 1) / 2f;
            hMargin = hMarginSetting;
        }
        ThemeAdapter adapter = new ThemeAdapter(themeList, (int) previewH);
        themeRV.setAdapter(adapter);
        // addItemDecoration stacks decorations, so running this twice on one RecyclerView would
        // double the spacing.
        themeRV.addItemDecoration(new GridSpacingDecoration(columns,
                (int) hMargin, (int) vMargin, true, (int) rvPadding));
    }

    /**
     * Logs to EventTracker under theme_guide and to jt5.c().f under theme_guide_ plus the key,
     * passing an empty Bundle when there is no builder.
     */
    private static void logGuideEvent(String key, EventTracker.EventBuilder builder) {
        EventTracker.logEvent(ke.b().a(), "theme_guide",
                key, "show", builder);
        jt5.c().f("theme_guide_" + key, builder == null ? new Bundle() : builder.build(), 2);
    }

    /**
     * A missing input board is skipped.
     */
    private static void closeInputBoard() {
        InputBoard inputBoard = (InputBoard) BoardManager.getBoard(BoardType.BOARD_INPUT);
        if (inputBoard != null) {
            inputBoard.hide();
        }
    }

    @Override
    public boolean isShowing() {
        // isShown is false when the root or any ancestor is not visible, or the root is detached.
        return rootView != null && rootView.isShown();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed.
        dismiss();
        return true;
    }

    private static class PreviewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private View statusView;

        PreviewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.themePreviewIV);
            statusView = itemView.findViewById(R.id.statusView);
        }
    }


    private static class ThemeAdapter extends RecyclerView.Adapter<PreviewHolder> {
        private List<BuiltinTheme> items;
        /**
         * Stays 0 when no active theme name is known.
         */
        private int selectedPosition;
        private int itemHeight;

        ThemeAdapter(List<BuiltinTheme> skinList, int itemHeight) {
            this.items = skinList;
            this.itemHeight = itemHeight;
            updateSelection(skinList, ThemeManager.getInstance().getActiveTheme());
        }

        /**
         * Finds the position whose theme name equals the given theme's name; a null or empty list
         * or a missing name leaves selectedPosition unchanged.
         */
        private void updateSelection(List<BuiltinTheme> skinList, BaseTheme activePlugin) {
            if (skinList == null || skinList.isEmpty()) {
                return;
            }
            final String name = (activePlugin == null ? null : activePlugin.getName());
            if (name == null) {
                return;
            }
            int index = 0;
            for (BaseTheme plugin : skinList) {
                if (plugin == null) {
                    continue;
                }
                if (name.equals(plugin.getName())) {
                    break;
                }
                ++index;
            }
            selectedPosition = index;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * A new theme moves the mark, redraws every row and becomes current, and the board refresh
         * is posted to run after this click is handled. Picking the current theme again shows the
         * guide board and hides the input board. Either way a click event is logged with the theme
         * name.
         */
        private void onItemClick(BuiltinTheme plugin, View view) {
            if (!ThemeManager.getInstance().isCurrentTheme(plugin)) {
                updateSelection(items, plugin);
                notifyDataSetChanged();
                ThemeManager.getInstance().setCurrentTheme(plugin, true);

                view.post(() -> notifyBoardRefresh());
            } else {
                BoardManager.show(BoardType.BOARD_THEME_GUIDE);
                resetInputBoard();
            }
            EventTracker.EventBuilder builder = EventTracker.newBuilder();
            builder.put("theme", plugin.getName());
            logGuideEvent("click", builder);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            BuiltinTheme plugin = items.get(position);
            Drawable previewDrawable = plugin.getPreviewDrawable();
            holder.previewImage.setImageDrawable(previewDrawable);
            holder.itemView.setOnClickListener((v) -> onItemClick(plugin, v));
            // Visibility is set both ways because rows are recycled.
            holder.statusView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_theme_guide, parent, false);
            PreviewHolder holder = new PreviewHolder(itemView);
            // Every preview shares itemHeight, so it is set once per created holder; requestLayout
            // applies the changed params.
            holder.previewImage.getLayoutParams().height = itemHeight;
            holder.previewImage.requestLayout();
            return holder;
        }

        private static void notifyBoardRefresh() {
            BoardManager.show(BoardType.BOARD_THEME_GUIDE);
        }
    }


    /**
     * Splits spacing so every column gets the same total offset. In equal mode the outer edges get
     * full spacing plus edgeOffset, the first row gets top spacing and every row bottom spacing;
     * otherwise spacing goes only between cells.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int columns;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int edgeOffset;
        private boolean equalSpacing;

        /**
         * @param equalSpacing true if all spacing are the same
         */
        GridSpacingDecoration(int columns, int horizontalSpacing, int verticalSpacing,
                              boolean equalSpacing, int edgeOffset) {
            this.columns = columns;
            this.horizontalSpacing = horizontalSpacing;
            this.edgeOffset = edgeOffset;
            this.verticalSpacing = verticalSpacing;
            this.equalSpacing = equalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            final int column = position % columns;
            if (equalSpacing) {
                int leftEdgeOffset = column == 0 ? edgeOffset : 0;
                int rightEdgeOffset = column == columns - 1 ? edgeOffset : 0;
                // Example with 2 columns and spacing 16: column 0 gets left 16 and right 8, column
                // 1 gets left 8 and right 16, so the inner gap is 16.
                outRect.left = horizontalSpacing - (column * horizontalSpacing / columns)
                        + leftEdgeOffset;
                outRect.right = ((column + 1) * horizontalSpacing / columns) + rightEdgeOffset;
                if (position < columns) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                // Same numbers here: column 0 gets right 8, column 1 gets left 8, and the outer
                // edges get 0.
                outRect.left = column * horizontalSpacing / columns;
                outRect.right = horizontalSpacing - ((column + 1) * horizontalSpacing / columns);
                if (position >= columns) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }

    /**
     * ThemeAdapter calls this when the current theme is picked again.
     */
    static void resetInputBoard() {
        closeInputBoard();
    }
}
