/*
 * Shows one Theme as a card in a two-column grid inflated from item_vip_thumb, with a VIP tag, an
 * ad tag and an action label. The private constructor, reached through holder, finds the views,
 * fixes the label to "GET", picks the tag image and sets both side margins to mMargin. setTheme
 * then replaces those margins by position, loads theme.icon into the cover and shows the VIP tag
 * only for VIP themes. setAdTagRes shows or hides the ad tag independently of setTheme.
 */
package com.bralerix.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.chartboost.heliumsdk.impl.yt0;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.glide.ImeGlideModule;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class ThemeWithVIPHolder extends RecyclerView.ViewHolder{

    private static final int LAYOUT = R.layout.item_vip_thumb;

    /**
     * Being static, this is computed once when the class is initialized and shared by every
     * holder. It is the radius for the RoundedCorners transform.
     */
    private static final int sCoverRadius = yt0.a(ke.b().a(), 4f);

    /**
     * mMargin is read only in the constructor. mMarginMax and mMarginMin can read itemView because
     * field initializers run after super(itemView).
     */
    private int mMargin = yt0.a(ke.b().a(), 8f);
    private int mMarginMax = yt0.a(itemView.getContext(), 15f);
    private int mMarginMin = yt0.a(itemView.getContext(), 5f);

    private ImageView mVipTagIV;
    private ImageView mCoverIV;
    private TextView mActionTV;
    private View mContainer;
    private AppCompatImageView mAdTagIV;

    public static ThemeWithVIPHolder holder(LayoutInflater inflater, ViewGroup parent) {
        return new ThemeWithVIPHolder(inflater.inflate(LAYOUT, parent, false));
    }

    private ThemeWithVIPHolder(View itemView) {
        super(itemView);

        mCoverIV = (ImageView) itemView.findViewById(R.id.cover);
        mActionTV = (TextView) itemView.findViewById(R.id.action);
        mContainer = itemView.findViewById(R.id.theme_container);
        mVipTagIV = (ImageView) itemView.findViewById(R.id.vip_tag);
        // The tag starts hidden, and setTheme decides per theme whether to show it.
        mVipTagIV.setVisibility(View.GONE);
        mActionTV.setText("GET");
        mAdTagIV = (AppCompatImageView) itemView.findViewById(R.id.iv_theme_ad_tag);
        // When gk4.a returns true for this context the _rtl slice image is used; otherwise the
        // plain slice is used.
        if (gk4.a(itemView.getContext())) {
            mVipTagIV.setImageResource(R.drawable.ic_vip_theme_slice_rtl);
        } else {
            mVipTagIV.setImageResource(R.drawable.ic_vip_theme_slice);
        }

        // Both side margins start equal, but setTheme overwrites them with the uneven pair on
        // every bind. This value therefore holds only until the first setTheme.
        RelativeLayout.LayoutParams containerLayoutParam = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        if (containerLayoutParam.rightMargin != mMargin || containerLayoutParam.leftMargin != mMargin) {
            containerLayoutParam.rightMargin = mMargin;
            containerLayoutParam.leftMargin = mMargin;
            mContainer.setLayoutParams(containerLayoutParam);
        }
    }

    public void setAdTagRes(int adTagRes) {
        // A resource id of 0 hides the ad tag; any other id is set as the image and shown.
        if (adTagRes == 0) {
            mAdTagIV.setVisibility(View.GONE);
        } else {
            mAdTagIV.setImageResource(adTagRes);
            mAdTagIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Even positions get mMarginMax on the left and mMarginMin on the right, and odd ones the
     * mirror; position 4, for example, gets left mMarginMax. The params are written back only when
     * they differ, so rebinding in the same column makes no layout request.
     */
    public void setTheme(Theme theme, int position) {
        if (position % 2 == 0) {
            RelativeLayout.LayoutParams containerLayoutParam = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            if (containerLayoutParam.leftMargin != mMarginMax || containerLayoutParam.rightMargin != mMarginMin) {
                containerLayoutParam.leftMargin = mMarginMax;
                containerLayoutParam.rightMargin = mMarginMin;
                mContainer.setLayoutParams(containerLayoutParam);
            }
        } else {
            RelativeLayout.LayoutParams containerLayoutParam = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            if (containerLayoutParam.rightMargin != mMarginMax || containerLayoutParam.leftMargin != mMarginMin) {
                containerLayoutParam.rightMargin = mMarginMax;
                containerLayoutParam.leftMargin = mMarginMin;
                mContainer.setLayoutParams(containerLayoutParam);
            }
        }

        // DiskCacheStrategy.DATA caches the fetched source data rather than the transformed
        // result. The color placeholder shows while loading and on error, and the image is
        // center-cropped and then rounded by sCoverRadius.
        Glide.with(itemView.getContext()).load(theme.icon)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.color.item_default_background)
                        .placeholder(R.color.item_default_background)
                        .transform(new CenterCrop()
                                , new RoundedCorners(sCoverRadius)))
                .listener(new ImeGlideModule.GlideRequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return super.onLoadFailed(exception, model, target, isFirstResource);
                    }
                })
                .into(mCoverIV);

        // Visibility is set in both branches on every bind, so a recycled holder never keeps a tag
        // from an earlier VIP theme.
        if (theme.isVIP()) {
            mVipTagIV.setVisibility(View.VISIBLE);
        } else {
            mVipTagIV.setVisibility(View.GONE);
        }
    }

}
