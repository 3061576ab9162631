/*
 * Abstract data-binding base for the add-channel row: it exposes the channel image and label,
 * holds the ShareViewFragment for subclasses to bind against and inflates the layout through the
 * data-binding runtime, which picks the concrete subclass.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for share_options, the "add channel" row under the selected channels; it opens the channel list. */
public abstract class ShareOptionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelImage;
  @NonNull
  public final DsTextView addChannelLabel;

  /**
   * Protected so the subclass that implements setShareFragment can store and read it; it may be
   * null.
   */
  @Nullable
  protected ShareViewFragment shareFragment;

  protected ShareOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView channelImage, DsTextView addChannelLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelImage = channelImage;
    this.addChannelLabel = addChannelLabel;
  }

  public abstract void setShareFragment(@Nullable ShareViewFragment shareFragment);

  @NonNull
  public static ShareOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal uses the default binding component and returns whichever binding class the
    // data-binding mapper registers for share_options.
    return ViewDataBinding.inflateInternal(inflater, R.layout.share_options, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
