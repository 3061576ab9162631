/*
 * Shows one post's media within the frame's max height, as a scaled cover image, a swipeable image
 * gallery, a native video player or a web-page video. bindMedia stores the MediaInfo, picks one
 * presentation in a fixed priority order and records it in displayType. The show methods then hide
 * the other child views, size the image view with computeFittedSize and load pictures through
 * Glide targets. Taps on a video cover start playback, while display hints, detaching and the
 * fullscreen callbacks pause or resume it, and each play or pause is reported to the registered
 * trackers. reset and setToDefaults return the child views and their listeners to the idle state.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.FullscreenHelper;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.StyleableAttrs;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewHelper;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.ArrayList;
import java.util.List;

/** Displays images, image galleries and videos. */
public class MediaView extends MaxHeightFrameLayout implements View.OnClickListener, View.OnLongClickListener, FullscreenHelper.FullScreenListener {

    /**
     * Web view client that lets ViewUtils.adjustLoadedPage work on each page once loading
     * finishes. It is public and static so it holds no reference to a MediaView.
     */
    public static class PageFinishedClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ViewUtils.adjustLoadedPage(view);
        }
    }

    /**
     * Cover, placeholder or single image. It is package-visible so the static PlaceholderTarget
     * can reach it through its MediaView reference.
     */
    ForegroundImageView imageView;
    /**
     * Created only when the video-enabled attribute is true, so it stays null otherwise and the
     * video methods that guard against null depend on that.
     */
    ExoPlayerView videoView;

    private CustomWebView webView;
    private ViewPager imagePager;
    private FrameLayout galleryContainer;
    private FullscreenHelper fullscreenHelper;
    /**
     * Set by bindMedia before any of the has/is helpers below read it. It is null until the first
     * bind, and most show methods dereference it without a check.
     */
    MediaInfo mediaInfo;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private FullscreenHelper.FullScreenListener fullscreenListener;
    /** Told of this view's media view events (MediaViewTracker). */
    private final List<MediaViewTracker> trackers = new ArrayList<>();
    // 0 none, 1 image, 3 native video, 5 web video, 8 image gallery; bit 2 marks native video, bit 4 web video.
    private int displayType;
    /**
     * Set only when onDisplayHint itself paused playback, so a video the user had already paused
     * is not restarted when the view becomes visible again.
     */
    private boolean pausedByDisplayHint;
    /**
     * Result of the last onEnterFullScreen. While it is true, onDisplayHint does not pause the
     * media for a hidden hint, so video that moved to fullscreen keeps playing.
     */
    private boolean fullscreenConsumed;
    /**
     * Read from the styled attributes in init and defaults to true. When it is false, streaming
     * sources fail isNativePlayable and fall back to the web-video path.
     */
    private boolean autoPlayEnabled;
    /**
     * True when android:clickable is the string "true" or a click listener was set. When it is
     * false and no listener exists, onClick passes clicks on to the parent view.
     */
    private boolean clickable;
    private ImageButton swipeLeftButton;
    private ImageButton swipeRightButton;
    private ScrollingPagerIndicator pagerIndicator;
    /**
     * The gallery's current page listener, kept so the next showImageGallery call can remove it
     * before adding a new one with the new page count.
     */
    private ViewPager.OnPageChangeListener arrowPageListener;

    private boolean hasImage() {
        return mediaInfo.hasCoverImage();
    }

    private boolean hasImageList() {
        return mediaInfo.hasGallery();
    }

    private boolean isNativePlayable() {
        // Native playback needs a video that passes the HLS playability check. A streaming source
        // also needs autoplay to be enabled; otherwise bindMedia moves on to showWebVideo.
        return mediaInfo.hasVideo() && MediaLayoutHelper.HlsSourceChecks.isPlayable(mediaInfo.postMedia) && (autoPlayEnabled || !MediaLayoutHelper.HlsSourceChecks.isStreaming(mediaInfo.postMedia));
    }

    private boolean isVideo() {
        return mediaInfo.hasVideo();
    }

    private void onDefaultCoverClick(View v) {
        playVideo();
    }

    private void onPlayImageClick(View v) {
        playVideo();
    }

    private void onSwipeLeft(View view) {
        imagePager.arrowScroll(View.FOCUS_LEFT);
    }

    private void onSwipeRight(View view) {
        imagePager.arrowScroll(View.FOCUS_RIGHT);
    }

    /**
     * Click handler for the web-video cover set by showWebVideo. The page content is only loaded
     * on this first tap.
     */
    private void onWebCoverClick(View v) {
        // If the web view has not been measured yet, give it the image view's sizes.
        if (webView.getLayoutParams().height < 1) {
            ViewUtils.matchSize(imageView, webView);
        }

        webView.loadContent(mediaInfo.webContent);
        imageView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
    }

    public MediaView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Display the web or native video in fullscreen.
     *
     * @return always true.
     */
    public static boolean openFullscreen(final Context context, final MediaView view, final View dummyView, String postId) {
        // The bit tests make the two branches exclusive: type 5 has bit 4 but not bit 2, type 3
        // has bit 2 but not bit 4. Images (1), galleries (8) and type 0 open nothing yet still
        // return true.
        if ((view.getDisplayType() & 4) != 0) {
            // Media wider than tall locks fullscreen to sensor landscape, for example 1920 by
            // 1080. Square or portrait media, for example 1080 by 1920, may follow any sensor
            // orientation.
            int orientation = view.getMediaInfo().postMedia.width > view.getMediaInfo().postMedia.height ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            FullscreenWebViewActivity.start(context, view.webView, dummyView, orientation);
            return true;
        } else if ((view.getDisplayType() & 2) != 0) {
            BundleBuilder bundleBuilder = BundleBuilder.create();
            bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
            bundleBuilder.putAll(FullscreenVideoActivity.createExtras(view.getMediaInfo().postMedia));
            Bundle extras = bundleBuilder.build();
            Intent intent = new Intent(context, FullscreenVideoActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);

            // One-shot receiver for the fullscreen activity's exit broadcast. It unregisters
            // itself on the first receipt, and it requires dummyView to be an ExoPlayerView
            // because it casts it.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    ((ExoPlayerView) dummyView).setFullscreenController(false);
                    view.onExitFullScreen(dummyView);
                    // Playback resumes inline only if the fullscreen activity reports that the
                    // video was still playing when it closed.
                    if (intent.getBooleanExtra("BUNDLE_IS_VIDEO_PLAYING", false)) {
                        view.resumeVideo();
                    }
                }
            }, new IntentFilter(FullscreenVideoActivity.ACTION_EXIT_FULLSCREEN));
            return true;
        } else {
            return true;
        }
    }

    /**
     * Scales the source to the target width unless the height limit is more than 5% tighter, in
     * which case it scales to the height limit. With a width ratio of 0.5 and a height ratio of
     * 0.375, 0.375 × 1.05 is below 0.5, so a 1000 by 800 source becomes round(375) by round(300).
     * With ratios 0.5 and 0.49, 0.5145 is not below 0.5, so the width ratio stays.
     */
    private static Size computeFittedSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        float widthRatio = Utilities.ratio(targetWidth, sourceWidth);
        float heightRatio = Utilities.ratio(targetHeight, sourceHeight);
        if (heightRatio * 1.05 < widthRatio) {
            widthRatio = heightRatio;
        }
        // Both sides use the same ratio, so the aspect ratio is kept apart from rounding.
        return new Size(Math.round(sourceWidth * widthRatio), Math.round(sourceHeight * widthRatio));
    }

    private void showImage(int availableWidth, @NonNull DsApiImageInfo imageInfo) {
        // An empty or null URL hides the whole MediaView instead of showing an empty frame.
        if (!TextUtils.isEmpty(imageInfo.url)) {
            setVisibility(VISIBLE);
            ViewUtils.hideViews(webView, videoView, galleryContainer);
            imageView.setForeground(null);
            Size imageSize = computeFittedSize(imageInfo.width, imageInfo.height, availableWidth, getMaxHeight());
            // A zero side, for example from a source with no width or height recorded, leaves the
            // image view's existing layout params in place.
            if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                imageView.setLayoutParams(new LayoutParams(imageSize.getWidth(), imageSize.getHeight(), Gravity.CENTER));
            }
            // The image view stays in its current visibility state until GlideImageTarget shows it
            // when the drawable arrives or the load fails.
            Glide.with(this)
                    .load(imageInfo.url)
                    .apply(new RequestOptions().override(imageSize.getWidth(), imageSize.getHeight()))
                    .into(new GlideImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Trackers are only added, never removed here. Registering the same tracker twice makes it
     * receive each event twice.
     */
    public void addTracker(MediaViewTracker tracker) {
        trackers.add(tracker);
    }

    /** Tells the trackers of the native video's playback starting or pausing. */
    private void notifyTrackers(DsApiEnums.MediaViewEventTypeEnum eventType) {
        for (MediaViewTracker tracker : trackers) {
            tracker.onMediaViewEvent(eventType);
        }
    }

    private void playVideo() {
        // A new start listener is added on each call. It removes the cover only once frames are
        // actually playing.
        videoView.addListener(new VideoPlayerView.PlaybackStartListener() {
            @Override
            public void onStarted() {
                imageView.setVisibility(GONE);
            }
        });
        // The video view's params start as WRAP_CONTENT (negative), so an unsized player takes the
        // cover image's size.
        if (videoView.getLayoutParams().height < 1) {
            ViewUtils.matchSize(imageView, videoView);
        }
        // The same fallback as in playNativeVideo: the signed-in user's primary language, else
        // ConfigManager's language.
        String language = DsApiSession.getInstance().getCurrentUser() != null
                ? DsApiSession.getInstance().getCurrentUser().primaryLanguage
                : ConfigManager.getLanguage();
        videoView.setPreferredLanguage(language);
        videoView.setSource(Uri.parse(mediaInfo.postMedia.url), mediaInfo.postMedia.mimeType, mediaInfo.postMedia.cookies);
        // INVISIBLE rather than GONE keeps the cover's space in the layout while the player
        // appears. The start listener above removes the cover once playback begins.
        imageView.setVisibility(INVISIBLE);
        videoView.setVisibility(VISIBLE);
        // videoView's click listener is this view (set in setToDefaults), so this call goes
        // through onClick, which starts playback and notifies trackers of Play.
        videoView.performClick();
    }

    public boolean bindMedia(MediaInfo info) {
        // The field is assigned first because isNativePlayable, isVideo, hasImageList and hasImage
        // all read mediaInfo rather than the parameter.
        mediaInfo = info;
        displayType = 0;
        if (info != null && info.hasContent()) {
            // Order decides the case: a video that is not natively playable goes to the web path
            // even if it also has a gallery or cover. A live stream gets the filler image only
            // when it has no video, gallery or cover.
            if (isNativePlayable()) {
                showNativeVideo();
            } else if (isVideo()) {
                showWebVideo();
            } else if (hasImageList()) {
                showImageGallery(info.galleryImages, null);
            } else if (hasImage()) {
                showImageInfo();
            } else if (info.isLiveStream) {
                setDefaultLiveStreamImage(info);
            }

            // The view is made visible and true is returned even when no branch matched, and for
            // the live-stream filler, where displayType stays 0.
            setVisibility(VISIBLE);

            return true;
        } else {
            displayType = 0;
            ViewUtils.hideViews(imageView, webView, videoView, galleryContainer);
            setVisibility(GONE);
            return false;
        }
    }

    /**
     * Used for plain cover images. A live stream without video still gets the live overlay on top
     * of its cover.
     */
    private void showImageInfo() {
        displayType = 1;
        showImage(mediaInfo.mediaWidth, mediaInfo.coverImage);
        if (mediaInfo.isLiveStream) {
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        }
    }

    private void showImageGallery(List<DsApiImageInfo> imageInfos, List<Uri> imageUris) {
        displayType = 8;

        setVisibility(VISIBLE);
        ViewUtils.hideViews(imageView, webView, videoView);
        final int pageCount;
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        // Image infos win over URIs. With both null the adapter gets no data and pageCount is 0.
        if (imageInfos != null) {
            adapter.setImageInfos(imageInfos);
            pageCount = imageInfos.size();
        } else if (imageUris != null) {
            adapter.setImageUris(imageUris);
            pageCount = imageUris.size();
        } else {
            pageCount = 0;
        }
        imagePager.setAdapter(adapter);

        // Both arrow buttons are made visible here. The listener below adjusts them once the pager
        // reports a scroll.
        pagerIndicator.attachToPager(imagePager);
        ViewUtils.show(galleryContainer, imagePager, swipeLeftButton, swipeRightButton, pagerIndicator);

        // Add a listener to handle when to hide and show the left and right scroll buttons.
        if (arrowPageListener != null) {
            imagePager.removeOnPageChangeListener(arrowPageListener);
        }
        // pageCount is final and captured by this listener, which is why the previous listener is
        // removed first. Otherwise an old gallery's count would still drive the buttons.
        arrowPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // i is the leftmost visible page. The first page hides the left button and the
                // last page hides the right one. With a single page, both buttons are hidden.
                swipeLeftButton.setVisibility(i > 0 ? VISIBLE : GONE);
                // With pageCount 3: on page 0 only the right button shows, on page 1 both show,
                // and on page 2 only the left one shows.
                swipeRightButton.setVisibility(i < (pageCount - 1) ? VISIBLE : GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        };
        imagePager.addOnPageChangeListener(arrowPageListener);

        swipeLeftButton.setOnClickListener(this::onSwipeLeft);
        swipeRightButton.setOnClickListener(this::onSwipeRight);
    }

    private void showNativeVideo() {
        // Without a player (video disabled), the method returns before setting displayType, so it
        // stays 0 from bindMedia.
        if (videoView == null) {
            return;
        }

        displayType = 3;
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // An ended live stream gets the play icon like ordinary video.
        if (mediaInfo.isLiveStream && !mediaInfo.isLiveStreamEnded) {
            // live stream overlay
            imageView.setForegroundResource(R.drawable.ic_live_stream_overlay);
        } else {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }

        videoView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // Set the layout sizes for the video view before the video starts playing.
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // mediaInfo receives the current max height before applyLayoutSize sizes the player's
        // layout params, so the player is sized before any frame plays.
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.applyLayoutSize(layoutParams);
        videoView.setVisibility(VISIBLE);

        ViewUtils.hideViews(imageView, webView, galleryContainer);
        // In both branches the player is hidden again and the image view shown, so the cover acts
        // as a placeholder until a tap calls playVideo.
        if (mediaInfo.hasCoverImage()) {
            // Set a placeholder image.
            Size imageSize = computeFittedSize(mediaInfo.coverImage.width, mediaInfo.coverImage.height, mediaInfo.mediaWidth, getMaxHeight());
            if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                imageView.setLayoutParams(new LayoutParams(imageSize.getWidth(), imageSize.getHeight(), Gravity.CENTER));
            }
            Glide.with(this)
                    .load(mediaInfo.coverImage.url)
                    .apply(new RequestOptions().override(imageSize.getWidth(), imageSize.getHeight()))
                    .into(new PlaceholderTarget(this));

            imageView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);

            // Streaming sources get no play handler, so a tap reaches onClick through the listener
            // from setToDefaults and is forwarded rather than starting playback.
            if (!MediaLayoutHelper.HlsSourceChecks.isStreaming(mediaInfo.postMedia)) {
                imageView.setOnClickListener(this::onPlayImageClick);
            }
        } else {
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            if (mediaInfo.isLiveStream) {
                // setDefaultLiveStreamImage replaces the foreground chosen above: the play icon if
                // the stream has ended, none otherwise.
                setDefaultLiveStreamImage(mediaInfo);
            } else {
                setDefaultCoverImageForVideo(imageView);
                imageView.setOnClickListener(this::onDefaultCoverClick);
            }
        }
    }

    private void showWebVideo() {
        // Without a web view (video disabled), nothing is shown and displayType stays 0.
        if (webView == null) {
            return;
        }

        displayType = 5;

        // Set the layout sizes for the web view before the video starts playing.
        mediaInfo.maxHeight = getMaxHeight();
        // As for native video, the web view is sized from mediaInfo using the current max height
        // before any content loads.
        mediaInfo.applyLayoutSize(webView.getLayoutParams());
        webView.setVisibility(VISIBLE);

        ViewUtils.hideViews(imageView, videoView, galleryContainer);
        // This client is replaced below when the URL is loaded directly, so adjustLoadedPage runs
        // only for content loaded later by onWebCoverClick.
        webView.setWebViewClient(new PageFinishedClient());
        webView.setWebChromeClient(fullscreenHelper);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The direct-load path skips the cover image entirely: the web view stays visible from
        // above and starts loading at once.
        if (mediaInfo.loadUrlDirectly) {
            // Load the page directly and remove its cookie banner with JavaScript once it has loaded.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    String javascript = "javascript:(function() {" +
                            "var cookieBanner = document.getElementById('artdeco-global-alert-container');" +
                            "if (typeof(cookieBanner) != 'undefined' && cookieBanner != null) {" +
                                "cookieBanner.parentNode.removeChild(cookieBanner);" +
                            "}" + "})()";
                    webView.loadUrl(javascript);
                }
            });
            webView.loadUrl(mediaInfo.postMedia.url);
            return;
        }

        // Otherwise a cover, either the fitted cover image or the default grey cover, is shown,
        // and the web view is hidden until onWebCoverClick loads the content.
        if (mediaInfo.hasCoverImage()) {
            Size imageSize = computeFittedSize(mediaInfo.coverImage.width, mediaInfo.coverImage.height, mediaInfo.mediaWidth, getMaxHeight());
            if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                imageView.setLayoutParams(new LayoutParams(imageSize.getWidth(), imageSize.getHeight(), Gravity.CENTER));
            }
            Glide.with(this)
                    .load(mediaInfo.coverImage.url)
                    .apply(new RequestOptions().override(imageSize.getWidth(), imageSize.getHeight()))
                    .into(new GlideImageTarget());
        } else {
            setDefaultCoverImageForVideo(imageView);
        }

        // The cover's icon depends on the media info's isYouTube flag.
        if (mediaInfo.isYouTube) {
            imageView.setForegroundResource(R.drawable.ic_youtube);
        } else {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
        imageView.setOnClickListener(this::onWebCoverClick);
        webView.setVisibility(GONE);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Indices 2 and 1 read below are positions in StyleableAttrs.MediaView, and both default
        // to true when the attribute is missing.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.MediaView, defStyleAttr, 0);

        if (attrs != null) {
            // The raw attribute string is read, so only a literal "true" (any case) sets
            // clickable. A missing attribute gives null, and Boolean.valueOf(null) yields false.
            String clickable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable");
            this.clickable = Boolean.valueOf(clickable);
        }
        boolean videoEnabled = styledAttributes.getBoolean(2, true);
        autoPlayEnabled = styledAttributes.getBoolean(1, true);
        styledAttributes.recycle();

        // The layout is attached to this view, so the findViewById calls below resolve its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_media, this, true);

        imageView = findViewById(R.id.view_media_image);

        if (videoEnabled) {
            // The helper may return null, in which case web video stays unavailable and
            // showWebVideo returns early.
            webView = WebViewHelper.createWebView(this);
            if (webView != null) {
                webView.setId(R.id.view_media_web_video);
                fullscreenHelper = new FullscreenHelper();
                WebViewClient webViewClient = new WebViewClient();
            }
        }

        if (videoEnabled) {
            // The player receives the same attributes and default style as this view. lp.gravity
            // is set on the same params object after setLayoutParams, so it still applies when the
            // view is added.
            videoView = new ExoPlayerView(context, attrs, defStyleAttr);
            videoView.setId(R.id.view_media_native_video);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(lp);
            lp.gravity = Gravity.CENTER;
            addView(videoView);
        }

        imagePager = findViewById(R.id.view_media_image_viewer);
        galleryContainer = findViewById(R.id.view_media_image_gallery_container);
        swipeLeftButton = findViewById(R.id.view_media_swipe_left);
        swipeRightButton = findViewById(R.id.view_media_swipe_right);
        pagerIndicator = findViewById(R.id.view_media_image_viewer_indicator);

        // Must run after all child views are looked up, because it sets their visibility and
        // listeners.
        setToDefaults();

        // Because a background resource is always set here, later setToDefaults calls find a
        // non-null background and never apply their black fallback.
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.ic_images);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Requires a player, since there is no null check, and reports Play unconditionally.
     */
    public void resumeVideo() {
        videoView.resume();
        notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Play);
    }

    public void pauseVideo() {
        // Pause is reported only when the player was actually playing, so trackers get no
        // duplicate pause events.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Pause);
        }
    }

    public void reset() {
        // The web view is only cleared when it has loaded a URL.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            WebViewHelper.clear(webView);
        }
        if (videoView != null) {
            videoView.release();
        }
        // displayType and mediaInfo are not changed here; the next bindMedia sets them.
        setToDefaults();
    }

    /**
     * Plays the given media directly, not the bound mediaInfo, and leaves the cover image as it
     * is. It requires a player.
     */
    public void playNativeVideo(DsApiPostMedia media) {

        // Use the session's primary language, else the configured default interface language.
        String language = DsApiSession.getInstance().getCurrentUser() != null
                ? DsApiSession.getInstance().getCurrentUser().primaryLanguage
                : ConfigManager.getLanguage();
        videoView.setPreferredLanguage(language);
        videoView.setSource(Uri.parse(media.url), media.mimeType, media.cookies);
        videoView.setVisibility(VISIBLE);
        videoView.play();
        notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Play);
    }

    public void setGalleryListener(ImagePagerAdapter.GalleryListener listener) {
        // showImageGallery builds a new adapter each time, so this must be called after the
        // gallery is shown and again after each later gallery bind.
        if (imagePager != null && imagePager.getAdapter() != null) {
            ((ImagePagerAdapter)imagePager.getAdapter()).setGalleryListener(listener);
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * The listener is added to the player's list, so repeated calls register repeated listeners.
     */
    public void setVideoCaptionsListener(VideoPlayerView.CaptionsListener listener) {
        if (videoView != null) {
            videoView.addListener(listener);
        }
    }

    /**
     * Static Glide target that holds its MediaView explicitly. It behaves like GlideImageTarget,
     * showing the image view with either the loaded drawable or an error image.
     */
    private static class PlaceholderTarget extends SimpleTarget<Drawable> {
        private final MediaView mediaView;

        PlaceholderTarget(MediaView mediaView) {
            this.mediaView = mediaView;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (mediaView.imageView != null) {
                mediaView.imageView.setImageResource(R.drawable.error_author_view);
                mediaView.imageView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (mediaView.imageView != null) {
                mediaView.imageView.setVisibility(VISIBLE);
                mediaView.imageView.setImageDrawable(resource);
                // Animated drawables, such as Glide's GIF drawable, do not animate until started.
                if (resource instanceof Animatable) {
                    Animatable animatable = (Animatable) resource;
                    animatable.start();
                }
            }
        }

    }

    @Override
    public boolean onEnterFullScreen(View dummyView) {
        if (fullscreenListener != null) {
            fullscreenConsumed = fullscreenListener.onEnterFullScreen(dummyView);
            return fullscreenConsumed;
        } else {
            fullscreenConsumed = false;
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_media_native_video) {
            videoView.play();
            notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Play);
        }
        // setOnClickListener sets clickable even for a null listener, and in that case a click is
        // neither handled nor passed to the parent.
        if (clickListener != null) {
            clickListener.onClick(view);
        } else if (!clickable && getParent() instanceof View) {
            ((View)getParent()).performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // videoView is non-null here, because showNativeVideo only sets type 3 after its null
        // check.
        if ((getDisplayType() & 2) != 0 && videoView.isPlaying()) {
            videoView.pause();
            notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Pause);
        }
    }

    @Override
    protected void onDisplayHint(final int visibility) {
        super.onDisplayHint(visibility);
        if (visibility == VISIBLE && pausedByDisplayHint) {
            if ((getDisplayType() & 4) != 0) {
                webView.onResume();
            } else if ((getDisplayType() & 2) != 0) {
                videoView.play();
                notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Play);
            }
            pausedByDisplayHint = false;
        } else if (visibility != VISIBLE && !fullscreenConsumed) {
            // Web video is paused whenever the media has video, since the web view's playback
            // state is not queried.
            if ((getDisplayType() & 4) != 0 && mediaInfo.hasVideo()) {
                webView.onPause();
                pausedByDisplayHint = true;
            } else if ((getDisplayType() & 2) != 0 && videoView.isPlaying()) {
                videoView.pause();
                notifyTrackers(DsApiEnums.MediaViewEventTypeEnum.Pause);
                pausedByDisplayHint = true;
            }
        }
    }

    @Override
    public void onExitFullScreen(View dummyView) {
        if (fullscreenListener != null) {
            fullscreenListener.onExitFullScreen(dummyView);
            fullscreenConsumed = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    /**
     * Requires a player, since there is no null check.
     */
    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    public int getDisplayType() {
        return displayType;
    }

    // Pass-through listener for captions change.
    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener listener) {
        if (videoView != null) videoView.setCaptionsChangeListener(listener);
    }

    // Use a default placeholder cover for videos without real cover image.
    public void setDefaultCoverImageForVideo(ForegroundImageView mediaView) {
        mediaView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        mediaView.setForegroundResource(R.drawable.ic_play_circle);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = mediaInfo.mediaWidth;
        // 4:3 aspect ratio.
        layoutParams.height = layoutParams.width * 3 / 4;
        mediaView.setLayoutParams(layoutParams);
        mediaView.setVisibility(VISIBLE);
    }

    // Use a default filler thumbnail for live streams without a cover image.
    public void setDefaultLiveStreamImage(MediaInfo mediaInfo) {
        imageView.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.live_stream_filler, null);
        imageView.setImageDrawable(drawable);
        Size imageSize = computeFittedSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), mediaInfo.mediaWidth, getMaxHeight());
        if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
            imageView.setLayoutParams(new LayoutParams(imageSize.getWidth(), imageSize.getHeight(), Gravity.CENTER));
        }

        if (mediaInfo.isLiveStream && mediaInfo.isLiveStreamEnded) {
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        } else {
            imageView.setForeground(null);
        }
    }

    public void setForegroundIcon() {
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
        }
    }

    public void setFullScreenListener(FullscreenHelper.FullScreenListener fullscreenListener) {
        // This view, not the given listener, is registered with the helper and player, so
        // fullscreen events pass through onEnterFullScreen and onExitFullScreen to update
        // fullscreenConsumed. A null listener still registers this view.
        this.fullscreenListener = fullscreenListener;
        if (fullscreenHelper != null) {
            fullscreenHelper.setListener(this);
        }
        if (videoView != null) {
            videoView.setFullscreenListener(this);
        }
    }

    public void setImageGallery(List<Uri> imageUris) {
        // Shows URIs as a gallery without changing mediaInfo, though displayType becomes 8.
        showImageGallery(null, imageUris);
    }

    public void setImageInfo(DsApiImageInfo imageInfo) {
        if (imageInfo != null) {
            // A single image goes through bindMedia, which normally takes the cover-image path.
            bindMedia(new MediaInfo(imageInfo, null, null));
        }
    }

    public void setImageUri(Uri uri) {
        // The local image fills the width with wrap-content height and is not fitted. displayType
        // and mediaInfo stay unchanged.
        if (uri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hideViews(webView, videoView, galleryContainer);
            imageView.setForeground(null);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Glide.with(this).load(uri).into(new GlideImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        // Unlike bindMedia(null), a null here is ignored and the current media stays shown.
        if (mediaInfo != null) {
            bindMedia(mediaInfo);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener is stored rather than passed to super, so this view stays the real click
        // target and onClick forwards to it.
        clickListener = listener;
        clickable = true;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The touch listener is installed on both the cover image and this view.
        imageView.setOnTouchListener(listener);
        super.setOnTouchListener(listener);
    }

    public void setToDefaults() {
        // Only set the background if none has been set yet.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setForeground(null);
            imageView.setVisibility(GONE);
            // Restoring this as the listener replaces any cover handlers set by the show methods.
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setFocusable(true);
        }
        if (webView != null) {
            webView.setVisibility(GONE);
            webView.setOnTouchListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }
        if (videoView != null) {
            videoView.setVisibility(GONE);
            videoView.setOnClickListener(this);
        }
        if (galleryContainer != null) {
            galleryContainer.setVisibility(GONE);
            imagePager.setOnTouchListener(null);
            galleryContainer.setOnClickListener(this);
        }
        // super is used because this class's setOnClickListener would store this as clickListener
        // and mark the view clickable, so onClick would call itself.
        super.setOnClickListener(this);
    }

    /**
     * Shows the URI's image at fixed submit-image dimensions with a play icon. The player is not
     * involved and displayType is unchanged.
     */
    public void setVideoUri(Uri uri) {
        if (uri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hideViews(webView, videoView, galleryContainer);
            imageView.setForegroundResource(R.drawable.ic_play_circle);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            lp.height = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            imageView.setLayoutParams(lp);
            Glide.with(this).load(uri).into(new GlideImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Inner Glide target that writes to the outer imageView. The image view becomes visible only
     * once the load ends, with either the drawable or the error image.
     */
    public class GlideImageTarget extends SimpleTarget<Drawable> {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (imageView != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(resource);
                if (resource instanceof Animatable) {
                    Animatable animatable = (Animatable) resource;
                    animatable.start();
                }
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.error_author_view);
                imageView.setVisibility(VISIBLE);
            }
        }
    }
}
