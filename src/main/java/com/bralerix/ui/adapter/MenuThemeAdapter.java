/*
 * Binds a menu of four item kinds, online themes, installed keyboard themes, action items and
 * liked themes, into one shared holder type. onBindViewHolder picks a bind method by the item's
 * class, and each method sets the holder's badge visibility, its preview image and a click
 * listener. Most clicks call kz5.b(BoardType.BOARD_MENU), open or change something, hide the
 * LatinIME window and then call a protected hook meant to be overridden. mDuringAnimation is
 * shared by all keyboard-theme rows, so one running theme animation blocks clicks on every row.
 */
package com.bralerix.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.LatinIME;
import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.BaseTheme;
import com.chartboost.heliumsdk.impl.BoardType;
import com.chartboost.heliumsdk.impl.ThemeManager;
import com.chartboost.heliumsdk.impl.c83;
import com.chartboost.heliumsdk.impl.g22;
import com.chartboost.heliumsdk.impl.kz5;
import com.chartboost.heliumsdk.impl.sm4;
import com.chartboost.heliumsdk.impl.u44;
import com.chartboost.heliumsdk.impl.x55;
import com.chartboost.heliumsdk.impl.x9;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.menu.model.ActionItem;
import com.bralerix.menu.model.KeyboardThemeItem;
import com.bralerix.menu.model.LikedThemeItem;
import com.bralerix.menu.model.OnlineThemeItem;
import com.bralerix.theme.like.ThemeLike;
import com.bralerix.ui.LikedThemesActivity;
import com.bralerix.ui.adapter.holder.RecommendImgViewHolderNew;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.List;

public class MenuThemeAdapter extends RecyclerView.Adapter<RecommendImgViewHolderNew> {
    /**
     * The list passed in is stored as is, not copied.
     */
    private final List<Item> items;
    private final LatinIME mLatinIME;
    /**
     * Set when the preview animation starts and cleared when it ends or is cancelled;
     * keyboard-theme clicks are ignored while it is true.
     */
    private boolean mDuringAnimation = false;

    public MenuThemeAdapter(List<Item> items, LatinIME latinIME) {
        this.items = items;
        mLatinIME = latinIME;
    }

    private void bindActionItemHolder(RecommendImgViewHolderNew holder, ActionItem actionItem) {
        actionItem.bind(holder);
        // Order on click: hide the window, call kz5.b, run the action, then the hook.
        holder.itemView.setOnClickListener(v -> {
            mLatinIME.hideWindow();
            kz5.b(BoardType.BOARD_MENU);
            actionItem.onClick();
            onActionItemClick();
        });
    }

