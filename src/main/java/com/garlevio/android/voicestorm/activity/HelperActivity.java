/*
 * Base activity that installs a shared layout (drawer, collapsing app bar, toolbar, tabs, progress
 * view) through data binding, applies the chosen locale and theme colours, and keeps every created
 * instance in a static list. The constructor sets the locale override and creates an
 * ActivityLauncher. That launcher is then fed onCreate, onStart, onResume, onStop and onDestroy in
 * step with the activity. The static list is filled in onCreate and emptied in onDestroy, and
 * restartActivityStack walks it when the locale changes. Toolbar, menu and search-view tints all
 * come from the bound background colour, so setBackgroundColor also retints the toolbar.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.binding.ActivityLayoutBinding;
import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.LocaleHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class HelperActivity extends MUCHandlerActivity {
   @Nullable private Intent newIntent;
   /**
    * True only when the first entry of the list, the earliest created activity still alive, has
    * exactly the given class; subclasses do not match and an empty list gives false.
    */
   public static boolean isTopActivity(Class cls) {
      return activityStack.size() > 0 && activityStack.get(0).getClass() == cls;
   }

   /**
    * Optional hook installed with setInterceptor; returning true from either method consumes the
    * event so the activity's own handling is skipped.
    */
   public interface InputInterceptor {
      boolean onInterceptTouchEvent(HelperActivity activity, MotionEvent ev);

      boolean onInterceptKeyUp(HelperActivity activity, int keyCode, KeyEvent event);
   }

   /**
    * Static, so all instances share it; entries are added in onCreate order, so the last element
    * is the newest activity.
    */
   private static List<AppCompatActivity> activityStack = new ArrayList<>(); // Holds the running activities.

   protected ActivityLayoutBinding binding;
   protected MyCollapsingToolbarLayout collapsingToolbar;
   protected InputInterceptor interceptor;
   protected Toolbar toolbar;
   protected TabLayout tabLayout;
   private ActivityLauncher lifecycleHelper;
   protected int cachedScreenWidth;
   /**
    * True from onSaveInstanceState until the next onResume or onRestoreInstanceState.
    */
   private boolean stateSaved;

   /**
    * The locale override is applied here, before the activity is attached, because an override
    * configuration has to be in place before resources are first read; the launcher is created
    * here so onCreate can forward to it.
    */
   public HelperActivity() {
      applyDefaultLocale();
      lifecycleHelper = new ActivityLauncher(this);
   }

   @StyleRes public int getThemeResId() {
      return VoiceStormApp.getAppTheme();
   }

   /**
    * Zero means no title: setTitle below treats any non-positive id as null.
    */
   @StringRes protected int getTitleResId() {
      return 0;
   }

   public ActivityLauncher getLifecycleHelper() {
      return lifecycleHelper;
   }

   @Override protected void onStart() {
      super.onStart();
      lifecycleHelper.onStart();
   }

   @Override protected void onStop() {
      super.onStop();
      lifecycleHelper.onStop();
   }

   @Override protected void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      lifecycleHelper.onCreate();

      // The theme is set before setContentView so the shared layout inflates with it.
      setTheme(getThemeResId());
      setTitle(getTitleResId());

      binding = DataBindingUtil.setContentView(this, R.layout.activity_layout);

      // setSupportActionBar below throws if the window already supplies an action bar, so this log
      // marks that case.
      ActionBar ab = super.getSupportActionBar();
      if (ab != null) {
         Log.w(getClass().getSimpleName(), "setContentView: " + getClass().getSimpleName() + " already has an actionBar: " + ab);
      }
      collapsingToolbar = findViewById(R.id.activity_collapsing_toolbar);
      configureCollapsingToolbar();
      toolbar = findViewById(R.id.activity_toolbar);
      tabLayout = findViewById(R.id.activity_tabs);
      // Colours and the support action bar are set only when the layout holds the toolbar;
      // otherwise getSupportActionBar stays null and setToolbarVisibility cannot be used.
      if (toolbar != null) {
         applyThemeColors();
         setSupportActionBar(toolbar);
      }
      // The drawer starts locked shut; subclasses that need it have to unlock it.
      binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      // Added last, so only activities that finished this setup appear in the list; onDestroy
      // removes them.
      activityStack.add(this);
   }

   protected void applyDefaultLocale() {
      applyLocale(LocaleHelper.getLocale());
   }

   /**
    * Does nothing for a null locale; otherwise sets the locale on a copy of the application's
    * current configuration and applies that as this activity's override.
    */
   protected final void applyLocale(Locale locale) {
      if (locale != null) {
         Resources resources = VoiceStormApp.getInstance().getResources();
         Configuration config = new Configuration(resources.getConfiguration());
         config.setLocale(locale);
         applyOverrideConfiguration(config);
      }
   }

   @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Compares against the stored app locale rather than the previous configuration; on a
      // mismatch the stored locale is updated from the configured language and the signed-in
      // user's primary language (null with no user), then every listed activity restarts.
      if (!newConfig.locale.equals(LocaleHelper.getLocale())) {
         LocaleHelper.updateLocale(getBaseContext(), ConfigManager.getLanguage(),
               DsApiSession.getInstance().getCurrentUser() != null ? DsApiSession.getInstance().getCurrentUser().primaryLanguage : null);
         restartActivityStack();
      }
   }

   /** Only runs on the main thread: the last activity is restarted, the others are recreated. */
   public static void restartActivityStack() {
      if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      } else {
         // Walks from oldest to newest; for the newest, finish is called before startActivity with
         // the intent it was started with.
         List<AppCompatActivity> activityStack = getActivityStack();
         for (int i = 0; i < activityStack.size(); i++) {
            if (i == activityStack.size() - 1) {
               activityStack.get(i).finish();
               activityStack.get(i).startActivity(activityStack.get(i).getIntent());
            } else {
               activityStack.get(i).recreate();
            }
         }
      }
   }

   /**
    * Null input gets one shared static Bundle, so callers should not write into the result.
    */
   public static Bundle orEmptyBundle(Bundle b) {
      return b == null ? emptyBundle : b;
   }

   @Override protected void onResume() {
      super.onResume();
      // Cleared here and in onRestoreInstanceState and set in onSaveInstanceState, so isStateSaved
      // reports whether the activity sits between saving state and coming back to the foreground.
      this.stateSaved = false;
      if (getLifecycleHelper().onResume()) {
      }
   }

   @Override protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      this.stateSaved = true;
   }

   public boolean isStateSaved() {
      return stateSaved;
   }

   @Override protected void onRestoreInstanceState(Bundle savedState) {
      super.onRestoreInstanceState(savedState);
      this.stateSaved = false;
   }

   /**
    * getIntent is left unchanged; the latest delivered intent is kept separately for getNewIntent.
    */
   @Override protected void onNewIntent(Intent newIntent) {
      super.onNewIntent(newIntent);
      this.newIntent = newIntent;
   }

   public ActivityLayoutBinding getBinding() {
      return binding;
   }

   @Override protected void onDestroy() {
      super.onDestroy();

      lifecycleHelper.onDestroy();

      // Removal keeps findActivity, isTopActivity and restartActivityStack from seeing destroyed
      // activities.
      activityStack.remove(this);
   }

   @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
      // && binds tighter than ||, so the interceptor is asked first, and super.onKeyUp runs only
      // when there is no interceptor or it returns false.
      return interceptor != null && interceptor.onInterceptKeyUp(this, keyCode, event) || super.onKeyUp(keyCode, event);
   }

   @Override public boolean dispatchTouchEvent(MotionEvent event) {
      // Same rule as onKeyUp: a true result from the interceptor swallows the touch before any
      // view sees it.
      return interceptor != null && interceptor.onInterceptTouchEvent(this, event) || super.dispatchTouchEvent(event);
   }

   @Override public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home: // respond to the action bar's Up/Home button
            onBackPressed();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   public Callback createCallback(String subClass) {
      return new ActivityCallback(subClass);
   }

   /**
    * Any id above zero is resolved to a string; zero, the default from getTitleResId, clears the
    * title.
    */
   @Override public void setTitle(int titleId) {
      if (titleId > 0) {
         super.setTitle(getString(titleId));
      } else {
         super.setTitle(null);
      }
   }

   /**
    * Falls back to a fresh lookup whenever the field is still null.
    */
   public Toolbar getToolbar() {
      if (toolbar == null) {
         toolbar = findViewById(R.id.activity_toolbar);
      }
      return toolbar;
   }

   public TabLayout getTabLayout() {
      if (tabLayout == null) {
         tabLayout = findViewById(R.id.activity_tabs);
      }
      return tabLayout;
   }

   /**
    * The logo is reloaded on every call, whatever visibility is passed; the toolbar has to contain
    * the logo view.
    */
   public void setCommunityLogoVisibility(int i) {
      ImageView toolbarLogo = getToolbar().findViewById(R.id.activity_community_logo);
      AvatarLoader.loadCommunityLogo(toolbarLogo);
      toolbarLogo.setVisibility(i);
   }

   public void setProgressVisibility(int i) {
      binding.progressView.setVisibility(i);
   }

   /**
    * Runs on every app-bar offset change registered in styleSearchView: each ImageButton child of
    * the toolbar gets a SRC_ATOP filter in the current icon colour, so navigation and action
    * buttons keep that colour while the bar scrolls.
    */
   private void tintToolbarIcons(Toolbar toolbar, AppBarLayout appbar, int progress) {
      for (int i = 0; i < toolbar.getChildCount(); i++) {
         View view = toolbar.getChildAt(i);

         if (view instanceof ImageButton) {
            ImageButton toolbarButton = ((ImageButton) view);
            Drawable toolbarIcon = toolbarButton.getDrawable();

            toolbarIcon.setColorFilter(getToolbarIconColor(), PorterDuff.Mode.SRC_ATOP);
            toolbarButton.setImageDrawable(toolbarIcon);
         }
      }
   }

   /**
    * Black icons on a light bound background and white otherwise; for example the light theme
    * binds Color.WHITE in applyThemeColors, which yields black.
    */
   @ColorInt public Integer getToolbarIconColor() {
      return ContextCompat.getColor(this, Utilities.isLightColor(binding.getBackgroundColor()) ? R.color.black : R.color.white);
   }

   public void applyToolbarTint() {
      ViewUtils.tintToolbar(toolbar, getToolbarIconColor());
   }

   /**
    * Tints the toolbar and its menu items again. Fragments call it while their menu is being
    * built, so it must not rebuild the menu (that would loop).
    */
   public void refreshToolbar() {
      applyToolbarTint();
      getToolbar().post(this::tintToolbarMenu);
   }

   public void tintToolbarMenu() {
      tintMenu(getToolbarIconColor());
   }

   public void tintMenu(int tintColor) {
      ViewUtils.tintMenu(toolbar.getMenu(), tintColor);
   }

   /**
    * For setting alpha-colored and tinted edit-text views.
    */
   public void styleSearchView(SearchView searchView, MenuItem searchItem) {
      searchView.findViewById(R.id.search_plate);
      // A light background gets a tinted search icon and a background stroked 1 dp wide in the
      // primary colour; a dark one just gets the lighten colour fill.
      if (Utilities.isLightColor(getBinding().getBackgroundColor())) {
         Drawable searchIcon = DrawableCompat.wrap(searchItem.getIcon());
         DrawableCompat.setTint(searchIcon, getToolbarIconColor());
         // The cast on the next line needs bg_search_view to inflate as a GradientDrawable.
         searchView.setBackground(ContextCompat.getDrawable(getThemedContext(), R.drawable.bg_search_view));
         ((GradientDrawable) searchView.getBackground()).setStroke(Utilities.dpToPx(getThemedContext(), 1.0f), VoiceStormApp.getPrimaryColor());
      } else {
         searchView.setBackgroundResource(R.color.lighten);
      }
      SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
      if (searchText != null) {
         // Hint and text colours follow the light-theme flag, not the bound background colour.
         searchText.setHintTextColor(ContextCompat.getColor(getThemedContext(), PostRepository.isLightTheme() ? R.color.white_600 : R.color.white));
         searchText.setTextColor(ContextCompat.getColor(getThemedContext(), PostRepository.isLightTheme() ? R.color.white_1300 : R.color.white));
      }

      Toolbar toolbar = getToolbar();
      AppBarLayout appbar = findViewById(R.id.activity_appbar);
      // Each call adds another offset listener, and every scroll step then retints the toolbar
      // icons.
      appbar.addOnOffsetChangedListener(((appBarLayout, i) -> tintToolbarIcons(toolbar, appBarLayout, i)));

      // The close and magnifier icons are looked up without null checks, so the search view must
      // contain both.
      ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
      Drawable closeButtonIcon = DrawableCompat.wrap(closeButton.getDrawable());
      DrawableCompat.setTint(closeButtonIcon, ContextCompat.getColor(getThemedContext(), PostRepository.isLightTheme() ? R.color.white_1300 : R.color.white));

      ImageView magIcon = searchView.findViewById(R.id.search_mag_icon);
      Drawable magIconWrap = DrawableCompat.wrap(magIcon.getDrawable());
      DrawableCompat.setTint(magIconWrap, ContextCompat.getColor(getThemedContext(), !PostRepository.isLightTheme() ? R.color.white : R.color.white_1300));
   }

   /**
    * Does nothing below API 21; otherwise the status bar gets the colour passed through
    * Utilities.darkenColor with factor 0.25.
    */
   public void setStatusBarColor(@ColorInt Integer colour) {
      if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
         ActivityLauncher.setStatusBarColor(this, Utilities.darkenColor(colour, 0.25f));
      }
   }

   public void setBackgroundColor(@ColorInt Integer colour) {
      binding.setBackgroundColor(colour);
      applyToolbarTint();
   }

   /**
    * The session theme colour wins; without one the primary resource colour is used, and the
    * result is stored app-wide before being read back.
    */
   public void applyThemeColors() {
      Integer themePrimaryColor = SessionManager.getThemeColor();
      if (themePrimaryColor == null) {
         themePrimaryColor = ContextCompat.getColor(getThemedContext(), R.color.primary);
      }
      VoiceStormApp.setPrimaryColor(themePrimaryColor);
      Integer firstPrimaryColor = VoiceStormApp.getPrimaryColor();
      // Light theme gives a white background and white status bar; otherwise the primary colour is
      // used for both, and the status-bar value is darkened by setStatusBarColor in either case.
      setBackgroundColor(PostRepository.isLightTheme() ? Color.WHITE : firstPrimaryColor);
      setStatusBarColor(!PostRepository.isLightTheme() ? firstPrimaryColor : Color.WHITE);
   }

   /**
    * Relies on the support action bar set in onCreate; any value other than VISIBLE hides the bar
    * and hands that value, such as GONE, to the collapsing toolbar.
    */
   public void setToolbarVisibility(int vis) {
      if (vis == View.VISIBLE) {
         getSupportActionBar().show();
         collapsingToolbar.setVisibility(View.VISIBLE);
      } else {
         getSupportActionBar().hide();
         collapsingToolbar.setVisibility(vis);
      }
   }

   /**
    * A null view falls back to the focused view; with neither, nothing happens.
    */
   public void showKeyboard(View view) {
      if (view == null) {
         view = getCurrentFocus();
      }
      if (view == null) {
         return;
      }
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
   }

   /**
    * Same fallback as showKeyboard; only the view's window token is used.
    */
   public void hideKeyboard(View view) {
      if (view == null) {
         view = getCurrentFocus();
      }
      if (view == null) {
         return;
      }
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }

   public Context getThemedContext() {
      return this;
   }

   /**
    * true removes the navigation icon; in both cases the toolbar tint is reapplied so a newly set
    * icon picks up the current icon colour.
    */
   public void updateNavigationIcon(boolean useDefaultNavBarColors) {
      if (useDefaultNavBarColors) {
         getToolbar().setNavigationIcon(null);
      }
      // Anytime that the nav icon is updated, we need to tint it accordingly
      applyToolbarTint();
   }

   /**
    * A null drawable clears the icon through updateNavigationIcon(true); nothing happens when the
    * layout has no toolbar.
    */
   public void setNavigationIcon(@Nullable Drawable d, CharSequence description) {
      if (getToolbar() != null) {
         getToolbar().setNavigationIcon(d);
         getToolbar().setNavigationContentDescription(description);
         updateNavigationIcon(d == null);
      }
   }

   public void setNavigationIconAndTitle(@DrawableRes int resDrawable, int resTitle) {
      setNavigationIcon(AppCompatResources.getDrawable(this, resDrawable), getString(resTitle));
   }

   /** Lets the collapsing toolbar scroll and exit until collapsed. */
   protected void configureCollapsingToolbar() {
      // The cast requires the collapsing toolbar to be a direct child of an AppBarLayout; this
      // runs from onCreate right after the lookup.
      AppBarLayout.LayoutParams lparams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
      int mode = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
      lparams.setScrollFlags(mode);
      collapsingToolbar.setLayoutParams(lparams);
   }

   /**
    * Estimates a view's content width in pixels without waiting for layout. Example: on a 1080 px
    * screen, a MATCH_PARENT root without padding and a MATCH_PARENT child with 24 px padding on
    * each side give 1080 - 48 = 1032. A fixed 300 px view with 16 px padding on each side gives
    * 268. A hidden or null target returns the full screen width.
    */
   public int estimateViewWidth(View targetView, View rootView) {
      if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
         Log.d("HelperActivity", "estimateViewWidth: targetView is null or invisible: " + targetView);
         return getScreenWidth();
      } else if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
         Log.d("HelperActivity", "estimateViewWidth: rootView is null or invisible: " + rootView);
      }
      int width = 0;
      ViewGroup.LayoutParams lparams = targetView.getLayoutParams();
      if (lparams == null) {
         width = getScreenWidth();
      } else if (lparams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
         if (targetView == rootView) {
            width = getScreenWidth();
         } else if (targetView.getParent() instanceof View) {
            width = estimateViewWidth((ViewGroup) targetView.getParent(), rootView);
         } else {
            width = getScreenWidth();
         }
         // Covers all three branches above, so each MATCH_PARENT level removes its own horizontal
         // padding.
         width -= targetView.getPaddingLeft() + targetView.getPaddingRight();
      } else if (lparams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
         // WRAP_CONTENT has no width before measuring, so 0 is returned.
         width = 0;  // unknown
      } else {
         // A fixed width in pixels, less the horizontal padding.
         width = lparams.width - targetView.getPaddingLeft() - targetView.getPaddingRight();
      }
      return width;
   }

   /**
    * Zero marks the cache as empty, so the display metrics are read once and then reused.
    */
   public int getScreenWidth() {
      if (cachedScreenWidth == 0) {
         DisplayMetrics d = Utilities.getRealDisplayMetrics(this);
         cachedScreenWidth = d.widthPixels;
      }
      return cachedScreenWidth;
   }

   public void setInterceptor(InputInterceptor inputInterceptor) {
      interceptor = inputInterceptor;
   }

   public void setSoftInputStateHidden() {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
   }

   /**
    * Exact class match in creation order, returning the oldest match or null.
    */
   public static AppCompatActivity findActivity(Class activityClass) {
      for (AppCompatActivity activity : activityStack) {
         if (activity.getClass().equals(activityClass)) {
            return activity;
         }
      }
      return null;
   }

   /**
    * Returns the live static list itself, so changes made by callers alter the tracking.
    */
   public static List<AppCompatActivity> getActivityStack() {
      return activityStack;
   }

   @Nullable public Intent getNewIntent() {
      return newIntent;
   }

   private final static Bundle emptyBundle = new Bundle();
}
