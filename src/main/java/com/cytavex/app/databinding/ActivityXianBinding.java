/*
 * Gives typed access to the five required views of the activity_xian layout: a LinearLayout root
 * with close, icon, jie, name and zhuyi inside. inflate loads the layout and passes its root to
 * bind. bind looks each child up in turn and builds the binding only when all five are present;
 * otherwise it throws a NullPointerException carrying the resource name of the missing one.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

/**
 * Binding for activity_xian, the hazard detail screen: name, description, advice and icon.
 */
public final class ActivityXianBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView jie;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView zhuyi;

  public ActivityXianBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView icon, @NonNull TextView jie, @NonNull TextView name,
      @NonNull TextView zhuyi) {
    this.rootView = rootView;
    this.close = close;
    this.icon = icon;
    this.jie = jie;
    this.name = name;
    this.zhuyi = zhuyi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own LinearLayout rather
    // than parent. The optional addView below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_xian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXianBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: close, icon, jie, name, zhuyi. A break carries the id last
    // assigned, so if jie and zhuyi were both absent only jie is reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.jie;
      TextView jie = ViewBindings.findChildViewById(rootView, id);
      if (jie == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.zhuyi;
      TextView zhuyi = ViewBindings.findChildViewById(rootView, id);
      if (zhuyi == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityXianBinding((LinearLayout) rootView, close, icon, jie, name, zhuyi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
