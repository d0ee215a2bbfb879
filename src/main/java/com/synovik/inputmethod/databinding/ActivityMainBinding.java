/*
 * Binds the activity_main layout to typed fields. inflate loads the layout without attaching it,
 * adds it to a parent if asked, and then hands the root to bind. bind looks up four child views by
 * id and builds the binding from them. Every inflate path ends in bind, so a missing view fails
 * the same way whichever path was taken. Callers reach the views through the public final fields
 * and the layout root through getRoot.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.ad.AdContainerView;
import com.bralerix.app.main.navigation.NavigationMainView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final View bgNaviView;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NavigationMainView navigation;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull View bgNaviView,
      @NonNull FrameLayout mainContent, @NonNull NavigationMainView navigation) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bgNaviView = bgNaviView;
    this.mainContent = mainContent;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the one-argument form always passes false for attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent. It still returns the layout root itself rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced on the
    // next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // The lookups run in the listed order and break out at the first null. For example, if
    // bgNaviView and navigation are both missing, only bgNaviView is named in the exception.
    missingId: {
      id = R.id.adContainer;
      AdContainerView adContainer = (AdContainerView) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bgNaviView;
      View bgNaviView = ViewBindings.findChildViewById(rootView, id);
      if (bgNaviView == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationMainView navigation = (NavigationMainView) ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException rather than the missing-view message.
      return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, bgNaviView,
          mainContent, navigation);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
