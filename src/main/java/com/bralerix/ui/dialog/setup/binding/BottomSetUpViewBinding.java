/*
 * Gives setup screens one binding type over two inflated layouts that expose the same set of
 * views, so calling code can read the ad container, the blocking view and the two step rows, texts
 * and finish icons without knowing which layout was chosen. Each nested class inflates its own
 * generated binding in its constructor and answers every getter from it, failing fast through
 * Kotlin's Intrinsics checks if a view comes back null. getRoot is shared and goes through
 * getBinding.
 */
package com.bralerix.ui.dialog.setup.binding;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;
import com.synovik.inputmethod.databinding.FragmentBottomSetupBinding;
import com.synovik.inputmethod.databinding.FragmentBottomSetupStyle2Binding;

public abstract class BottomSetUpViewBinding implements ViewBinding {
    
    /**
     * Each subclass narrows this return type to its own generated binding class; getRoot depends
     * on it being non-null.
     */
    public abstract ViewBinding getBinding();
    
    public abstract FrameLayout getAdContainer();
    
    public abstract View getBlocking();
    
    /**
     * Step indicators come in pairs: for each of steps 1 and 2 there is a row, a text and a finish
     * icon.
     */
    public abstract AppCompatImageView getIvStep1Finish();
    
    public abstract AppCompatImageView getIvStep2Finish();
    
    public abstract LinearLayout getLlStep1();
    
    public abstract LinearLayoutCompat getLlStep2();
    
    public abstract AppCompatTextView getStep1();
    
    public abstract AppCompatTextView getStep2();

    /**
     * Works for both styles because it only asks getBinding for its root; Intrinsics throws rather
     * than hand back a null root.
     */
    @Override
    public View getRoot() {
        View activityRoot = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(activityRoot, "binding.root");
        return activityRoot;
    }

    /**
     * Backs the default layout, chosen by BottomSetUpStyleManager when the page style is not 1.
     */
    public static final class Style1ViewBinding extends BottomSetUpViewBinding {

        private final Activity activity;

        private final FragmentBottomSetupBinding binding;

        public Style1ViewBinding(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            // Inflated with a null parent and attachToRoot false, so the root view is detached and
            // the caller must add getRoot() to a container itself; with no parent, the layout
            // params on the XML root are not applied at inflation.
            FragmentBottomSetupBinding inflate = FragmentBottomSetupBinding.inflate(activity.getLayoutInflater(), null, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(activity.layoutInflater, null, false)");
            this.binding = inflate;
        }

        /**
         * Covariant override: callers holding a Style1ViewBinding get the concrete generated type
         * and can reach views beyond the shared getters.
         */
        @Override
        public FragmentBottomSetupBinding getBinding() {
            return binding;
        }

        @Override
        public FrameLayout getAdContainer() {
            // The layout's ad container is a CardView, which is a FrameLayout subclass, so it
            // satisfies the abstract FrameLayout return type.
            CardView cardView = getBinding().adContainer;
            Intrinsics.checkNotNullExpressionValue(cardView, "binding.adContainer");
            return cardView;
        }

        @Override
        public View getBlocking() {
            View view = getBinding().blocking;
            Intrinsics.checkNotNullExpressionValue(view, "binding.blocking");
            return view;
        }

        @Override
        public AppCompatImageView getIvStep1Finish() {
            AppCompatImageView appCompatImageView = getBinding().ivStep1Finish;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivStep1Finish");
            return appCompatImageView;
        }

        @Override
        public AppCompatImageView getIvStep2Finish() {
            AppCompatImageView appCompatImageView = getBinding().ivStep2Finish;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivStep2Finish");
            return appCompatImageView;
        }

        @Override
        public LinearLayout getLlStep1() {
            // The step 1 row is a plain LinearLayout while the step 2 row is a LinearLayoutCompat;
            // both layouts must keep those view types to match the abstract getters.
            LinearLayout linearLayout = getBinding().llStep1;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llStep1");
            return linearLayout;
        }

        @Override
        public LinearLayoutCompat getLlStep2() {
            LinearLayoutCompat linearLayoutCompat = getBinding().llStep2;
            Intrinsics.checkNotNullExpressionValue(linearLayoutCompat, "binding.llStep2");
            return linearLayoutCompat;
        }

        @Override
        public AppCompatTextView getStep1() {
            AppCompatTextView appCompatTextView = getBinding().step1;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.step1");
            return appCompatTextView;
        }

        @Override
        public AppCompatTextView getStep2() {
            AppCompatTextView appCompatTextView = getBinding().step2;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.step2");
            return appCompatTextView;
        }

    }

    /**
     * Same contract as Style1ViewBinding but backed by the second layout, chosen when the page
     * style is 1; its getters must keep returning the same kinds of views so callers need not care
     * which layout is active.
     */
    public static final class Style2ViewBinding extends BottomSetUpViewBinding {

        private final Activity activity;

        private final FragmentBottomSetupStyle2Binding binding;

        public Style2ViewBinding(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            // Same detached inflation as Style1, so the caller attaches getRoot().
            FragmentBottomSetupStyle2Binding inflate = FragmentBottomSetupStyle2Binding.inflate(activity.getLayoutInflater(), null, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(activity.layoutInflater, null, false)");
            this.binding = inflate;
        }

        @Override
        public FragmentBottomSetupStyle2Binding getBinding() {
            return binding;
        }

        @Override
        public FrameLayout getAdContainer() {
            // As in Style1, the CardView is returned through its FrameLayout supertype.
            CardView cardView = getBinding().adContainer;
            Intrinsics.checkNotNullExpressionValue(cardView, "binding.adContainer");
            return cardView;
        }

        @Override
        public View getBlocking() {
            View view = getBinding().blocking;
            Intrinsics.checkNotNullExpressionValue(view, "binding.blocking");
            return view;
        }

        @Override
        public AppCompatImageView getIvStep1Finish() {
            AppCompatImageView appCompatImageView = getBinding().ivStep1Finish;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivStep1Finish");
            return appCompatImageView;
        }

        @Override
        public AppCompatImageView getIvStep2Finish() {
            AppCompatImageView appCompatImageView = getBinding().ivStep2Finish;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivStep2Finish");
            return appCompatImageView;
        }

        @Override
        public LinearLayout getLlStep1() {
            LinearLayout linearLayout = getBinding().llStep1;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llStep1");
            return linearLayout;
        }

        @Override
        public LinearLayoutCompat getLlStep2() {
            LinearLayoutCompat linearLayoutCompat = getBinding().llStep2;
            Intrinsics.checkNotNullExpressionValue(linearLayoutCompat, "binding.llStep2");
            return linearLayoutCompat;
        }

        @Override
        public AppCompatTextView getStep1() {
            AppCompatTextView appCompatTextView = getBinding().step1;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.step1");
            return appCompatTextView;
        }

        @Override
        public AppCompatTextView getStep2() {
            AppCompatTextView appCompatTextView = getBinding().step2;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.step2");
            return appCompatTextView;
        }

    }

}
