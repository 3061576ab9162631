/*
 * Maps a language settings layout into the fields of LanguageSettingsBase: a LinearLayout root
 * plus two LinearLayout containers, each paired with a DsTextView. It binds no data.
 * executeBindings only clears the dirty flags, and setVariable returns true for any id without
 * storing the value.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public class LanguageSettingsBinding extends LanguageSettingsBase {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public LanguageSettingsBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Five slots: index 0 is the LinearLayout kept as rootLayout, and 1 to 4 are the views whose
    // ids are listed in viewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No bound expressions; only the dirty flags are cleared.
      dirtyFlags = 0L;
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
      // Any non-zero value keeps hasPendingBindings true until executeBindings clears it. Here
      // that happens on the pass requested just below.
      this.dirtyFlags = 1L;
    }

    this.requestRebind();
  }

  private LanguageSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments run from index 4 down to 1 to fit the base constructor. Each cast must match the
    // type of the view behind that id, or the constructor throws ClassCastException.
    super(bindingComponent, root, 0, (DsTextView) bindings[4],
        (LinearLayout) bindings[3], (DsTextView) bindings[2], (LinearLayout) bindings[1]);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.display_language_container, 1);
    viewIds.put(R.id.display_language, 2);
    viewIds.put(R.id.content_language_container, 3);
    viewIds.put(R.id.content_language, 4);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
