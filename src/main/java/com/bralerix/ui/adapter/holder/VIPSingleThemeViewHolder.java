/*
 * Shows one Theme as a card inflated from item_vip_theme_single, with a VIP tag, spacer views for
 * column placement and like/unlike icons. The private constructor, reached through holder, finds
 * the views and picks the tag image. setHolderPosition sets the spacers, and setTheme loads the
 * image and resets the like state. mLikeLayout is public and this class sets no click listener on
 * it, so the caller attaches one; updateLikeStatus and startLikeAnim then act on the same icon
 * pair.
 */
package com.bralerix.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chartboost.heliumsdk.impl.gk4;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.r9;
import com.chartboost.heliumsdk.impl.yt0;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.glide.ImeGlideModule;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class VIPSingleThemeViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.item_vip_theme_single;

    /**
     * Static, so it is computed once for the class and shared by every holder as the corner
     * radius.
     */
    private static final int sCoverRadius = yt0.a(ke.b().a(), 4f);

    private View spaceStart;
    private View spaceEnd;
    private ImageView imageView;
    private TextView mActionTV;
    private ImageView vipTag;
    public final View mLikeLayout;
    private ImageView mLikeIV;
    private ImageView mUnlikeIV;

    public static VIPSingleThemeViewHolder holder(LayoutInflater inflater, ViewGroup parent) {
        return new VIPSingleThemeViewHolder(inflater.inflate(LAYOUT, parent, false));
    }

    private VIPSingleThemeViewHolder(View itemView) {
        super(itemView);

        spaceStart = itemView.findViewById(R.id.view_space_start);
        spaceEnd = itemView.findViewById(R.id.view_space_end);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        mActionTV = (TextView) itemView.findViewById(R.id.action);
        vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
        mLikeLayout = itemView.findViewById(R.id.likeLayout);
        mLikeIV = itemView.findViewById(R.id.likeIV);
        mUnlikeIV = itemView.findViewById(R.id.unlikeIV);
        // When gk4.a returns true for this context the _rtl slice image is used; otherwise the
        // plain slice is used.
        if (gk4.a(itemView.getContext())) {
            vipTag.setImageResource(R.drawable.ic_vip_theme_slice_rtl);
        } else {
            vipTag.setImageResource(R.drawable.ic_vip_theme_slice);
        }
    }

    public void setHolderPosition(int position) {
        // Even positions show only spaceStart and odd positions only spaceEnd; position 3, for
        // example, shows spaceEnd. Both views are set on every call, so a recycled holder keeps no
        // stale spacer.
        if (position % 2 == 0) {
            spaceStart.setVisibility(View.VISIBLE);
            spaceEnd.setVisibility(View.GONE);
        } else {
            spaceStart.setVisibility(View.GONE);
            spaceEnd.setVisibility(View.VISIBLE);

        }
    }

    public void setTheme(final Theme theme) {
        // prefer the compressed preview, fall back to the icon
        String url = theme.icon;
        // TextUtils.isEmpty is true for both null and "", so in either case theme.icon is kept.
        if (!TextUtils.isEmpty(theme.previewCompress)) {
            url = theme.previewCompress;
        }
        // DiskCacheStrategy.DATA caches the source data rather than the cropped and rounded
        // result, and the same color fills the view while loading and on error.
        Glide.with(itemView.getContext()).load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.color.item_default_background)
                        .error(R.color.item_default_background)
                        .transform(new CenterCrop()
                                , new RoundedCorners(sCoverRadius)))
                .listener(new ImeGlideModule.GlideRequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return super.onLoadFailed(exception, model, target, isFirstResource);
                    }
                })
                .into(imageView);
        updateLikeStatus(theme.isLiked());
        // The action text is hidden and the like layout shown on every bind, so a recycled holder
        // keeps none of its earlier visibility.
        mActionTV.setVisibility(View.GONE);
        mLikeLayout.setVisibility(View.VISIBLE);
    }

    public void updateLikeStatus(boolean favorite) {
        // true shows mUnlikeIV and hides mLikeIV, and false does the reverse, leaving exactly one
        // icon visible.
        if (favorite) {
            mLikeIV.setVisibility(View.GONE);
            mUnlikeIV.setVisibility(View.VISIBLE);
        } else {
            mLikeIV.setVisibility(View.VISIBLE);
            mUnlikeIV.setVisibility(View.GONE);
        }
    }

    public void startLikeAnim(r9.e endAction) {
        // Hands both icons, the values 250, 300 and 250, and endAction to r9.d.
        r9.d(mLikeIV, mUnlikeIV, 250L, 300L, 250L, endAction);
    }
}
