/*
 * Binds the activity_game_two layout. inflate builds the tree, and bind resolves the two children,
 * fefweberaaa and nativeAdLayout, below a LinearLayoutCompat root, throwing as soon as either is
 * absent.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

public final class ActivityGameTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout fefweberaaa;

  @NonNull
  public final FrameLayout nativeAdLayout;

  public ActivityGameTwoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout fefweberaaa, @NonNull FrameLayout nativeAdLayout) {
    this.rootView = rootView;
    this.fefweberaaa = fefweberaaa;
    this.nativeAdLayout = nativeAdLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a true value with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_game_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameTwoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id below.
    int id;
    missingId: {
      // Lookups run in field order. If fefweberaaa is absent, the check for nativeAdLayout never
      // runs and only fefweberaaa's id is reported.
      id = R.id.fefweberaaa;
      LinearLayout fefweberaaa = ViewBindings.findChildViewById(rootView, id);
      if (fefweberaaa == null) {
        break missingId;
      }

      id = R.id.nativeAdLayout;
      FrameLayout nativeAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayoutCompat.
      return new ActivityGameTwoBinding((LinearLayoutCompat) rootView, fefweberaaa, nativeAdLayout);
    }
    // getResourceName turns the numeric id left by the failed step into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
