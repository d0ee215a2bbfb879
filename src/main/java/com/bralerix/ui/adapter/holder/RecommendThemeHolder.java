/*
 * Binds one Theme into a card of a two-column grid inflated from item_recommend_thumb. The
 * constructor looks up the child views once. bind sets the container's top and side margins from
 * the adapter position, loads theme.icon into the cover with center crop and rounded corners, and
 * resets the like icons and click listeners. updateLikeStatus and startLikeAnim work on the same
 * like/unlike icon pair, so the like state can change after a click without a full rebind.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chartboost.heliumsdk.impl.r9;
import com.chartboost.heliumsdk.impl.yt0;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class RecommendThemeHolder extends RecyclerView.ViewHolder {

    /**
     * These initializers run after super(itemView) has returned, so itemView is already set. Each
     * value comes from yt0.a with the item's context and the given float, and bind compares them
     * against the container's layout params.
     */
    private int mMarginMax = yt0.a(this.itemView.getContext(), 15f);
    private int mMarginMin = yt0.a(this.itemView.getContext(), 5f);
    private int mTopMargin = yt0.a(this.itemView.getContext(), 10f);
    private int mCoverRadius = yt0.a(this.itemView.getContext(), 4f);

    private ImageView mCoverIV;
    private TextView mActionTV;
    private View mContainer;
    private AppCompatImageView mAdTagIV;
    private ImageView mLikeIV;
    private ImageView mUnlikeIV;
    private View mLikeLayout;

    public static RecommendThemeHolder create(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_recommend_thumb, parent, false);
        RecommendThemeHolder holder = new RecommendThemeHolder(view);
        return holder;
    }

    /**
     * The same onClickListener goes to both the like layout and the whole card, so the listener
     * must tell them apart by the View it receives. The margins depend on position because a
     * recycled holder may move between rows and columns.
     */
    public void bind(Theme theme, int position, View.OnClickListener onClickListener) {
        boolean toLayout = false;
        RelativeLayout.LayoutParams containerLayoutParam = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // the first row keeps the full top margin, the other rows get half of it
        if (position == 0 || position == 1 ) {
            // A margin already equal to mTopMargin needs no change, so no layout request is made
            // for it.
            if (containerLayoutParam.topMargin == mTopMargin) {
                toLayout = false;
            } else {
                containerLayoutParam.topMargin = mTopMargin;
                toLayout = true;
            }
        } else {
            // Only a margin still at the full value is halved, using integer division: an
            // mTopMargin of 25 would become 12. A margin that is already halved stays as it is on
            // later binds.
            if (containerLayoutParam.topMargin == mTopMargin) {
                containerLayoutParam.topMargin = mTopMargin / 2 ;
                toLayout = true;
            } else {
                toLayout = false;
            }
        }
        // the outer side of each column gets the larger margin
        if (position % 2 == 0) {
            // Even positions get mMarginMax on the left and mMarginMin on the right, and odd
            // positions get the mirror. For example, position 3 gets left mMarginMin and right
            // mMarginMax.
            if (containerLayoutParam.leftMargin != mMarginMax || containerLayoutParam.rightMargin != mMarginMin) {
                containerLayoutParam.leftMargin = mMarginMax;
                containerLayoutParam.rightMargin = mMarginMin;
                toLayout = true;
            }
        } else {
            if (containerLayoutParam.rightMargin != mMarginMax || containerLayoutParam.leftMargin != mMarginMin) {
                containerLayoutParam.rightMargin = mMarginMax;
                containerLayoutParam.leftMargin = mMarginMin;
                toLayout = true;
            }
        }

        // The layout params were changed in place, and setLayoutParams is what makes the view lay
        // out again. It is skipped when neither check changed anything, which avoids a layout pass
        // on every bind.
        if (toLayout) {
            mContainer.setLayoutParams(containerLayoutParam);
        }

        Glide.with(itemView.getContext()).load(theme.icon)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(new RequestOptions()
                        .transform(new CenterCrop()
                                , new RoundedCorners(mCoverRadius)))
                .into(mCoverIV);
        updateLikeStatus(theme.isLiked());
        // The action text is hidden and the like layout shown on every bind, so a recycled holder
        // carries no visibility over from an earlier item.
        mActionTV.setVisibility(View.GONE);
        mLikeLayout.setVisibility(View.VISIBLE);
        mLikeLayout.setOnClickListener(onClickListener);
        itemView.setOnClickListener(onClickListener);
    }

    public void setAdTagRes(int adTagRes) {
        // A resource id of 0 means no tag and hides the tag view. Any other id is set as the image
        // and shown.
        if (adTagRes == 0) {
            mAdTagIV.setVisibility(View.GONE);
        } else {
            mAdTagIV.setImageResource(adTagRes);
            mAdTagIV.setVisibility(View.VISIBLE);
        }
    }

    public void updateLikeStatus(boolean favorite) {
        // true shows mUnlikeIV and hides mLikeIV, and false does the reverse, so exactly one of
        // the two icons is visible.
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

    public RecommendThemeHolder(View itemView) {
        super(itemView);
        mCoverIV = (ImageView) itemView.findViewById(R.id.cover);
        mActionTV = (TextView) itemView.findViewById(R.id.action);
        mContainer = itemView.findViewById(R.id.theme_container);
        mAdTagIV = itemView.findViewById(R.id.iv_theme_ad_tag);
        mLikeIV = itemView.findViewById(R.id.likeIV);
        mUnlikeIV = itemView.findViewById(R.id.unlikeIV);
        mLikeLayout = itemView.findViewById(R.id.likeLayout);
    }
}
