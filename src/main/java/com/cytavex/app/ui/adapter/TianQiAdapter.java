/*
 * Renders one row per TianQiData.Data.Forecast, showing its city, week and type text, a low/high
 * temperature string and an icon chosen from the type. The forecast list and the city name are
 * fixed at construction. The city field is exposed through getCity, but each row takes its city
 * text from its own forecast.
 */
package com.cytavex.app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.data.TianQiData;
import com.cytavex.app.databinding.ItemHomeTianqiBinding;

import java.util.List;

import app.ui.AppUtilsKt;

import org.jetbrains.annotations.NotNull;

public final class TianQiAdapter extends RecyclerView.Adapter<TianQiAdapter.ViewHolder> {

   @NotNull
   public final String city;
   @NotNull
   public final List<TianQiData.Data.Forecast> forecasts;

   public TianQiAdapter(@NotNull String city, @NotNull List<TianQiData.Data.Forecast> forecasts) {
      super();
      this.city = city;
      this.forecasts = forecasts;
   }

   @NotNull
   public final String getCity() {
      return this.city;
   }

   @NotNull
   public final List<TianQiData.Data.Forecast> getForecasts() {
      return this.forecasts;
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void onBindViewHolder(@NotNull TianQiAdapter.ViewHolder holder, int position) {
      TianQiData.Data.Forecast data = this.forecasts.get(position);
      holder.getBinding().tvCity.setText(data.getCity());
      holder.getBinding().tvWeek.setText(data.getWeek());
      holder.getBinding().tvType.setText(data.getType());
      // Low and high each go through AppUtilsKt.removeChars with their own label string and are
      // then joined with a slash; the SuppressLint covers this concatenated text.
      holder.getBinding().tvTemperature.setText(AppUtilsKt.removeChars(data.getLow(), "低温") + "/" + AppUtilsKt.removeChars(data.getHigh(), "高温"));
      // The icon comes from the same type string shown in tvType, so the text and the image stay
      // in step.
      holder.getBinding().ivWeather.setImageResource(AppUtilsKt.weatherIconRes(data.getType()));
   }

   @Override
   @NotNull
   public TianQiAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      // Inflation uses the parent's context, so the adapter stores no context of its own.
      ItemHomeTianqiBinding itemView = ItemHomeTianqiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new TianQiAdapter.ViewHolder(itemView);
   }

   @Override
   public int getItemCount() {
      return this.forecasts.size();
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {

      @NotNull
      public final ItemHomeTianqiBinding binding;

      public ViewHolder(@NotNull ItemHomeTianqiBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @NotNull
      public final ItemHomeTianqiBinding getBinding() {
         return this.binding;
      }
   }
}
