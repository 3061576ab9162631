/*
 * Binds a bookmark's title and a theme-based colour for the host text. setBookmark and setTheme
 * each store their value, set a dirty bit and request a rebind. executeBindings then takes the
 * bits under a lock and refreshes only the views those bits cover, so setting both at once leads
 * to a single pass.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding for bookmark_item: a saved post's picture, title and link host (tinted by the theme). */
public class BookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final DsTextView hostText;
  @NonNull
  private final DsTextView titleText;

  /**
   * May be null; executeBindings then shows no title.
   */
  private DsApiUserBookmark mBookmark;
  private int mTheme;
  // 0x1 bookmark, 0x2 theme, 0x4 full rebind
  private long mDirtyFlags = -1L;

  public BookmarkItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are no view ids, so the four views are found by tag: slot 0 is the root container,
    // slots 1 to 3 are the image, title and host.
    this(bindingComponent, mapBindings(bindingComponent, root, 4, null, null));
  }

  private BookmarkItemBinding(DataBindingComponent bindingComponent, Object[] bindings) {
    super(bindingComponent, (View) bindings[0], 0);
    container = (LinearLayout) bindings[0];
    imageView = (ImageView) bindings[1];
    titleText = (DsTextView) bindings[2];
    hostText = (DsTextView) bindings[3];
    container.setTag(null);
    imageView.setTag(null);
    titleText.setTag(null);
    hostText.setTag(null);
    // Ties this binding to its root view, so it can be looked up from the view later.
    setRootTag(container);
    invalidateAll();
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the view gets no layout parameters from a parent;
    // the caller must add it.
    return DataBindingUtil.inflate(inflater, R.layout.bookmark_item, null, false);
  }

  public void setBookmark(@Nullable DsApiUserBookmark bookmark) {
    mBookmark = bookmark;
    dirty(0x1L);
  }

  public void setTheme(int theme) {
    mTheme = theme;
    dirty(0x2L);
  }

  private void dirty(long flag) {
    synchronized (this) {
      mDirtyFlags |= flag;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-rebind bit, and both masks in executeBindings include it. It also replaces
      // the initial all-ones value when the constructor calls this method.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The mask 0x5 means bookmark or full rebind. Example: setTheme alone leaves 0x2, and 0x2 &
    // 0x5 is 0, so the title is left as it is. A null bookmark or a bookmark with no post sets the
    // title text to null.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(titleText, mBookmark != null && mBookmark.post != null ? mBookmark.post.title : null);
    }
    // The mask 0x6 means theme or full rebind. Example: setTheme gives 0x2 & 0x6, which is not 0,
    // so the host colour is recomputed from mTheme. The image view is not bound here.
    if ((dirtyFlags & 0x6L) != 0) {
      hostText.setTextColor(ViewUtils.getAccentColors(mTheme));
    }
  }
}
