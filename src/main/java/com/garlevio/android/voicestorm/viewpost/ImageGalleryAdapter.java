/*
 * Holds its own copy of the image list, which setItems replaces wholesale. Each row is a bare
 * ImageView built without a layout file. Binding sizes the row from the image's dimensions and
 * lets Glide load the URL.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of a post's gallery images, each as wide as the list and as tall as its image's ratio asks. */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageHolder> {
  private final Context context;
  private final List<DsApiImageInfo> items = new ArrayList<>();

  public ImageGalleryAdapter(Context context) {
    this.context = context;
  }

  /**
   * Clears before adding, so each call replaces the list; notifyDataSetChanged redraws every row
   * because no diff is computed.
   */
  public void setItems(List<DsApiImageInfo> images) {
    items.clear();
    items.addAll(images);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ImageView view = new ImageView(context);
    view.setAdjustViewBounds(true);
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new ImageHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
    DsApiImageInfo image = items.get(position);
    ImageView view = (ImageView) holder.itemView;
    int width = view.getContext().getResources().getDisplayMetrics().widthPixels;
    // Keeps the row's place at the image's ratio while it loads.
    view.setMinimumHeight(image.width > 0 ? width * image.height / image.width : 0);
    view.setContentDescription(image.url);
    Glide.with(view).load(image.url).into(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class ImageHolder extends RecyclerView.ViewHolder {
    ImageHolder(ImageView view) {
      super(view);
    }
  }
}
