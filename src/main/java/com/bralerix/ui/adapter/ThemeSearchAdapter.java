/*
 * Shows theme search results using AutoMoreRecyclerView's "normal" item hooks, optionally preceded
 * by one guess-you-like title row at position 0. Callers append pages with addThemeData or
 * addGuessLikeThemeData and clear everything with reset. mIsShowGuessLikeTitle shifts every data
 * index by one, so getNormalItemViewType, onBindNormalViewHolder and getNormalItemCount must all
 * read it the same way. Each bind reloads the theme's liked flag from ThemeLikeStore and wires a
 * click that opens ThemeContentActivity; card rows also get a like toggle that writes back to the
 * store through toggleLike.
 */
package com.bralerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.u6;
import com.chartboost.heliumsdk.impl.oh5;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.theme.like.ThemeLike;
import com.bralerix.theme.like.ThemeLikeStore;
import com.bralerix.ui.ThemeContentActivity;
import com.bralerix.ui.adapter.holder.RecommendThemeHolder;
import com.bralerix.ui.adapter.holder.ThemeGuessLikeHolder;
import com.bralerix.ui.adapter.holder.ThemeWithVIPHolder;
import com.bralerix.ui.adapter.holder.VIPSingleThemeViewHolder;
import com.bralerix.widget.AutoMoreRecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Theme Search Adapter
 */
