/*
 * Gives typed references to the fifteen required children of the fragment_home layout under its
 * LinearLayout root: a LottieAnimationView, three ImageViews, a RecyclerView and ten TextViews.
 * The inflate overloads load the layout and pass its root to bind. bind checks the ids one after
 * another and throws on the first one absent, so a binding is built only when every listed view is
 * present. Callers reach the root through getRoot and each child through its public final field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cytavex.app.R;

/**
 * Binding for fragment_home, the weather tab: the city, today's weather, tomorrow, the forecast
 * list and the weather animation.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The same view getRoot returns. bind sets it by casting the inflated root, so the layout must
   * have a LinearLayout at its top.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A view type from the Lottie library, so the layout must declare animation_view as a
   * LottieAnimationView; another view type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * animation_view2 is looked up as a plain ImageView, separate from the Lottie view above.
   */
  @NonNull
  public final ImageView animationView2;

  @NonNull
  public final TextView dizhi;

  @NonNull
  public final ImageView ivToday;

  @NonNull
  public final ImageView ivTomorrow;

  /**
   * bind only finds this list; nothing in this class gives it an adapter or a layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTodayTemp;

  @NonNull
  public final TextView tvTomorrow;

  @NonNull
  public final TextView tvTomorrowTemp;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWind;

  /**
   * The constructor only stores references and checks nothing, so the non-null guarantee comes
   * from bind.
   */
  public FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView animationView2,
      @NonNull TextView dizhi, @NonNull ImageView ivToday, @NonNull ImageView ivTomorrow,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCity, @NonNull TextView tvHumidity,
      @NonNull TextView tvTemperature, @NonNull TextView tvToday, @NonNull TextView tvTodayTemp,
      @NonNull TextView tvTomorrow, @NonNull TextView tvTomorrowTemp, @NonNull TextView tvWeather,
      @NonNull TextView tvWind) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.dizhi = dizhi;
    this.ivToday = ivToday;
    this.ivTomorrow = ivTomorrow;
    this.recyclerView = recyclerView;
    this.tvCity = tvCity;
    this.tvHumidity = tvHumidity;
    this.tvTemperature = tvTemperature;
    this.tvToday = tvToday;
    this.tvTodayTemp = tvTodayTemp;
    this.tvTomorrow = tvTomorrow;
    this.tvTomorrowTemp = tvTomorrowTemp;
    this.tvWeather = tvWeather;
    this.tvWind = tvWind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's LinearLayout and lets parent supply layout
    // parameters. Attaching through the inflater would return parent, and the cast in bind would
    // then be applied to the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before looking it up, so a break leaves id at the view that was
    // missing. With tv_weather absent, the message names tv_weather and tv_wind is not checked.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.animation_view2;
      ImageView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.dizhi;
      TextView dizhi = ViewBindings.findChildViewById(rootView, id);
      if (dizhi == null) {
        break missingId;
      }

      id = R.id.iv_today;
      ImageView ivToday = ViewBindings.findChildViewById(rootView, id);
      if (ivToday == null) {
        break missingId;
      }

      id = R.id.iv_tomorrow;
      ImageView ivTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTomorrow == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_humidity;
      TextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidity == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_today_temp;
      TextView tvTodayTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayTemp == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow;
      TextView tvTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_temp;
      TextView tvTomorrowTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowTemp == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_wind;
      TextView tvWind = ViewBindings.findChildViewById(rootView, id);
      if (tvWind == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, animationView, animationView2, dizhi,
          ivToday, ivTomorrow, recyclerView, tvCity, tvHumidity, tvTemperature, tvToday,
          tvTodayTemp, tvTomorrow, tvTomorrowTemp, tvWeather, tvWind);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
