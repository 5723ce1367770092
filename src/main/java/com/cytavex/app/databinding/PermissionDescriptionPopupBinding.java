/*
 * Inflates the permission_description_popup layout and holds typed references to its root
 * FrameLayout and its message TextView. Both inflate overloads end in bind, which looks up the
 * message view by ID. If that view is absent, bind throws a NullPointerException naming the
 * missing resource.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

public final class PermissionDescriptionPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvPermissionDescriptionMessage;

  public PermissionDescriptionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPermissionDescriptionMessage) {
    this.rootView = rootView;
    this.tvPermissionDescriptionMessage = tvPermissionDescriptionMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the layout root itself the return value, which bind
    // needs. Adding the root to the parent afterwards gives the same attachment.
    View root = inflater.inflate(R.layout.permission_description_popup, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDescriptionPopupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break past the return to the error path below, which
    // reports the ID last assigned.
    missingId: {
      id = R.id.tv_permission_description_message;
      TextView tvPermissionDescriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescriptionMessage == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new PermissionDescriptionPopupBinding((FrameLayout) rootView,
          tvPermissionDescriptionMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
