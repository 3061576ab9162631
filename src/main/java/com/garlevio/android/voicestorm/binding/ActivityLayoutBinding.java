/*
 * Holds typed references to seven views of the activity frame and passes the observed-field count
 * to ViewDataBinding. The constructor also takes the drop shadow, app bar, tabs and toolbar but
 * does not store them. The background colour lives in mBackgroundColor: a subclass implements
 * setBackgroundColor, and getBackgroundColor only reads the field back.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Base binding for activity_layout, the frame every HelperActivity sets as its content: the drawer,
 * the app bar, the content container, the progress view and the stub for the drawer's content. Its
 * one variable, the background colour, tints the app bar.
 */
public abstract class ActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MyCollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final ImageView communityLogo;
  @NonNull
  public final FrameLayout progressView;
  @NonNull
  public final DsTextView headerName;
  @NonNull
  public final FrameLayout contentContainer;
  @NonNull
  public final DrawerLayout drawerLayout;
  /**
   * ViewStubProxy wraps the stub, so the drawer's content exists only after the stub is inflated.
   * Until then the proxy has no inflated view or binding.
   */
  @NonNull
  public final ViewStubProxy drawerContentStub;

  /**
   * Null until a colour is set; getBackgroundColor returns null in that case, not a default
   * colour.
   */
  @Nullable
  protected Integer mBackgroundColor;

  /**
   * The order of these parameters must match the order the subclass passes its bound views in.
   * _localFieldCount tells ViewDataBinding how many observable fields to watch.
   */
  protected ActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , View actionBarDropShadow, AppBarLayout appbar, MyCollapsingToolbarLayout collapsingToolbar
      , ImageView communityLogo, FrameLayout progressView, DsTextView headerName, TabLayout tabs
      , Toolbar toolbar, FrameLayout contentContainer, DrawerLayout drawerLayout
      , ViewStubProxy drawerContentStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolbar = collapsingToolbar;
    this.communityLogo = communityLogo;
    this.progressView = progressView;
    this.headerName = headerName;
    this.contentContainer = contentContainer;
    this.drawerLayout = drawerLayout;
    this.drawerContentStub = drawerContentStub;
  }

  public abstract void setBackgroundColor(@Nullable Integer backgroundColor);

  @Nullable
  public Integer getBackgroundColor() {
    return mBackgroundColor;
  }
}
