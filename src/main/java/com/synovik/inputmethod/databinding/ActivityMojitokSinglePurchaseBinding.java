/*
 * Binds the activity_mojitok_single_purchase layout, whose FrameLayout root exposes no child
 * views, so the binding holds only the root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.Objects;

public final class ActivityMojitokSinglePurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMojitokSinglePurchaseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMojitokSinglePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMojitokSinglePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, parent supplies layout params only. It is added below when
    // attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.activity_mojitok_single_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMojitokSinglePurchaseBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only failure
    // checked. requireNonNull throws a NullPointerException with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any type other than FrameLayout fails this cast.
    return new ActivityMojitokSinglePurchaseBinding((FrameLayout) rootView);
  }
}
