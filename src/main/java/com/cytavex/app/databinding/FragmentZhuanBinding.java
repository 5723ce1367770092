/*
 * Binds the fragment_zhuan layout: a LinearLayout root holding the TextViews chongzhi, start,
 * timeText and zan, a ProgressBar and the nested LinearLayout eeee. Both inflate overloads finish
 * in bind, which checks the six ids in order and returns a binding only when all are found. A
 * missing id ends the search and throws with that id's resource name.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

/**
 * Binding for fragment_zhuan, the focus timer: the time, its progress and the start, pause and
 * reset controls.
 */
public final class FragmentZhuanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView chongzhi;

  /**
   * eeee is a LinearLayout inside the root, so bind finds it by id like the other children; the
   * layout must declare it as a LinearLayout.
   */
  @NonNull
  public final LinearLayout eeee;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView zan;

  public FragmentZhuanBinding(@NonNull LinearLayout rootView, @NonNull TextView chongzhi,
      @NonNull LinearLayout eeee, @NonNull ProgressBar progressBar, @NonNull TextView start,
      @NonNull TextView timeText, @NonNull TextView zan) {
    this.rootView = rootView;
    this.chongzhi = chongzhi;
    this.eeee = eeee;
    this.progressBar = progressBar;
    this.start = start;
    this.timeText = timeText;
    this.zan = zan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZhuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZhuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is this layout's own LinearLayout. Attachment, when
    // requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_zhuan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZhuanBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for which id is reported: with both start and zan absent, the break
    // happens at start and the message names start.
    missingId: {
      id = R.id.chongzhi;
      TextView chongzhi = ViewBindings.findChildViewById(rootView, id);
      if (chongzhi == null) {
        break missingId;
      }

      id = R.id.eeee;
      LinearLayout eeee = ViewBindings.findChildViewById(rootView, id);
      if (eeee == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.zan;
      TextView zan = ViewBindings.findChildViewById(rootView, id);
      if (zan == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout at the top of the layout; a different root type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentZhuanBinding((LinearLayout) rootView, chongzhi, eeee, progressBar, start,
          timeText, zan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
