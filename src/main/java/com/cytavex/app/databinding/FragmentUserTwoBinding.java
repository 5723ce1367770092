/*
 * Binds the fragment_user_two layout: a LinearLayout root with four required TextViews, kefu,
 * version, yinsiTwo and yonghuTwo. inflate produces the view tree, and bind looks each id up in
 * that order. The binding is built only when all four exist; otherwise bind throws a
 * NullPointerException naming the first one absent.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

/**
 * Binding for fragment_user_two, the mine tab: the version and its three entries.
 */
public final class FragmentUserTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView kefu;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView yinsiTwo;

  @NonNull
  public final TextView yonghuTwo;

  public FragmentUserTwoBinding(@NonNull LinearLayout rootView, @NonNull TextView kefu,
      @NonNull TextView version, @NonNull TextView yinsiTwo, @NonNull TextView yonghuTwo) {
    this.rootView = rootView;
    this.kefu = kefu;
    this.version = version;
    this.yinsiTwo = yinsiTwo;
    this.yonghuTwo = yonghuTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated LinearLayout because attach is false. The following addView attaches it
    // only on request, and a request needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserTwoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share the one throw below, with id still naming
    // the view that failed.
    missingId: {
      id = R.id.kefu;
      TextView kefu = ViewBindings.findChildViewById(rootView, id);
      if (kefu == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.yinsiTwo;
      TextView yinsiTwo = ViewBindings.findChildViewById(rootView, id);
      if (yinsiTwo == null) {
        break missingId;
      }

      id = R.id.yonghuTwo;
      TextView yonghuTwo = ViewBindings.findChildViewById(rootView, id);
      if (yonghuTwo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which the layout's top element must be.
      return new FragmentUserTwoBinding((LinearLayout) rootView, kefu, version, yinsiTwo,
          yonghuTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
