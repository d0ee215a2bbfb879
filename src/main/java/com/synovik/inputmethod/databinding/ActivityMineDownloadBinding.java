/*
 * Binds the activity_mine_download layout: a ConstraintLayout root with two FrameLayouts and three
 * AppCompatImageView toolbar images. inflate uses the parent only for layout params, attaches the
 * root when asked and passes it to bind. bind looks up the five views in a fixed order. It either
 * builds the binding, whose fields are final, or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ActivityMineDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final AppCompatImageView imgToolbarBack;

  @NonNull
  public final AppCompatImageView imgToolbarConfirm;

  @NonNull
  public final AppCompatImageView imgToolbarDelete;

  /**
   * Private, so instances come only from bind, after each of the five views has been checked as
   * non-null.
   */
  private ActivityMineDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout flTitleBar,
      @NonNull AppCompatImageView imgToolbarBack, @NonNull AppCompatImageView imgToolbarConfirm,
      @NonNull AppCompatImageView imgToolbarDelete) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.flTitleBar = flTitleBar;
    this.imgToolbarBack = imgToolbarBack;
    this.imgToolbarConfirm = imgToolbarConfirm;
    this.imgToolbarDelete = imgToolbarDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_download, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineDownloadBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Order matters only for the error. Suppose contentContainer is present but flTitleBar and
    // imgToolbarDelete are missing: id holds R.id.flTitleBar when the break happens, so that is
    // the name reported.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      FrameLayout flTitleBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.imgToolbarBack;
      // The cast assumes the view with this id is an AppCompatImageView. A view of another type
      // throws ClassCastException here instead of breaking out to the missing-view message.
      AppCompatImageView imgToolbarBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarBack == null) {
        break missingId;
      }

      id = R.id.imgToolbarConfirm;
      AppCompatImageView imgToolbarConfirm = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarConfirm == null) {
        break missingId;
      }

      id = R.id.imgToolbarDelete;
      AppCompatImageView imgToolbarDelete = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarDelete == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views. The root itself is cast
      // unchecked to ConstraintLayout.
      return new ActivityMineDownloadBinding((ConstraintLayout) rootView, contentContainer,
          flTitleBar, imgToolbarBack, imgToolbarConfirm, imgToolbarDelete);
    }
    // id still holds the value set just before the failed lookup, and getResourceName expands it
    // to its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