public class ThemeSearchAdapter extends AutoMoreRecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source tags sent with the open intent: the first when no guess-like title is shown, the
     * second when it is.
     */
    public static final String SOURCE_THEME_SEARCH = "inappsearch";
    public static final String SOURCE_THEME_SEARCH_GUESS_LIKE = "inappsearch_guess_you_like";
    /**
     * View type of the single title row, which carries no theme data.
     */
    public static final int GUESS_LIKE_TYPE = 10001;
    /** The guess-like themes are recommended ones: likeable cards, VIP themes in their own cell. */
    private static final int RECOMMEND_TYPE = 10002;
    private static final int VIP_SINGLE_TYPE = 10003;
    /**
     * Themes in display order; with the title shown, theme i sits at adapter position i + 1.
     */
    private List<Theme> mDatas = new ArrayList<>();
    private boolean mIsShowGuessLikeTitle = false;
    private boolean mIsShowGoogleAdTag;
    private boolean mIsVIP;

    /**
     * Both flags are read once here, so a change after construction only shows in a new adapter.
     */
    public ThemeSearchAdapter() {
        mIsShowGoogleAdTag = u6.a();
        mIsVIP = oh5.k();
    }

    /**
     * The title row is inserted only on the first call; later calls just append. Example: a first
     * call with 6 themes on an empty adapter notifies an insert at 0, then a range insert of 6
     * starting at 1.
     */
    public void addGuessLikeThemeData(List<Theme> list) {
        boolean titleAdded = !mIsShowGuessLikeTitle;
        this.mIsShowGuessLikeTitle = true;
        if (titleAdded) {
            notifyItemInserted(0);
        }
        addThemeData(list);
    }

    public void addThemeData(List<Theme> list) {
        // start is taken before addAll so the range begins right after the current last row, title
        // included; addAll copies the elements, so later changes to the caller's list are not
        // seen.
        int start = getNormalItemCount();
        mDatas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Position 0 is the title; other rows map to mDatas[position - 1] and pick the VIP or
        // recommend cell by isVIP. Without the title the base adapter's type is used, which
        // onCreateNormalViewHolder maps to ThemeWithVIPHolder unless it equals one of the three
        // types here.
        if (mIsShowGuessLikeTitle && position == 0) {
            return GUESS_LIKE_TYPE;
        }
        if (mIsShowGuessLikeTitle) {
            return mDatas.get(position - 1).isVIP() ? VIP_SINGLE_TYPE : RECOMMEND_TYPE;
        }
        return super.getNormalItemViewType(position);
    }

    @Override
    public void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The title row has nothing to bind.
        if (getNormalItemViewType(position) == GUESS_LIKE_TYPE) {
            return;
        }
        // Example: with the title shown, position 3 binds mDatas[2].
        int dataPos = mIsShowGuessLikeTitle ? position - 1 : position;
        Theme theme = mDatas.get(dataPos);
        // The ad tag shows only when mIsShowGoogleAdTag is set, mIsVIP is not, and the theme is
        // not VIP; 0 means no tag.
        int adTagRes = mIsShowGoogleAdTag && !mIsVIP && !theme.isVIP() ? R.drawable.img_google_ad_bottom : 0;
        // The source tag is chosen when the row is tapped, so it follows whether the title is
        // shown at that moment.
        View.OnClickListener open = view -> {
            view.getContext().startActivity(
                    ThemeContentActivity.Companion.newIntentWithPosition(
                            view.getContext().getApplicationContext(),
                            theme,
                            mIsShowGuessLikeTitle ? SOURCE_THEME_SEARCH_GUESS_LIKE : SOURCE_THEME_SEARCH,
                            0, true, theme.isVIP()));
        };
        // Refreshed from the store on every bind so a like changed elsewhere shows when the row is
        // rebound.
        theme.liked = ThemeLikeStore.isLiked(theme.name);
        if (holder instanceof RecommendThemeHolder) {
            RecommendThemeHolder recommendHolder = (RecommendThemeHolder) holder;
            recommendHolder.bind(theme, dataPos, view -> {
                // One listener serves the whole card: taps on likeLayout toggle the like, all
                // other taps open the theme. A new like plays the animation; an unlike just clears
                // the like state.
                if (view.getId() != R.id.likeLayout) {
                    open.onClick(view);
                } else if (toggleLike(theme)) {
                    recommendHolder.startLikeAnim(null);
                } else {
                    recommendHolder.updateLikeStatus(false);
                }
            });
            recommendHolder.setAdTagRes(adTagRes);
            return;
        }
        if (holder instanceof VIPSingleThemeViewHolder) {
            VIPSingleThemeViewHolder vipHolder = (VIPSingleThemeViewHolder) holder;
            vipHolder.setHolderPosition(dataPos);
            vipHolder.setTheme(theme);
            // VIP cells take the like listener only on mLikeLayout and the open listener on the
            // whole item view.
            vipHolder.mLikeLayout.setOnClickListener(view -> {
                if (toggleLike(theme)) {
                    vipHolder.startLikeAnim(null);
                } else {
                    vipHolder.updateLikeStatus(false);
                }
            });
            vipHolder.itemView.setOnClickListener(open);
            return;
        }
        // Any other holder must be a ThemeWithVIPHolder, which onCreateNormalViewHolder returns
        // for every type it does not match; this cell gets no like handling here.
        ThemeWithVIPHolder themeHolder = (ThemeWithVIPHolder) holder;
        themeHolder.setTheme(theme, dataPos);
        themeHolder.setAdTagRes(adTagRes);
        themeHolder.itemView.setOnClickListener(open);
    }

    /** Stores or drops the theme's like (an online pack theme: no app package); true when the theme is liked now. */
    private static boolean toggleLike(Theme theme) {
        // The record is built before the flag flips and carries the current time, for both add and
        // remove.
        ThemeLike like = new ThemeLike(theme.name, null, theme.icon, theme.isVIP() ? 1 : 0,
                System.currentTimeMillis());
        // Flipping the in-memory flag first keeps the Theme object and the store in step; the
        // return value tells the caller which holder update to run.
        theme.liked = !theme.liked;
        if (theme.liked) {
            ThemeLikeStore.add(like);
        } else {
            ThemeLikeStore.remove(like);
        }
        return theme.liked;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                            int viewType) {
        // Types map one-to-one to holders; any unmatched type, including the base adapter's, gets
        // ThemeWithVIPHolder.
        if (viewType == GUESS_LIKE_TYPE) {
            return ThemeGuessLikeHolder.holder(LayoutInflater.from(parent.getContext()), parent);
        }
        if (viewType == RECOMMEND_TYPE) {
            return RecommendThemeHolder.create(LayoutInflater.from(parent.getContext()), parent);
        }
        if (viewType == VIP_SINGLE_TYPE) {
            return VIPSingleThemeViewHolder.holder(LayoutInflater.from(parent.getContext()), parent);
        }
        return ThemeWithVIPHolder.holder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Drops the title and every theme and redraws all rows; the next addGuessLikeThemeData call
     * inserts the title again.
     */
    public void reset() {
        mIsShowGuessLikeTitle = false;
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getNormalItemCount() {
        // Themes plus one for the title row, e.g. 8 themes with the title shown gives 9.
        return mDatas.size() + (mIsShowGuessLikeTitle ? 1 : 0);
    }
}
