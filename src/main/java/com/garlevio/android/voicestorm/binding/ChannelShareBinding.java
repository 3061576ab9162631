/*
 * Attaches click handling to a layout with a LinearLayout container and a channel image, passing
 * clicks to a ShareViewFragment; the other view fields are held in ShareOptionsBinding. The
 * constructor maps the views and builds two ClickCallback listeners with source ids 1 and 2. It
 * then calls invalidateAll, which sets dirty bit 2, and the next executeBindings attaches both
 * listeners. A click comes back through _internalCallbackOnClick, which reads shareFragment at
 * click time, so setting a fragment later needs no new listeners.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.generated.callback.ClickCallback;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class ChannelShareBinding extends ShareOptionsBinding implements ClickCallback.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final LinearLayout container;

  @Nullable
  private final View.OnClickListener containerClickListener;

  @Nullable
  private final View.OnClickListener imageClickListener;

  /**
   * Bit 1 marks a new shareFragment and bit 2 a full rebind. Only bit 2 has any effect in
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  public ChannelShareBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
    // Source ids match the ClickCallback numbers from the constructor: 1 for the container, 2 for
    // the image. Both lead to onClickChannelList, and a click before any fragment is set does
    // nothing.
    switch(sourceId) {
      case 1:
        if(this.shareFragment != null) {
          this.shareFragment.onClickChannelList();
        }
        break;
      case 2:
        if(this.shareFragment != null) {
          this.shareFragment.onClickChannelList();
        }
        break;
    }

  }

  @Override
  protected void executeBindings() {
    long dirty;
    // The flags are read and cleared under one lock. A setter running meanwhile then adds its bit
    // for the next pass and is not lost.
    synchronized (this) {
      dirty = dirtyFlags;
      dirtyFlags = 0;
    }

    if ((dirty & 0x2L) != 0) {
      // OnClick listeners (not bindables)
      this.channelImage.setOnClickListener(imageClickListener);
      this.container.setOnClickListener(containerClickListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  @Override
  public void setShareFragment(@Nullable ShareViewFragment shareFragment) {
    this.shareFragment = shareFragment;
    synchronized (this) {
      dirtyFlags |= 1L;
    }

    // Notifies observers with id 29, the same id setVariable routes here, then schedules a rebind.
    this.notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean handled = true;
    if (29 == variableId) {
      this.setShareFragment((ShareViewFragment) variable);
    } else {
      handled = false;
    }

    return handled;
  }

  private ChannelShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2],
        (DsTextView) bindings[1]);
    this.channelImage.setTag((Object)null);
    this.container = (LinearLayout)bindings[0];
    this.container.setTag((Object)null);
    this.setRootTag(root);
    // listeners
    this.containerClickListener = new ClickCallback(this, 1);
    this.imageClickListener = new ClickCallback(this, 2);
    this.invalidateAll();
  }

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.channel_image, 2);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
