/*
 * Binds the audience, target and tag fields by id lookup under a given root, and on each pass
 * shows the target field only to managers. Setting the session or the view model marks the whole
 * binding dirty and requests a rebind; the pass itself reads only the session.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.dsapi.v1.DsApiSession;

/**
 * Binding of layout include_submit_fields (the manager composer's audience, target and tag
 * fields): targets show to managers only.
 */
public class SubmitFieldsBinding extends ViewDataBinding {
  @NonNull public final TextView audienceField;
  @NonNull public final TextView targetField;
  @NonNull public final TextView tagField;
  @Nullable private DsApiSession mSession;
  @Nullable private MediaItem mViewModel;
  /**
   * All bits are set at start; invalidateAll in the constructor replaces this with 0x1, and
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1L;

  public SubmitFieldsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    audienceField = root.findViewById(R.id.audience_field);
    targetField = root.findViewById(R.id.target_field);
    tagField = root.findViewById(R.id.tag_field);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Any new session, null included, forces a full rebind so the target field's visibility follows
   * it.
   */
  public void setSession(@Nullable DsApiSession session) {
    mSession = session;
    invalidateAll();
  }

  public void setViewModel(@Nullable MediaItem viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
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
    synchronized (this) {
      dirtyFlags = 0;
    }
    // A null session hides the field just as a non-manager session does: a session whose
    // isManager() is false gives GONE, and only a non-null manager session gives VISIBLE.
    targetField.setVisibility(mSession != null && mSession.isManager() ? View.VISIBLE : View.GONE);
  }
}
