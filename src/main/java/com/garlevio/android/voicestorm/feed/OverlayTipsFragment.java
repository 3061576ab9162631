package com.garlevio.android.voicestorm.feed;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.OverlayTipsDisplayed;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;

import ui.widget.text.builder.TextViewBuilder;

/**
 * This is a Fragment in its own transparent Activity which draws tips over the toolbar of the
 * HomeActivity below it.
 */
public class OverlayTipsFragment extends Fragment {

  public static final String TAG = OverlayTipsFragment.class.getName();
  FrameLayout container;
  Rect displayFrame;
  DsButton gotItButton;
  Rect notificationRect;
  Rect searchRect;
  int highlightColor = Color.parseColor("#8C8C8C");
  int textColor = Color.WHITE;
  /**
   * Size in dp of the highlight icons placed over the toolbar views.
   */
  int                           iconSizeDp          = 45;

  /**
   * The fade-out transition has to be set right after finish() to replace the default exit
   * animation.
   */
  private void dismiss(final View v) {
    getActivity().finish();
    getActivity().overridePendingTransition(0, android.R.anim.fade_out);
  }

  private void focusGotItButton() {
    gotItButton.requestFocus();
  }

  /**
   * Places a fixed-size icon centred on the target view, converting its global position into
   * overlay coordinates. Example: bounds centre y 120, icon 90 px, frame top 24 gives topMargin
   * 120 - 45 - 24 = 51.
   */
  private Highlight createHighlight(final int drawableResId, @NonNull final View v) {
    final AppCompatImageButton iv = new AppCompatImageButton(v.getContext());
    iv.setImageResource(drawableResId);
    iv.setBackgroundResource(R.drawable.bg_overlay_icons);
    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    lp.width = lp.height = Utilities.dpToPx(getContext(), iconSizeDp);
    final Rect bounds = new Rect();
    // deduce the location of icon button from the target View's position
    v.getGlobalVisibleRect(bounds);
    // Only the top margin takes away the frame top; the left margin stays in global coordinates.
    lp.topMargin = bounds.centerY() - (lp.height / 2);
    // offset by the top of the visible display frame
    lp.topMargin -= displayFrame.top;
    lp.leftMargin = bounds.centerX() - (lp.width / 2);

    container.addView(iv, lp);
    // bounds stays global while params are overlay-relative, so mixing the two when positioning
    // carries the frame-top offset.
    return new Highlight(bounds, lp);
  }

