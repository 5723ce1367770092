/*
 * Binds the activity_main layout to a ConstraintLayout root and twenty-two typed fields:
 * twenty-one found by id, plus fefeoo, which is the root itself. inflate builds the view tree and
 * forwards it to bind. bind walks the ids in field order and stops at the first one with no
 * matching view, throwing a NullPointerException that names it; otherwise it builds the binding
 * with every field set. Because the fields are final, they keep the views chosen at bind time for
 * the life of the binding.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFrameLayout;

  @NonNull
  public final FrameLayout adFrameLayout1;

  @NonNull
  public final FrameLayout adFrameLayout2;

  @NonNull
  public final RelativeLayout draw;

  /**
   * Same object as rootView; bind sets it by cast, not by id lookup.
   */
  @NonNull
  public final ConstraintLayout fefeoo;

  @NonNull
  public final LinearLayout fwfwew3;

  @NonNull
  public final LinearLayout fwfwew4;

  @NonNull
  public final LinearLayout fwfwew6;

  @NonNull
  public final LinearLayout fwfwewTwo;

  @NonNull
  public final RelativeLayout homeTwo;

  @NonNull
  public final CheckedTextView itemIcon1Two;

  @NonNull
  public final CheckedTextView itemIcon3;

  @NonNull
  public final CheckedTextView itemIcon4;

  @NonNull
  public final CheckedTextView itemIcon6;

  @NonNull
  public final CheckedTextView itemName1Two;

  @NonNull
  public final CheckedTextView itemName3;

  @NonNull
  public final CheckedTextView itemName4;

  @NonNull
  public final CheckedTextView itemName6;

  @NonNull
  public final RadioGroup radioGroupTwo;

  @NonNull
  public final FrameLayout splashContainerTwo;

  @NonNull
  public final RelativeLayout task;

  @NonNull
  public final RelativeLayout zhuan;

  /**
   * Takes the root plus twenty-two views in the order bind supplies them. Many arguments share a
   * type, such as the three FrameLayouts, so swapping them compiles silently; keep this order in
   * step with bind.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adFrameLayout, @NonNull FrameLayout adFrameLayout1,
      @NonNull FrameLayout adFrameLayout2, @NonNull RelativeLayout draw,
      @NonNull ConstraintLayout fefeoo, @NonNull LinearLayout fwfwew3,
      @NonNull LinearLayout fwfwew4, @NonNull LinearLayout fwfwew6,
      @NonNull LinearLayout fwfwewTwo, @NonNull RelativeLayout homeTwo,
      @NonNull CheckedTextView itemIcon1Two, @NonNull CheckedTextView itemIcon3,
      @NonNull CheckedTextView itemIcon4, @NonNull CheckedTextView itemIcon6,
      @NonNull CheckedTextView itemName1Two, @NonNull CheckedTextView itemName3,
      @NonNull CheckedTextView itemName4, @NonNull CheckedTextView itemName6,
      @NonNull RadioGroup radioGroupTwo, @NonNull FrameLayout splashContainerTwo,
      @NonNull RelativeLayout task, @NonNull RelativeLayout zhuan) {
    this.rootView = rootView;
    this.adFrameLayout = adFrameLayout;
    this.adFrameLayout1 = adFrameLayout1;
    this.adFrameLayout2 = adFrameLayout2;
    this.draw = draw;
    this.fefeoo = fefeoo;
    this.fwfwew3 = fwfwew3;
    this.fwfwew4 = fwfwew4;
    this.fwfwew6 = fwfwew6;
    this.fwfwewTwo = fwfwewTwo;
    this.homeTwo = homeTwo;
    this.itemIcon1Two = itemIcon1Two;
    this.itemIcon3 = itemIcon3;
    this.itemIcon4 = itemIcon4;
    this.itemIcon6 = itemIcon6;
    this.itemName1Two = itemName1Two;
    this.itemName3 = itemName3;
    this.itemName4 = itemName4;
    this.itemName6 = itemName6;
    this.radioGroupTwo = radioGroupTwo;
    this.splashContainerTwo = splashContainerTwo;
    this.task = task;
    this.zhuan = zhuan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below, not by the inflater, so a true value needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id below.
    int id;
    // id is overwritten before each lookup, so the code after the block reads the id of whichever
    // view failed.
    missingId: {
      id = R.id.adFrameLayout;
      FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout == null) {
        break missingId;
      }

      id = R.id.adFrameLayout1;
      FrameLayout adFrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout1 == null) {
        break missingId;
      }

      id = R.id.adFrameLayout2;
      FrameLayout adFrameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout2 == null) {
        break missingId;
      }

      id = R.id.draw;
      RelativeLayout draw = ViewBindings.findChildViewById(rootView, id);
      if (draw == null) {
        break missingId;
      }

      // fefeoo comes from the root by cast rather than by findChildViewById, so it cannot cause a
      // break. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // later lookup runs.
      ConstraintLayout fefeoo = (ConstraintLayout) rootView;

      id = R.id.fwfwew3;
      LinearLayout fwfwew3 = ViewBindings.findChildViewById(rootView, id);
      if (fwfwew3 == null) {
        break missingId;
      }

      id = R.id.fwfwew4;
      LinearLayout fwfwew4 = ViewBindings.findChildViewById(rootView, id);
      if (fwfwew4 == null) {
        break missingId;
      }

      id = R.id.fwfwew6;
      LinearLayout fwfwew6 = ViewBindings.findChildViewById(rootView, id);
      if (fwfwew6 == null) {
        break missingId;
      }

      id = R.id.fwfwewTwo;
      LinearLayout fwfwewTwo = ViewBindings.findChildViewById(rootView, id);
      if (fwfwewTwo == null) {
        break missingId;
      }

      id = R.id.homeTwo;
      RelativeLayout homeTwo = ViewBindings.findChildViewById(rootView, id);
      if (homeTwo == null) {
        break missingId;
      }

      // Icons are looked up before names. If both item_icon3 and item_name3 are absent, the
      // message names item_icon3.
      id = R.id.item_icon1Two;
      CheckedTextView itemIcon1Two = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon1Two == null) {
        break missingId;
      }

      id = R.id.item_icon3;
      CheckedTextView itemIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon3 == null) {
        break missingId;
      }

      id = R.id.item_icon4;
      CheckedTextView itemIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon4 == null) {
        break missingId;
      }

      id = R.id.item_icon6;
      CheckedTextView itemIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon6 == null) {
        break missingId;
      }

      id = R.id.item_name1Two;
      CheckedTextView itemName1Two = ViewBindings.findChildViewById(rootView, id);
      if (itemName1Two == null) {
        break missingId;
      }

      id = R.id.item_name3;
      CheckedTextView itemName3 = ViewBindings.findChildViewById(rootView, id);
      if (itemName3 == null) {
        break missingId;
      }

      id = R.id.item_name4;
      CheckedTextView itemName4 = ViewBindings.findChildViewById(rootView, id);
      if (itemName4 == null) {
        break missingId;
      }

      id = R.id.item_name6;
      CheckedTextView itemName6 = ViewBindings.findChildViewById(rootView, id);
      if (itemName6 == null) {
        break missingId;
      }

      id = R.id.radioGroupTwo;
      RadioGroup radioGroupTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTwo == null) {
        break missingId;
      }

      id = R.id.splash_containerTwo;
      FrameLayout splashContainerTwo = ViewBindings.findChildViewById(rootView, id);
      if (splashContainerTwo == null) {
        break missingId;
      }

      id = R.id.task;
      RelativeLayout task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      // zhuan is the last lookup, so getting past it means all twenty-one views were found.
      id = R.id.zhuan;
      RelativeLayout zhuan = ViewBindings.findChildViewById(rootView, id);
      if (zhuan == null) {
        break missingId;
      }

      // rootView is cast again here and also passed as fefeoo, so both fields hold the root.
      return new ActivityMainBinding((ConstraintLayout) rootView, adFrameLayout, adFrameLayout1,
          adFrameLayout2, draw, fefeoo, fwfwew3, fwfwew4, fwfwew6, fwfwewTwo, homeTwo,
          itemIcon1Two, itemIcon3, itemIcon4, itemIcon6, itemName1Two, itemName3, itemName4,
          itemName6, radioGroupTwo, splashContainerTwo, task, zhuan);
    }
    // Runs only after a break. Example: if adFrameLayout and adFrameLayout1 exist but
    // adFrameLayout2 does not, id is R.id.adFrameLayout2, and getResourceName gives its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
