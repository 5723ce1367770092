/*
 * Shows a list of CityBean entries in a RecyclerView, one row per element, each labeled from its
 * getSheng and getCityName values. Tapping a row hands that row's CityBean to the callback given
 * at construction. onCreateViewHolder inflates the row with the stored context, onBindViewHolder
 * fills the text and attaches a listener, and handleCityClick forwards the tap.
 */
package com.cytavex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.data.CityBean;
import com.cytavex.app.databinding.ItemSearchingBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   @NotNull
   public final Function1<CityBean, Unit> onCityChecked;
   @NotNull
   public final List<CityBean> cities;
   @NotNull
   public final Context context;

   public SearchAdapter(
      @NotNull Context context,
      @NotNull List<CityBean> data,
      @NotNull Function1<? super CityBean, Unit> onCityChecked
   ) {
      super();
      this.context = context;
      this.cities = data;
      // The cast only narrows the wildcard type; the same callback object is kept.
      this.onCityChecked = (Function1) onCityChecked;
   }

   @Override
   @NotNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      ItemSearchingBinding itemView = ItemSearchingBinding.inflate(LayoutInflater.from(this.context), parent, false);
      return new SearchAdapter.ViewHolder(itemView);
   }

   @Override
   public int getItemCount() {
      return this.cities.size();
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder myViewHolder, final int i) {
      // The cast holds because onCreateViewHolder returns only SearchAdapter.ViewHolder instances.
      SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) myViewHolder;
      final CityBean data = this.cities.get(i);
      // For a getSheng of "A" and a getCityName of "B" the row reads "A - B".
      final String title = data.getSheng() + " - " + data.getCityName();
      holder.getBinding().tvCityName.setText(title);
      holder.itemView.setOnClickListener(
         (new View.OnClickListener() {
            public final void onClick(View it) {
               // The listener keeps the index from bind time, and handleCityClick reads the list
               // again when tapped. Changes to cities must be followed by a notify call, or a tap
               // may report another city or run past the end.
               SearchAdapter.handleCityClick(SearchAdapter.this, i, it);
            }
         })
      );
   }

   public static final void handleCityClick(SearchAdapter adapter, int position, View view) {
      adapter.onCityChecked.invoke(adapter.cities.get(position));
   }

   public final class ViewHolder extends RecyclerView.ViewHolder {

      @NotNull
      public final ItemSearchingBinding binding;

      public ViewHolder(@NotNull ItemSearchingBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @NotNull
      public final ItemSearchingBinding getBinding() {
         return this.binding;
      }
   }
}