    private void bindKeyboardThemeHolder(RecommendImgViewHolderNew holder, BaseTheme theme) {
        holder.actionIV.setVisibility(View.GONE);
        holder.adImg.setVisibility(View.GONE);
        // The selected mark reflects the current theme at bind time only; it is not refreshed when
        // another row is chosen.
        if (ThemeManager.getInstance().isCurrentTheme(theme)) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
        Drawable drawable = theme.getPreviewDrawable();
        if (drawable != null) {
            holder.preViewImg.setImageDrawable(drawable);
        } else {
            holder.preViewImg.setImageResource(R.drawable.ic_generic_more_theme);
        }
        holder.itemView.setOnClickListener(v -> {
            // Clicks on the already current theme, or while an animation runs, are ignored.
            if (ThemeManager.getInstance().isCurrentTheme(theme)
                    || mDuringAnimation) {
                return;
            }
            // The mark shows at once, but the theme is applied only in onAnimationEnd; a cancelled
            // animation only resets the flag and leaves the current theme unchanged.
            holder.selected.setVisibility(View.VISIBLE);
            x9.c(holder.preViewImg, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDuringAnimation = false;
                    kz5.b(BoardType.BOARD_MENU);
                    ThemeManager.getInstance().setCurrentTheme(theme, true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mDuringAnimation = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mDuringAnimation = true;
                }
            });
            // Runs right after the animation is started, before the new theme has been set.
            onKeyboardThemeClick(theme);
        });
    }

    private void bindLikedThemeHolder(RecommendImgViewHolderNew holder, ThemeLike like) {
        String pkg = like.getPkgName();
        // The ad badge shows only when the package is neither known to ThemeManager by name nor
        // accepted by u44.h.
        boolean hasPkg = ThemeManager.getInstance().hasCoolFontByName(pkg)
                || u44.h(holder.itemView.getContext(), pkg);

        holder.actionIV.setVisibility(View.GONE);
        holder.selected.setVisibility(View.GONE);
        holder.adImg.setVisibility(hasPkg ? View.GONE : View.VISIBLE);

        Glide.with(holder.preViewImg.getContext())
                .load(like.getPreviewUrl())
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .into(holder.preViewImg);
        holder.itemView.setOnClickListener(v -> {
            try {
                Context context = v.getContext();
                kz5.b(BoardType.BOARD_MENU);
                Intent intent = new Intent(context, LikedThemesActivity.class);
                // NEW_TASK is needed because the click comes from a non-Activity context;
                // CLEAR_TASK starts that task fresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("key", like.getKey());
                intent.putExtra("package_name", like.getPkgName());
                intent.putExtra("key_source", "keyboard_my_collections");
                intent.putExtra("key_for_vip", like.getVip());

                Intent newIntent = NavigationActivity.newIntent(context.getApplicationContext(), intent);
                // x55.b chooses between the NavigationActivity wrapper and the plain
                // LikedThemesActivity intent.
                context.startActivity(x55.b() ? newIntent : intent);

                // The window is hidden and the hook called only after startActivity returns; any
                // exception skips both and goes to c83.f.
                mLatinIME.hideWindow();
                onLikedThemeItemClick();
            } catch (Exception e) {
                c83.f(e);
            }
        });
    }

    private void bindOnlineThemeHolder(RecommendImgViewHolderNew holder, Theme theme) {
        holder.actionIV.setVisibility(View.GONE);
        holder.selected.setVisibility(View.GONE);
        holder.adImg.setVisibility(View.VISIBLE);
        Glide.with(holder.preViewImg.getContext())
                .load(theme.preview)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .into(holder.preViewImg);
        holder.itemView.setOnClickListener(v -> {
            try {
                Context context = v.getContext();
                kz5.b(BoardType.BOARD_MENU);
                // Local items are passed to g22.h with their download_url; others open
                // NavigationActivity marked with from_third.
                if (theme.isLocalData) {
                    g22.h(context, theme.download_url, sm4.j);
                } else {
                    Intent intent = NavigationActivity.newIntent(context, theme, "keyboard_more_theme", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("from_third", true);
                    context.startActivity(intent);
                }
                mLatinIME.hideWindow();
                onOnlineThemeClick();
            } catch (Exception e) {
                c83.f(e);
            }
        });
    }

    protected void onActionItemClick() {
    }

    protected void onKeyboardThemeClick(BaseTheme theme) {
    }

    protected void onLikedThemeItemClick() {
    }

    protected void onOnlineThemeClick() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendImgViewHolderNew holder, int position) {
        // An item matching none of the four classes leaves the holder as it was last bound,
        // including its click listener.
        Item item = items.get(position);
        if (item instanceof OnlineThemeItem) {
            OnlineThemeItem onlineThemeItem = (OnlineThemeItem) item;
            bindOnlineThemeHolder(holder, onlineThemeItem.getTheme());
        } else if (item instanceof KeyboardThemeItem) {
            KeyboardThemeItem keyboardThemeItem = (KeyboardThemeItem) item;
            bindKeyboardThemeHolder(holder, keyboardThemeItem.getKeyboardTheme());
        } else if (item instanceof ActionItem) {
            ActionItem actionItem = (ActionItem) item;
            bindActionItemHolder(holder, actionItem);
        } else if (item instanceof LikedThemeItem) {
            bindLikedThemeHolder(holder, ((LikedThemeItem) item).getThemeLike());
        }
    }

    @NonNull
    @Override
    public RecommendImgViewHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder, inflated with the LatinIME instance's context
        // rather than the parent's.
        return RecommendImgViewHolderNew.holder(LayoutInflater.from(LatinIME.getInstance()), parent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
