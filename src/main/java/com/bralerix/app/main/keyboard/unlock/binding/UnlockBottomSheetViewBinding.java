/*
 * Wraps three generated view bindings for the unlock bottom sheet behind one abstract type, so
 * callers reach the same set of views and can drive download progress, ad loading and a resource
 * preview without knowing which layout was inflated. Each subclass inflates its own layout from
 * the activity's inflater with no parent, and the caller attaches the view returned by getRoot().
 * Style1 and Style2 copy their view references into final fields once, in the constructor. Style3
 * reads each view from its binding on every call, and it is the only style that shows progress as
 * percent text and loads a preview image.
 */
package com.bralerix.app.main.keyboard.unlock.binding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.VisibilityHelper;
import com.bralerix.app.view.CenterTextLayout;
import com.synovik.inputmethod.databinding.FragmentUnlockSheetBinding;
import com.synovik.inputmethod.databinding.FragmentUnlockSheetStyle2Binding;
import com.synovik.inputmethod.databinding.FragmentUnlockSheetStyle3Binding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Common contract for the three sheet layouts. getRoot delegates to the concrete binding, so the
 * root is whichever layout the subclass inflated.
 */
public abstract class UnlockBottomSheetViewBinding implements ViewBinding {

    @Override
    public View getRoot() {
        View root = getBinding().getRoot();
        return root;
    }

    /**
     * Subclasses narrow this return type to their own generated binding class, which gives them
     * typed access to views that exist only in that layout.
     */
    protected abstract ViewBinding getBinding();

    public abstract AppCompatTextView getTvUnlockTitle();

    /**
     * Declared as ViewGroup because the content container is a LinearLayout in Style1 and Style2
     * but a FrameLayout in Style3.
     */
    public abstract ViewGroup getLlUnlockContent();

    public abstract AppCompatButton getBtnApply();

    public abstract ConstraintLayout getFlTemUnlock();

    public abstract CardView getCardUnlockAd();

    public abstract CenterTextLayout getLlUnlockVip();

    public abstract CenterTextLayout getBtnUnlockAd();

    public abstract AppCompatButton getBtnDownload();

    /**
     * isVisible switches the progress block between VISIBLE and GONE, and percent is shown either
     * as a bar value or as text, depending on the style.
     */
    public abstract void updateDownloadProgress(boolean isVisible, int percent);

    public abstract void showAdLoading();

    /**
     * res may carry a preview URL and isGlass controls the preview mask; only Style3 acts on
     * either.
     */
    public abstract void updateResPreview(Bundle res, boolean isGlass);

    public static final class Style1ViewBinding extends UnlockBottomSheetViewBinding {

        /**
         * Kept only to resolve the loading string in showAdLoading.
         */
        private final Activity activity;
        private final FragmentUnlockSheetBinding binding;
        private final AppCompatTextView tvUnlockTitle;
        private final ViewGroup llUnlockContent;
        private final AppCompatButton btnApply;
        private final ConstraintLayout flTemUnlock;
        private final CardView cardUnlockAd;
        private final CenterTextLayout llUnlockVip;
        private final CenterTextLayout btnUnlockAd;
        private final AppCompatButton btnDownload;

        public Style1ViewBinding(Activity activity) {
            this.activity = activity;
            // Inflated with a null parent and attachToParent false, so the root's layout params
            // take effect only once the caller adds it to a container.
            FragmentUnlockSheetBinding inflate = FragmentUnlockSheetBinding.inflate(activity.getLayoutInflater(), null, false);
            binding = inflate;
            // getBinding() returns the field assigned just above, so every view lookup must come
            // after that assignment or it would dereference null.
            AppCompatTextView appCompatTextView = getBinding().tvUnlockTitle;
            tvUnlockTitle = appCompatTextView;
            // The generated LinearLayout is stored under the wider ViewGroup type the base getter
            // returns.
            LinearLayout linearLayout = getBinding().llUnlockContent;
            llUnlockContent = linearLayout;
            AppCompatButton appCompatButton = getBinding().btnApply;
            btnApply = appCompatButton;
            ConstraintLayout constraintLayout = getBinding().flTemUnlock;
            flTemUnlock = constraintLayout;
            CenterTextLayout centerTextLayout = getBinding().llUnlockVip;
            llUnlockVip = centerTextLayout;
            CenterTextLayout centerTextLayout2 = getBinding().btnUnlockAd;
            btnUnlockAd = centerTextLayout2;
            AppCompatButton appCompatButton2 = getBinding().btnDownload;
            btnDownload = appCompatButton2;
            CardView cardView = getBinding().cardUnlockAd;
            cardUnlockAd = cardView;
        }

