/*
 * Holds direct references to the views of the activity_add_city layout, so callers don't have to
 * look them up by id again. Instances come from inflate, which builds the view tree and hands it
 * to bind, or from bind on a tree that already exists. bind checks that every expected child
 * exists before it calls the constructor, so a returned binding never holds a null field. The
 * fields are final and fixed once built, and getRoot returns the LinearLayout at the top of the
 * tree.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

public final class ActivityAddCityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView etSearch;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final RecyclerView rvTopCity;

  @NonNull
  public final TextView tvCurLocation;

  @NonNull
  public final TextView tvGetPos;

  /**
   * Stores the given views without checks; only bind guarantees that they are non-null and come
   * from one tree.
   */
  public ActivityAddCityBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView etSearch, @NonNull LinearLayout llHistory,
      @NonNull RecyclerView rvSearch, @NonNull RecyclerView rvTopCity,
      @NonNull TextView tvCurLocation, @NonNull TextView tvGetPos) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.llHistory = llHistory;
    this.rvSearch = rvSearch;
    this.rvTopCity = rvTopCity;
    this.tvCurLocation = tvCurLocation;
    this.tvGetPos = tvGetPos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view tree is built without a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the addView below does the attaching. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_add_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.id.et_search;
      AutoCompleteTextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.rv_top_city;
      RecyclerView rvTopCity = ViewBindings.findChildViewById(rootView, id);
      if (rvTopCity == null) {
        break missingId;
      }

      id = R.id.tvCurLocation;
      TextView tvCurLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurLocation == null) {
        break missingId;
      }

      id = R.id.tvGetPos;
      TextView tvGetPos = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPos == null) {
        break missingId;
      }

      return new ActivityAddCityBinding((LinearLayout) rootView, etSearch, llHistory, rvSearch,
          rvTopCity, tvCurLocation, tvGetPos);
    }
    // Reached only through a break, with id holding the first lookup that failed. Example: if
    // et_search and ll_history are found but rv_search is not, the message names rv_search, even
    // if tvGetPos is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
