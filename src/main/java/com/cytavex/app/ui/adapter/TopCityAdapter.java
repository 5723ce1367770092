/*
 * Lists plain city name strings as tappable rows and hands the tapped name to the callback given
 * at construction. onCreateViewHolder inflates a row from the parent's context, onBindViewHolder
 * sets the name text and a click listener, and onItemClick invokes the callback.
 */
package com.cytavex.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.databinding.ItemTopCityBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TopCityAdapter extends RecyclerView.Adapter<TopCityAdapter.ViewHolder> {

   @NotNull
   public final List<String> cityNames;
   @NotNull
   public final Function1<String, Unit> onCityChecked;

   public TopCityAdapter(@NotNull List<String> cityNames, @NotNull Function1<? super String, Unit> onChecked) {
      super();
      this.cityNames = cityNames;
      // The cast only drops the wildcard; the same callback object is kept.
      this.onCityChecked = (Function1) onChecked;
   }

   @NotNull
   public final List<String> getCityNames() {
      return cityNames;
   }

   @NotNull
   public final Function1<String, Unit> getOnCityChecked() {
      return onCityChecked;
   }

   @Override
   public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
      String item = cityNames.get(position);
      holder.getBinding().tvCityName.setText(item);
      // The lambda captures the name string rather than the position, so a tap reports the name
      // shown at bind time even if the list changes later. The listener is replaced each time the
      // holder is rebound.
      holder.itemView.setOnClickListener(
         (view) -> onItemClick(TopCityAdapter.this, item, view)
      );
   }

   public static final void onItemClick(TopCityAdapter topCityAdapter, String item, View view) {
      topCityAdapter.onCityChecked.invoke(item);
   }

   @Override
   @NotNull
   public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      ItemTopCityBinding itemView = ItemTopCityBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ViewHolder(itemView);
   }

   @Override
   public int getItemCount() {
      // Reads the size live from the held list reference, so edits made by the caller show up
      // after a notify call.
      return this.cityNames.size();
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {

      @NotNull
      public final ItemTopCityBinding binding;

      public ViewHolder(@NotNull ItemTopCityBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @NotNull
      public final ItemTopCityBinding getBinding() {
         return this.binding;
      }
   }
}
