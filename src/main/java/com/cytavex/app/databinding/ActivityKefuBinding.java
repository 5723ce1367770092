/*
 * Gives typed access to the views of the activity_kefu layout: a ConstraintLayout root plus
 * nineteen view fields, eighteen of them found by id. inflate creates the tree and passes it to
 * bind. bind fetches each child by id in a fixed order and calls the constructor only when all
 * were found; a missing view ends bind with a NullPointerException naming that view's id. The
 * fields frg and rootView refer to the same object, because bind takes frg from the root instead
 * of looking it up.
 */
package com.cytavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavex.app.R;

public final class ActivityKefuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFrameLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView eereere;

  @NonNull
  public final TextView eereere2;

  @NonNull
  public final ConstraintLayout erreff;

  @NonNull
  public final TextView fefvvrr;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by id.
   */
  @NonNull
  public final ConstraintLayout frg;

  @NonNull
  public final EditText frgrr;

  @NonNull
  public final RelativeLayout gameTwo;

  @NonNull
  public final RelativeLayout homeTwo;

  @NonNull
  public final CheckedTextView itemName1Two;

  @NonNull
  public final CheckedTextView itemName2Two;

  @NonNull
  public final CheckedTextView itemName4Two;

  @NonNull
  public final RelativeLayout meTwo;

  @NonNull
  public final TextView number;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView queren;

  @NonNull
  public final RadioGroup radioGroupTwo;

  @NonNull
  public final TextView tvWeek;

  /**
   * Assigns all twenty references without checks. Code that calls this directly, rather than
   * through bind, must itself keep them non-null as annotated.
   */
  public ActivityKefuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adFrameLayout, @NonNull ImageView close, @NonNull TextView eereere,
      @NonNull TextView eereere2, @NonNull ConstraintLayout erreff, @NonNull TextView fefvvrr,
      @NonNull ConstraintLayout frg, @NonNull EditText frgrr, @NonNull RelativeLayout gameTwo,
      @NonNull RelativeLayout homeTwo, @NonNull CheckedTextView itemName1Two,
      @NonNull CheckedTextView itemName2Two, @NonNull CheckedTextView itemName4Two,
      @NonNull RelativeLayout meTwo, @NonNull TextView number, @NonNull EditText phone,
      @NonNull TextView queren, @NonNull RadioGroup radioGroupTwo, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.adFrameLayout = adFrameLayout;
    this.close = close;
    this.eereere = eereere;
    this.eereere2 = eereere2;
    this.erreff = erreff;
    this.fefvvrr = fefvvrr;
    this.frg = frg;
    this.frgrr = frgrr;
    this.gameTwo = gameTwo;
    this.homeTwo = homeTwo;
    this.itemName1Two = itemName1Two;
    this.itemName2Two = itemName2Two;
    this.itemName4Two = itemName4Two;
    this.meTwo = meTwo;
    this.number = number;
    this.phone = phone;
    this.queren = queren;
    this.radioGroupTwo = radioGroupTwo;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the optional addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_kefu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKefuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id below.
    int id;
    // Each step sets id before its lookup, so after a break the code below the block knows which
    // view failed.
    missingId: {
      id = R.id.adFrameLayout;
      FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.eereere;
      TextView eereere = ViewBindings.findChildViewById(rootView, id);
      if (eereere == null) {
        break missingId;
      }

      id = R.id.eereere2;
      TextView eereere2 = ViewBindings.findChildViewById(rootView, id);
      if (eereere2 == null) {
        break missingId;
      }

      id = R.id.erreff;
      ConstraintLayout erreff = ViewBindings.findChildViewById(rootView, id);
      if (erreff == null) {
        break missingId;
      }

      id = R.id.fefvvrr;
      TextView fefvvrr = ViewBindings.findChildViewById(rootView, id);
      if (fefvvrr == null) {
        break missingId;
      }

      // No lookup and no break here: frg is rootView cast, so this step cannot fail. id keeps
      // fefvvrr's value only until the next assignment.
      ConstraintLayout frg = (ConstraintLayout) rootView;

      id = R.id.frgrr;
      EditText frgrr = ViewBindings.findChildViewById(rootView, id);
      if (frgrr == null) {
        break missingId;
      }

      id = R.id.gameTwo;
      RelativeLayout gameTwo = ViewBindings.findChildViewById(rootView, id);
      if (gameTwo == null) {
        break missingId;
      }

      id = R.id.homeTwo;
      RelativeLayout homeTwo = ViewBindings.findChildViewById(rootView, id);
      if (homeTwo == null) {
        break missingId;
      }

      // The three CheckedTextView lookups run in the order 1Two, 2Two, 4Two. That order decides
      // which one is reported when more than one is absent.
      id = R.id.item_name1Two;
      CheckedTextView itemName1Two = ViewBindings.findChildViewById(rootView, id);
      if (itemName1Two == null) {
        break missingId;
      }

      id = R.id.item_name2Two;
      CheckedTextView itemName2Two = ViewBindings.findChildViewById(rootView, id);
      if (itemName2Two == null) {
        break missingId;
      }

      id = R.id.item_name4Two;
      CheckedTextView itemName4Two = ViewBindings.findChildViewById(rootView, id);
      if (itemName4Two == null) {
        break missingId;
      }

      id = R.id.meTwo;
      RelativeLayout meTwo = ViewBindings.findChildViewById(rootView, id);
      if (meTwo == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.queren;
      TextView queren = ViewBindings.findChildViewById(rootView, id);
      if (queren == null) {
        break missingId;
      }

      id = R.id.radioGroupTwo;
      RadioGroup radioGroupTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTwo == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. rootView is passed twice, once as the
      // root and once as frg.
      return new ActivityKefuBinding((ConstraintLayout) rootView, adFrameLayout, close, eereere,
          eereere2, erreff, fefvvrr, frg, frgrr, gameTwo, homeTwo, itemName1Two, itemName2Two,
          itemName4Two, meTwo, number, phone, queren, radioGroupTwo, tvWeek);
    }
    // Example: if close is present but eereere is absent, the block breaks at eereere, id holds
    // R.id.eereere, and the exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
