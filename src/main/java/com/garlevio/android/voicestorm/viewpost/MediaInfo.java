package com.garlevio.android.voicestorm.viewpost;

import android.view.ViewGroup;

import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

/**
 * What a MediaView shows for a post: a video (native or web), a cover image, or a gallery, and
 * the size it gets. Filled by MediaLayoutHelper.setupPostMedia and the post views.
 */
public class MediaInfo {
  public DsApiImageInfo coverImage;
  public DsApiPostMedia postMedia;
  public List<DsApiImageInfo> galleryImages;
  /** Embed HTML of a web video. */
  public String webContent;
  /** Width available to the media, and the height it takes at that width. */
  public int mediaWidth;
  public int mediaHeight;
  /** Height limit of the showing view (0: none). */
  public int maxHeight;
  public int screenOrientation;
  public boolean isLiveStream;
  public boolean isLiveStreamEnded;
  /** A web video without embed HTML: its page is loaded directly. */
  public boolean loadUrlDirectly;
  public boolean isYouTube;

  public MediaInfo() {
  }

  public MediaInfo(DsApiImageInfo coverImage, DsApiPostMedia postMedia, List<DsApiImageInfo> galleryImages) {
    this.coverImage = coverImage;
    this.postMedia = postMedia;
    this.galleryImages = galleryImages;
  }

  public boolean hasVideo() {
    return postMedia != null;
  }

  /** A video that plays in a web view (not natively). */
  public boolean isWebVideo() {
    return hasVideo() && !MediaLayoutHelper.HlsSourceChecks.isPlayable(postMedia);
  }

  public boolean hasCoverImage() {
    return coverImage != null && coverImage.url != null && !coverImage.url.isEmpty();
  }

  public boolean hasGallery() {
    return galleryImages != null && !galleryImages.isEmpty();
  }

  public boolean hasMedia() {
    return hasVideo() || hasCoverImage() || hasGallery();
  }

  /** Media, or a live stream (which shows a filler image without media). */
  public boolean hasContent() {
    return hasMedia() || isLiveStream;
  }

  public boolean isLandscape() {
    if (hasVideo() && postMedia.width > 0 && postMedia.height > 0) {
      return postMedia.width > postMedia.height;
    }
    return hasCoverImage() && coverImage.width > coverImage.height;
  }

  /** The points banner lies over the media, on a translucent background. */
  public boolean hasTranslucentBanner() {
    return hasMedia();
  }

  public void reset() {
    coverImage = null;
    postMedia = null;
    galleryImages = null;
    webContent = null;
    mediaWidth = 0;
    mediaHeight = 0;
    maxHeight = 0;
    isLiveStream = false;
    isLiveStreamEnded = false;
    loadUrlDirectly = false;
    isYouTube = false;
  }

  /** Gives the layout the media's width and height, the height capped at maxHeight. */
  public void applyLayoutSize(ViewGroup.LayoutParams layoutParams) {
    layoutParams.width = mediaWidth;
    layoutParams.height = maxHeight > 0 ? Math.min(mediaHeight, maxHeight) : mediaHeight;
  }
}
