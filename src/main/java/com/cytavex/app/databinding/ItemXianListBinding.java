/*
 * Holds the views of one inflated item_xian_list card. inflate builds the layout and calls bind,
 * which looks up iv_icon and then tv_name under the root and wraps all three views. The root is
 * cast to LinearLayout. The first child not found stops the lookups, and its id is named in the
 * thrown NullPointerException.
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
 * Binding for item_xian_list, one hazard card with its icon and name.
 */
public final class ItemXianListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  public ItemXianListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXianListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemXianListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params. The
    // addView below attaches it only when asked, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_xian_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemXianListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. When iv_icon is missing, the error names iv_icon and
    // tv_name is never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemXianListBinding((LinearLayout) rootView, ivIcon, tvName);
    }
    // getResourceName turns whichever int id failed into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
