/*
 * Abstract data binding for the creator layout. It holds the date, avatar and name views plus the
 * two variables, date and user overview, that a concrete subclass binds into them; inflate builds
 * that subclass from the layout.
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
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;

/**
 * Base binding for creator_view, a merge layout inflated into CreatorView: the creator's avatar,
 * name and the date posted.
 */
public abstract class CreatorViewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView dateText;
  @NonNull
  public final ImageView avatarImage;
  @NonNull
  public final DsTextView nameText;

  /**
   * Read by the concrete subclass; both variables may be null.
   */
  @Nullable
  protected Date mDate;
  @Nullable
  protected DsApiUserOverview mUserOverview;

  protected CreatorViewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsTextView dateText, ImageView avatarImage, DsTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  public abstract void setDate(@Nullable Date date);

  public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

  @NonNull
  public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Uses the default binding component set on DataBindingUtil. The returned object is whichever
    // concrete class is registered for this layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.creator_view, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