        @Override
        public void updateResPreview(Bundle res, boolean isGlass) {
        }

        @Override
        public void updateDownloadProgress(boolean isVisible, int percent) {
            // progressBarDownload is an included layout, and its root hides or shows the whole
            // progress block at once.
            View root = getBinding().progressBarDownload.getRoot();
            root.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // Progress is set even when hiding. For example, (false, 40) hides the bar but leaves
            // it at 40, so the next show starts from that value.
            getBinding().progressBarDownload.progressDownload.setProgress(percent);
        }

        @Override
        public void showAdLoading() {
            // The label is resolved through the activity on each call rather than cached.
            getBinding().progressLoading.progressText.setText(activity.getString(R.string.loading));
            ConstraintLayout root = getBinding().progressLoading.getRoot();
            VisibilityHelper.c(root);
        }

        @Override
        protected FragmentUnlockSheetBinding getBinding() {
            return binding;
        }

        @Override
        public AppCompatTextView getTvUnlockTitle() {
            return tvUnlockTitle;
        }

        @Override
        public ViewGroup getLlUnlockContent() {
            return llUnlockContent;
        }

        @Override
        public AppCompatButton getBtnApply() {
            return btnApply;
        }

        @Override
        public ConstraintLayout getFlTemUnlock() {
            return flTemUnlock;
        }

        @Override
        public CardView getCardUnlockAd() {
            return cardUnlockAd;
        }

        @Override
        public CenterTextLayout getLlUnlockVip() {
            return llUnlockVip;
        }

        @Override
        public CenterTextLayout getBtnUnlockAd() {
            return btnUnlockAd;
        }

        @Override
        public AppCompatButton getBtnDownload() {
            return btnDownload;
        }
    }

    /**
     * Same structure as Style1 but backed by the style-2 layout, whose generated binding exposes
     * the same view ids and included progress layouts.
     */
    public static final class Style2ViewBinding extends UnlockBottomSheetViewBinding {

        private final Activity activity;
        private final FragmentUnlockSheetStyle2Binding binding;
        private final AppCompatTextView tvUnlockTitle;
        private final ViewGroup llUnlockContent;
        private final AppCompatButton btnApply;
        private final ConstraintLayout flTemUnlock;
        private final CardView cardUnlockAd;
        private final CenterTextLayout llUnlockVip;
        private final CenterTextLayout btnUnlockAd;
        private final AppCompatButton btnDownload;

        public Style2ViewBinding(Activity activity) {
            this.activity = activity;
            // Same parentless inflation as Style1, and the same rule applies: the field lookups
            // below rely on binding being assigned first.
            FragmentUnlockSheetStyle2Binding inflate = FragmentUnlockSheetStyle2Binding.inflate(activity.getLayoutInflater(), null, false);
            binding = inflate;
            AppCompatTextView appCompatTextView = getBinding().tvUnlockTitle;
            tvUnlockTitle = appCompatTextView;
            LinearLayout linearLayout = getBinding().llUnlockContent;
            llUnlockContent = linearLayout;
            AppCompatButton appCompatButton = getBinding().btnApply;
            btnApply = appCompatButton;
            ConstraintLayout constraintLayout = getBinding().flTemUnlock;
            flTemUnlock = constraintLayout;
            CenterTextLayout centerTextLayout = getBinding().llUnlockVip;
            llUnlockVip = centerTextLayout;
            CenterTextLayout centerTextLayout2 = getBinding().btnUnlockAd;
            btnUnlockAd = centerTextLayout2;
            AppCompatButton appCompatButton2 = getBinding().btnDownload;
            btnDownload = appCompatButton2;
            CardView cardView = getBinding().cardUnlockAd;
            cardUnlockAd = cardView;
        }

        @Override
        public void updateResPreview(Bundle res, boolean isGlass) {
        }

        @Override
        public void updateDownloadProgress(boolean isVisible, int percent) {
            // Toggles the included block's root. The bar value below is updated whether the block
            // is shown or hidden.
            View root = getBinding().progressBarDownload.getRoot();
            root.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            getBinding().progressBarDownload.progressDownload.setProgress(percent);
        }

