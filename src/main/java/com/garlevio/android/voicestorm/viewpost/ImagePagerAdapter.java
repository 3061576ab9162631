/*
 * Keeps one list of load targets, either server image URLs or local URIs, and creates a fresh
 * ImageView per page that Glide loads from that entry. The page view itself is the key object
 * returned to the ViewPager, so isViewFromObject compares the two directly and destroyItem removes
 * it.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.ArrayList;
import java.util.List;

/** Pages of a post's image gallery; tapping a page asks the listener to open the gallery. */
public class ImagePagerAdapter extends PagerAdapter {

  public interface GalleryListener {
    void onOpenImageGallery();
  }

  private final Context context;
  /**
   * Typed as Object because it holds either URL strings or Uri values, whichever setter ran last;
   * Glide loads both.
   */
  private final List<Object> images = new ArrayList<>();
  private GalleryListener galleryListener;

  public ImagePagerAdapter(Context context) {
    this.context = context;
  }

  public void setImageInfos(List<DsApiImageInfo> imageInfos) {
    images.clear();
    for (DsApiImageInfo info : imageInfos) {
      images.add(info.url);
    }
    notifyDataSetChanged();
  }

  public void setImageUris(List<Uri> uris) {
    images.clear();
    images.addAll(uris);
    notifyDataSetChanged();
  }

  public void setGalleryListener(GalleryListener listener) {
    galleryListener = listener;
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a new
    // image list shows instead of stale pages.
    return POSITION_NONE;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The listener is read at tap time, so one set after pages exist still applies; with none set,
    // taps do nothing.
    imageView.setOnClickListener(v -> {
      if (galleryListener != null) {
        galleryListener.onOpenImageGallery();
      }
    });
    container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    Glide.with(imageView).load(images.get(position)).into(imageView);
    return imageView;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }
}
