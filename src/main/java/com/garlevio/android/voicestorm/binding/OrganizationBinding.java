/*
 * Binds the organization-selection layout, which has no variables. The constructor maps the views
 * into slots, keeps the manager label and options list as public fields, and clears the root's
 * tag. Every rebind hook does nothing, so the binding never reports pending work.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding for fragment_broadcast_select_organization: the chosen manager and the options. */
public class OrganizationBinding extends ViewDataBinding {
  /**
   * Slot 0 is the root, and the ids map to slots 1 and 2, which matches the array size of 3 passed
   * to mapBindings.
   */
  private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
  static {
    viewIds.put(R.id.organization_manager_label, 1);
    viewIds.put(R.id.organization_options, 2);
  }

  @NonNull public final DsTextView managerLabel;
  @NonNull public final ListView optionsList;

  public OrganizationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
  }

  private OrganizationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    managerLabel = (DsTextView) bindings[1];
    optionsList = (ListView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  /**
   * Inflates the layout through DataBindingUtil with the default binding component. When
   * attachToRoot is true, the inflated view is added to root.
   */
  @NonNull
  public static OrganizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_broadcast_select_organization, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // There are no variables and no observed fields (local field count 0), so nothing is ever
    // pending.
    return false;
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
  }
}