  /**
   * Tips are added with wrap-content params that callers change afterwards to position them.
   */
  private TextView createTip(final @StringRes int messageId) {
    final TextViewBuilder lb = new TextViewBuilder(getContext());
    lb.setText(getString(messageId));
    lb.setTextSize(14);
    lb.setTextColor(textColor);
    lb.setPadding(Utilities.dpToPx(getContext(), 5));
    final TextView tip = lb.build();
    tip.setFocusable(true);
    tip.setBackgroundResource(R.drawable.bg_view_in_focus);
    container.addView(tip, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    return tip;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {

    this.container = new FrameLayout(getActivity());
    this.container.setBackgroundColor(Color.parseColor("#CC000000"));
    displayFrame = new Rect();
    notificationRect = new Rect();
    searchRect = new Rect();
    // First be sure to get Activity just below the overlay--the HomeActivity
    final Activity activity = HelperActivity.findActivity(HomeActivity.class);
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
    final LinearLayout buttonContainer = new LinearLayout(getContext());
    buttonContainer.setOrientation(LinearLayout.VERTICAL);
    FrameLayout.LayoutParams containerParams;
    this.container.addView(
        buttonContainer,
        containerParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    // The message and button block starts two thirds of the way down the visible frame.
    containerParams.topMargin = (int) (displayFrame.height() * 0.6666667f);

    final TextViewBuilder lb = new TextViewBuilder(getContext());
    lb.setText(getString(R.string.overlay_message));
    lb.setTextSize(30);
    lb.setTextColor(textColor);
    lb.setPadding(Utilities.dpToPx(getContext(), 5));
    final TextView message = lb.build();
    message.setGravity(Gravity.CENTER_HORIZONTAL);
    message.setBackgroundResource(R.drawable.bg_view_in_focus);
    message.setFocusable(true);
    buttonContainer.addView(message);
    gotItButton = new DsButton(getActivity());
    gotItButton.setBackgroundTintList(
        ViewUtils.createColorStateList(getContext(), VoiceStormApp.getPrimaryColor()));
    gotItButton.setId(R.id.overlay_tips_got_it_button);
    gotItButton.setFocusable(true);
    gotItButton.setText(R.string.overlay_tip_positive_button_text);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    buttonParams.topMargin = Utilities.dpToPx(getContext(), 20);
    buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
    buttonContainer.addView(gotItButton, buttonParams);
    gotItButton.setOnClickListener(this::dismiss);

    // Let's provide icon highlighting and text balloons for each of these:
    //
    // 1. Hamburger Icon (Navigation Drawer)
    // 2. Notification Icon (to get to Notifications page)
    final View menu = ViewUtils.findFirstChildOfType(
        activity.findViewById(R.id.activity_toolbar), AppCompatImageButton.class);
    // the notification icon is looked up by a string resource id
    final View notificationIcon = activity.findViewById(R.string.navigation_item_notifications);
    // Let's use the spinner as a whole for balloon pointing to spinner
    // 3. Spinner
    final View spinner = activity.findViewById(R.id.toolbar_spinner);
    // 4. Search Icon
    final View search = activity.findViewById(R.id.menu_feed_search);

    // If menu, notification icon, spinner or search can't be found, createHighlight gets a null
    // view and throws.
    final Highlight menuHighlight = createHighlight(R.drawable.ic_menu, menu);
    final Highlight notificationIconHighlight = createHighlight(R.drawable.nav_notification_overlay,
        notificationIcon);
    final Highlight spinnerHighlight = createHighlight(R.drawable.ic_arrow_drop_down, spinner);
    FrameLayout.LayoutParams lp = spinnerHighlight.params;
    // The spinner icon is right-aligned 3 dp inside the spinner's right edge instead of centred.
    lp.leftMargin = spinnerHighlight.bounds.right - lp.width - Utilities.dpToPx(getContext(), 3);
    final Highlight searchHighlight = createHighlight(R.drawable.ic_search, search);

    final TextView hamburgerMenuTip = createTip(
        R.string.overlay_tip_hamburger_notification_menu);
    // This aligns the hamburger tip balloon with the left of the hamburger icon
    lp = (FrameLayout.LayoutParams) hamburgerMenuTip.getLayoutParams();
    lp.leftMargin = menuHighlight.params.leftMargin;
    // this below positions the balloon just below the bell icon
    // this is the bottom of the notification bell icon
    lp.topMargin = notificationIconHighlight.bounds.bottom - displayFrame.top;
    // This sets the width from hamburger to just short of bell icon
    lp.width = notificationIconHighlight.bounds.left - menuHighlight.bounds.left;

    // The spinner balloon starts around 60% of the display width
    final TextView spinnerTip = createTip(R.string.overlay_tip_spinner_dropdown);
    final FrameLayout.LayoutParams spinnerTipParams =
        (FrameLayout.LayoutParams) spinnerTip.getLayoutParams();
    // Starts the tip at 60% of the display width, moved left by the width of its first five
    // characters; any string shorter than five characters throws.
    spinnerTipParams.leftMargin = (int) (displayFrame.width() * 0.60f) - (int) spinnerTip.getPaint()
        // This measures up the first 5 characters to shift left by. If you localize this, compensate
        // accordingly!
        .measureText(spinnerTip.getText().subSequence(0, 5).toString());
    spinnerTipParams.topMargin = spinnerHighlight.params.topMargin + spinnerHighlight.params.height + Utilities
        .dpToPx(getContext(), 160);
    // This limits the width so we don't stomp on the search icon balloon
    spinnerTipParams.width = searchHighlight.left() - spinnerTipParams.leftMargin;

    final TextView searchTip = createTip(R.string.overlay_tip_search);
    final FrameLayout.LayoutParams searchTipParams =
        (FrameLayout.LayoutParams) searchTip.getLayoutParams();
    // Right-aligns by the width of the first 15 characters; this throws if the localized string is
    // shorter.
    searchTipParams.leftMargin =
        // End the balloon at the right edge of the display.
        displayFrame.width()
            // Subtract the width of the first 15 characters because we are
            // aligning right-to-left.
            // If you localize this, double check the length!
            - (int) searchTip.getPaint()
            .measureText(searchTip.getText().subSequence(0, 15).toString());
    searchTipParams.topMargin = searchHighlight.bounds.bottom - displayFrame.top;
    // for the connectors, we will draw them all in a View which does not do layouts but
    // instead draws over the entire overlay.
    final Paint paint = new Paint();
    paint.setColor(highlightColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(6f);
    paint.setAntiAlias(true);
    paint.setDither(true);
    final Paint fillPaint = new Paint();
    fillPaint.setColor(highlightColor);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(10f);
    fillPaint.setAntiAlias(true);
    fillPaint.setDither(true);

    // The connectors are drawn on one full-size view on top, using the tips' laid-out positions,
    // so they only line up after layout.
    final View connectorView = new View(getContext()) {
      private void drawMenuConnector(Canvas canvas) {
        // draw vertical connector from top to bottom, representing the position of the Hamburger
        // menu. Start in the middle of the hamburger icon and continue down to the top of the
        // tip balloon.
        int x = menuHighlight.centerX();
        int y = hamburgerMenuTip.getTop();
        // draw down to just above top of tip balloon
        canvas.drawLine(x, menuHighlight.bottom(), x, y, paint);
        // This is the "bubble" which sits before the balloon.
        canvas.drawCircle(x, y + 10, 10, fillPaint);
      }

      private void drawNotificationConnector(final Canvas canvas) {

        canvas.drawLine(
            notificationIconHighlight.centerX(),
            notificationIconHighlight.bottom(),
            notificationIconHighlight.centerX(),
            hamburgerMenuTip.getTop() + hamburgerMenuTip.getHeight() / 2, paint);
        int x = hamburgerMenuTip.getLeft() + hamburgerMenuTip.getWidth();
        int y = hamburgerMenuTip.getTop() + hamburgerMenuTip.getHeight() / 2;
        canvas.drawLine(
            notificationIconHighlight.centerX(),
            y,
            x + 10,
            y, paint);

        // This is the "bubble" which sits before the balloon.
        canvas.drawCircle(x, y, 10, fillPaint);
      }

      private void drawSearchConnector(final Canvas canvas) {
        // draw search connector from just below the search icon down to the search tip balloon.

        final int x = searchHighlight.bounds.centerX();
        final int y = searchTipParams.topMargin;
        canvas.drawLine(
            searchHighlight.bounds.centerX(),
            searchHighlight.bottom(),
            x,
            y, paint);

        // This is the "bubble" which sits before the balloon.
        canvas.drawCircle(x, y + 10, 10, fillPaint);
      }

      // Picks one of four shapes, based on whether the spinner centre is left of the notification
      // icon's right edge and whether a straight drop would cross the search tip.
      private void drawSpinnerConnector(final Canvas canvas) {

        // draw a connector from the spinner down to the top of the spinner tip balloon.
        // Depending on whether the spinner sits left of the right edge of the notification icon
        // and whether the straight connector would cross the search tip balloon, the connector
        // is drawn straight down, stepped, or the search tip is moved up.

        int x = spinnerHighlight.centerX();
        final int y = spinnerHighlight.centerY();
        final int spinnerTipBalloonTop = spinnerTip.getTop();

        notificationIcon.getGlobalVisibleRect(notificationRect);
        boolean isSpinnerLeftOfNotificationRight =
            x - notificationIconHighlight.right() < 0;

        // This line stretches past the top of the spinner tip balloon
        // we need to determine if it intersects with the search icon tip balloon
        searchTip.getGlobalVisibleRect(searchRect);
        searchRect.offset(0, -displayFrame.top);
        // Rect.intersect changes searchRect when it returns true; searchRect is filled again every
        // draw.
        boolean searchTipPreemptingConnector = searchRect.intersect(x,
            y,
            x,
            spinnerTipBalloonTop);
        if (isSpinnerLeftOfNotificationRight && searchTipPreemptingConnector) {
          x = spinnerHighlight.right();
          canvas.drawLine(
              x,
              spinnerHighlight.bottom(),
              x,
              // Go all the way down to the top of the spinner tip balloon
              spinnerTipParams.topMargin, paint);
          // x is reused here to hold a y coordinate: the spinner tip's top.
          x = spinnerTip.getTop();
          // bubble connector, just as we do for search
          canvas.drawCircle(spinnerHighlight.right(), x + 10, 10, fillPaint);
          // Finally, move the search tip up to 80% of the button container's top margin to avoid
          // stomping on the spinner connector.
          searchTipParams.topMargin = (int) (containerParams.topMargin * 0.80f);
          searchTip.setLayoutParams(searchTipParams);
        } else if (isSpinnerLeftOfNotificationRight) {
          // draw a connector from the right edge of the spinner down to the spinner tip balloon.
          x = spinnerHighlight.right();
          // find mid-point between right edge of notification icon and the search icon. If right
          // edge of spinner is to the right of this point, go straight down from the mid-point.
          // If not, step right from the spinner to the mid-point first.

          final int endX =
              notificationIconHighlight.right() + ((searchHighlight.left()
                  - notificationIconHighlight.right()) / 2);
          int endY = spinnerTip.getTop();
          if (endX < spinnerHighlight.right()) {
            // draw a vertical connector from the bottom of the spinner down to the spinner tip balloon
            canvas.drawLine(endX, spinnerHighlight.bottom(), endX, endY, paint);
            // bubble
            canvas.drawCircle(endX, spinnerTip.getTop() + 10, 10, fillPaint);
          } else {
            // small horizontal connector
            canvas.drawLine(x, y, endX, y, paint);

            // vertical connector down to the top of the spinner tip balloon
            Rect connectionBounds = new Rect(endX, y, endX, spinnerTip.getTop());

            canvas.drawLine(connectionBounds.left,
                connectionBounds.top,
                connectionBounds.right,
                connectionBounds.bottom,
                paint);
            // bubble
            canvas.drawCircle(endX, spinnerTip.getTop() + 10, 10, fillPaint);

            // if the stepped connector overlaps the search tip, let's move the search tip up
            Rect searchRect = new Rect();
            searchTip.getGlobalVisibleRect(searchRect);
            searchRect.offset(0, -displayFrame.top);
            // intersect needs an area, and connectionBounds has zero width, so this test may never
            // pass.
            if (connectionBounds.intersect(searchRect)) {
              // move the search tip up to 80% of the button container's top margin to avoid
              // stomping on the spinner connector.
              searchTipParams.topMargin = (int) (containerParams.topMargin * 0.80f);
              searchTip.setLayoutParams(searchTipParams);
            }
          }
        } else if (searchTipPreemptingConnector) {
          // draw horizontal connector from left edge of the spinner to the horizontal center of
          // the spinner tip, then continue straight down to the top of the tip balloon.
          int startX = spinnerHighlight.left();
          int startY = spinnerHighlight.centerY();
          int splitX = spinnerTip.getLeft() + (spinnerTip.getWidth() / 2);
          canvas.drawLine(startX, startY, splitX, startY, paint);
          canvas.drawLine(splitX, startY, splitX, spinnerTip.getTop(), paint);
          // This is the "bubble" which sits before the balloon.
          canvas.drawCircle(splitX, spinnerTip.getTop() + 10, 10, fillPaint);
        } else {
          // simple case, just a vertical line
          canvas.drawLine(
              spinnerHighlight.centerX(),
              spinnerHighlight.bottom(),
              x,
              spinnerTipBalloonTop,
              paint);
          // bubble
          canvas.drawCircle(x, spinnerTip.getTop() + 10, 10, fillPaint);
        }
      }

      @Override
      protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        drawMenuConnector(canvas);
        drawNotificationConnector(canvas);
        drawSpinnerConnector(canvas);
        drawSearchConnector(canvas);
      }
    };
    this.container.addView(connectorView);
    Analytics.INSTANCE.track(new OverlayTipsDisplayed());
    return this.container;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The one-second delay gives the focus request time to happen after the overlay is on screen.
    gotItButton.postDelayed(this::focusGotItButton, 1000);
  }

  /**
   * Only bounds is in global coordinates; every accessor reads the overlay-relative layout params.
   */
  class Highlight {
    Rect bounds;
    FrameLayout.LayoutParams params;

    Highlight(final Rect bounds, final FrameLayout.LayoutParams params) {
      this.bounds = bounds;
      this.params = params;
    }

    int centerX() {
      return left() + (params.width / 2);
    }

    int centerY() {
      return top() + (params.height / 2);
    }

    int bottom() {
      return params.topMargin + params.height;
    }

    int left() {
      return params.leftMargin;
    }

    int right() {
      return params.leftMargin + params.width;
    }

    int top() {
      return params.topMargin;
    }
  }
}
