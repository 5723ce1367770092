/*
 * Shows XianBean entries as rows with the item's name and an icon chosen from its integer type.
 * The tapped item is passed to the callback given at construction. onBindViewHolder fills each row
 * through getWarningIcon and attaches a listener, and onItemClick invokes the callback with the
 * bound item.
 */
package com.cytavex.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.R;
import com.cytavex.app.data.XianBean;
import com.cytavex.app.databinding.ItemXianListBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class XianAdapter extends RecyclerView.Adapter<XianAdapter.ViewHolder> {

   @NotNull
   public final List<XianBean> xianList;
   @NotNull
   public final Function1<XianBean, Unit> onXianChecked;

   public XianAdapter(@NotNull List<XianBean> xianList, @NotNull Function1<? super XianBean, Unit> onChecked) {
      super();
      this.xianList = xianList;
      // The cast narrows the wildcard callback type without wrapping the callback.
      this.onXianChecked = (Function1) onChecked;
   }

   @NotNull
   public final List<XianBean> getXianList() {
      return xianList;
   }

   @NotNull
   public final Function1<XianBean, Unit> getOnXianChecked() {
      return onXianChecked;
   }

   @Override
   public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
      XianBean item = xianList.get(position);
      holder.getBinding().tvName.setText(item.getName());
      // For a type of 3 the row gets R.mipmap.xian_dawu, while a type of 0 or 7 takes the default
      // branch.
      holder.getBinding().ivIcon.setImageResource(getWarningIcon(item.getType()));
      // The item is captured rather than its position, so the callback receives the XianBean that
      // was bound to this row when it was last bound.
      holder.itemView.setOnClickListener(
         (view) -> onItemClick(XianAdapter.this, item, view)
      );
   }

   public static final void onItemClick(XianAdapter xianAdapter, XianBean item, View view) {
      xianAdapter.onXianChecked.invoke(item);
   }

   @Override
   @NotNull
   public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      ItemXianListBinding itemView = ItemXianListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ViewHolder(itemView);
   }

   @Override
   public int getItemCount() {
      return this.xianList.size();
   }

   // Maps a warning type to its icon; unknown types fall back to the hail icon.
   public final int getWarningIcon(int type) {
      // Only the values 1 through 5 have their own case, so any new type value needs a case here
      // or it shares the default icon.
      switch(type) {
         case 1:
            return R.mipmap.xian_baoyu;
         case 2:
            return R.mipmap.xian_baoxue;
         case 3:
            return R.mipmap.xian_dawu;
         case 4:
            return R.mipmap.xian_leidian;
         case 5:
            return R.mipmap.xian_taifeng;
         default:
            return R.mipmap.xian_bingbao;
      }
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {

      @NotNull
      public final ItemXianListBinding binding;

      public ViewHolder(@NotNull ItemXianListBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      @NotNull
      public final ItemXianListBinding getBinding() {
         return binding;
      }
   }
}
