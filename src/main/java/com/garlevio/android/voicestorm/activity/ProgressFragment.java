/*
 * Base fragment that builds a shared frame of a swipe-to-refresh layout holding a content area, a
 * message line and a loading indicator, and switches among them. onCreateView inflates the frame
 * and caches its views; subclasses then fill the content area through setContentLayout or
 * setContentView and call showMessage to move between loading, message and content states. Layout
 * options set through setGravity and setContentHeight are read only inside onCreateView, so they
 * must be set before the view is created. Until onCreateView runs, the view fields are null and
 * showMessage does nothing.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;

import java.lang.ref.WeakReference;

public abstract class ProgressFragment extends HelperFragment implements SwipeRefreshLayout.OnRefreshListener {

    View
            rootView;

    ProgressBar
            progressBar;

    ImageView
            skeletonImageView;

    TextView
            messageView;

    ViewGroup
            contentView,
            swipeChildContainer,
            container;

    protected SwipeRefreshLayout
            swipeRefreshLayout;


    /**
     * Held weakly so the fragment does not keep the listener alive; the listener is told each time
     * the loading view's visibility actually changes.
     */
    WeakReference<VisibilityListener> visibilityListener;

    /**
     * -1 means no gravity was set; any value of zero or more is copied onto the content and
     * container layout params in onCreateView.
     */
    int gravity = -1;


    /**
     * The default of 1 leaves the layout's height alone; a value below 1, such as the negative
     * match-parent or wrap-content constants, replaces the content view's height in onCreateView.
     */
    int contentHeight = 1;

    private View getLoadingView() {
        // The skeleton image takes the loading role once it has a drawable, otherwise the progress
        // bar does; only the chosen one is switched by setLoadingVisibility.
        return (skeletonImageView.getDrawable() != null) ? skeletonImageView : progressBar;
    }

    private void setContentVisibility(int visibility) {
        if (visibility == contentView.getVisibility()) {
            return;
        }
        contentView.setVisibility(visibility);
    }

    private void setLoadingVisibility(int visibility) {
        final View loading = getLoadingView();
        if (visibility == loading.getVisibility()) {
            return;
        }
        loading.setVisibility(visibility);
        // The listener hears only real changes, because an unchanged visibility returned early
        // above; a cleared weak reference is skipped.
        if (visibilityListener != null && visibilityListener.get() != null) {
            visibilityListener.get().onVisibilityChanged(visibility);
        }
    }

    /**
     * Readies the view for content that shows its own loading state (the Messages list has its
     * own progress and status views): content shown, loading view hidden.
     */
    protected void setupProgressView() {
        showMessage(null, false);
    }

    protected void addSwipeChildView(View v) {
        swipeChildContainer.addView(v);
    }

    @CheckResult(suggest = "#setContentView(View)")
    protected <T extends View> T findChildView(@IdRes int id) {
        // Unchecked cast to whatever type the caller assigns to, so a wrong type fails with
        // ClassCastException at the call site; rootView must exist, so call this only after
        // onCreateView.
        return (T) rootView.findViewById(id);
    }

    protected View getRootView() {
        return rootView;
    }

    protected void setContentLayout(@LayoutRes int layoutResID) {
        contentView.removeAllViews();
        // Inflating with contentView as parent but without attaching gives the new view layout
        // params of the right type; removeAllViews first means each call replaces the earlier
        // content.
        contentView.addView(LayoutInflater.from(getContext()).inflate(layoutResID, contentView, false));
    }

    protected void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setContentHeight(int h){
        this.contentHeight =h;
    }

    public void setSkeletonImage(@DrawableRes int resId) {
        skeletonImageView.setImageResource(resId);
        // A resource id of 0 or less counts as no image, and the progress bar is shown instead.
        final boolean hasImage = resId > 0;
        skeletonImageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        if (!hasImage) {
            return;
        }
        final Drawable resource = ContextCompat.getDrawable(getContext(), resId);
        if (resource == null) {
            return;
        }
        // Scales the image to the real screen width, e.g. a 1080-pixel-wide display and a
        // 540-pixel-wide drawable give a scale of 2.0 on both axes.
        final float scale = (float) Utilities.getRealDisplayMetrics(getContext()).widthPixels / (float) resource.getIntrinsicWidth();
        final Matrix m = new Matrix();
        m.setScale(scale, scale);
        skeletonImageView.setImageMatrix(m);
    }

    protected void showMessage(String message, boolean showContent) {
        // All five views are present only after onCreateView, so earlier calls change nothing.
        if (messageView != null && skeletonImageView != null && progressBar != null && contentView != null && swipeRefreshLayout != null) {
            boolean showMessage = true;
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
                // The flag turns false when a message text is present, and it then keeps the
                // content view hidden.
                showMessage = false;
            } else {
                messageView.setText(null);
                messageView.setVisibility(View.GONE);
            }
            // showContent true shows the loading view and hides content; false hides loading and
            // shows content only when there is no message, e.g. showMessage(null, false) hides the
            // message and loading view and shows content.
            setLoadingVisibility(showContent ? View.VISIBLE : View.GONE);
            setContentVisibility(!showContent && showMessage ? View.VISIBLE : View.GONE);
            if (!showContent) {
                // The refresh spinner is stopped only when showContent is false.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        progressBar = rootView.findViewById(R.id.fragment_progress_progress_bar);
        messageView = rootView.findViewById(R.id.fragment_progress_message);
        contentView = rootView.findViewById(R.id.fragment_progress_content_view);
        swipeChildContainer = rootView.findViewById(R.id.fragment_progress_swipe_layout_child);
        this.container = rootView.findViewById(R.id.fragment_progress_container);
        swipeRefreshLayout = rootView.findViewById(R.id.fragment_progress_swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(VoiceStormApp.getThemeColors());
        swipeRefreshLayout.setOnRefreshListener(this);
        // The casts require both views to have FrameLayout parents in the inflated layout.
        if(gravity >=0) {
            ((FrameLayout.LayoutParams)contentView.getLayoutParams()).gravity = gravity;
            ((FrameLayout.LayoutParams)(this.container.getLayoutParams())).gravity = gravity;
        }
        if(contentHeight <1){
            ((FrameLayout.LayoutParams)contentView.getLayoutParams()).height = contentHeight;
        }

        skeletonImageView = rootView.findViewById(R.id.fragment_progress_skeleton_image_view);
        return rootView;
    }

    /**
     * Does nothing here; a subclass can override it to react to the swipe gesture wired up in
     * onCreateView.
     */
    @Override
    public void onRefresh() {
    }
}