        @Override
        public void showAdLoading() {
            getBinding().progressLoading.progressText.setText(activity.getString(R.string.loading));
            ConstraintLayout root = getBinding().progressLoading.getRoot();
            VisibilityHelper.c(root);
        }

        @Override
        protected FragmentUnlockSheetStyle2Binding getBinding() {
            return binding;
        }

        @Override
        public AppCompatTextView getTvUnlockTitle() {
            return tvUnlockTitle;
        }

        @Override
        public ViewGroup getLlUnlockContent() {
            return llUnlockContent;
        }

        @Override
        public AppCompatButton getBtnApply() {
            return btnApply;
        }

        @Override
        public ConstraintLayout getFlTemUnlock() {
            return flTemUnlock;
        }

        @Override
        public CardView getCardUnlockAd() {
            return cardUnlockAd;
        }

        @Override
        public CenterTextLayout getLlUnlockVip() {
            return llUnlockVip;
        }

        @Override
        public CenterTextLayout getBtnUnlockAd() {
            return btnUnlockAd;
        }

        @Override
        public AppCompatButton getBtnDownload() {
            return btnDownload;
        }
    }

    /**
     * Holds no cached view fields, so each getter below reads straight from the style-3 binding.
     */
    public static final class Style3ViewBinding extends UnlockBottomSheetViewBinding {

        private final Activity activity;
        private final FragmentUnlockSheetStyle3Binding binding;

        public Style3ViewBinding(Activity activity) {
            this.activity = activity;
            // Parentless inflation, as in the other styles; the caller attaches the root.
            FragmentUnlockSheetStyle3Binding inflate = FragmentUnlockSheetStyle3Binding.inflate(activity.getLayoutInflater(), null, false);
            binding = inflate;
        }

        @Override
        public AppCompatTextView getTvUnlockTitle() {
            AppCompatTextView appCompatTextView = getBinding().tvUnlockTitle;
            return appCompatTextView;
        }

        @Override
        public ViewGroup getLlUnlockContent() {
            // In this layout the content container is a FrameLayout, returned as ViewGroup.
            FrameLayout frameLayout = getBinding().llUnlockContent;
            return frameLayout;
        }

        @Override
        public AppCompatButton getBtnApply() {
            AppCompatButton appCompatButton = getBinding().btnApply;
            return appCompatButton;
        }

        @Override
        public ConstraintLayout getFlTemUnlock() {
            ConstraintLayout constraintLayout = getBinding().flTemUnlock;
            return constraintLayout;
        }

        @Override
        public CardView getCardUnlockAd() {
            CardView cardView = getBinding().cardUnlockAd;
            return cardView;
        }

        @Override
        public CenterTextLayout getLlUnlockVip() {
            CenterTextLayout centerTextLayout = getBinding().llUnlockVip;
            return centerTextLayout;
        }

        @Override
        public CenterTextLayout getBtnUnlockAd() {
            CenterTextLayout centerTextLayout = getBinding().btnUnlockAd;
            return centerTextLayout;
        }

        @Override
        public AppCompatButton getBtnDownload() {
            AppCompatButton appCompatButton = getBinding().btnDownload;
            return appCompatButton;
        }

        @Override
        public void updateDownloadProgress(boolean isVisible, int percent) {
            // Here progress is a plain container plus a text label rather than an included
            // progress bar.
            View view = getBinding().layoutDownloading;
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // The percent goes into the text unclamped. For example, 75 renders as "75%" and 120
            // as "120%".
            getBinding().downloadProgressText.setText(percent + "%");
        }

        @Override
        public void showAdLoading() {
            // Only makes the loading layout visible. No method of this class hides it again.
            View view = getBinding().layoutLoading;
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateResPreview(Bundle res, boolean isGlass) {
            // Returns early on a missing bundle or URL without touching the mask, so the mask
            // keeps whatever visibility it already had.
            if (res == null) return;
            String url = res.getString("extra_res_preview_url");
            if (url == null) return;
            // Glide is scoped to the image view, so the request is tied to that view's lifecycle
            // and the image is loaded asynchronously into the same view.
            Glide.with(getBinding().ivResPreview).load(url).into(getBinding().ivResPreview);
            View view = getBinding().viewPreviewMask;
            // The mask shows only when isGlass is true. With a valid URL and isGlass false, the
            // image loads and the mask is set to GONE.
            view.setVisibility(isGlass ? View.VISIBLE : View.GONE);
        }

        @Override
        protected FragmentUnlockSheetStyle3Binding getBinding() {
            return binding;
        }
    }
}
