/*
 * Keeps a checkbox and a view model's ObservableBoolean enabled flag in sync in both directions.
 * setViewModel and changes to the observed boolean set dirty bits, and executeBindings then copies
 * enabled into the checkbox. updateRegistration keeps the observation pointed at the current
 * model's boolean. In the other direction, the listener in mCallback10 is installed on the
 * checkbox during a full refresh; it forwards each toggle to _internalCallbackOnCheckedChanged,
 * which writes the new state back through setEnabled.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class SubmitNameItemBinding extends BaseSubmitNameItemBinding implements com.garlevio.android.voicestorm.generated.callback.OnCheckedChangeListener.Listener {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static
  {
    VIEW_IDS.put(R.id.item_submit_name, 2);
  }
  /**
   * Bit 0x1 means the observed boolean changed, 0x2 means a new view model was set, and 0x4 means
   * a full refresh.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @Nullable
  private final android.widget.CompoundButton.OnCheckedChangeListener mCallback10;

  public SubmitNameItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }
  private SubmitNameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves slot 0 for the ObservableBoolean watched through
    // updateRegistration.
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    this.checkBox.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Assigned before invalidateAll; executeBindings reads it when installing the checkbox
    // listener.
    mCallback10 = new com.garlevio.android.voicestorm.generated.callback.OnCheckedChangeListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 75 is this layout's variable id for the view model; any other id returns false.
    if (75 == variableId) {
      setViewModel((com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 makes the next pass reread enabled from the new model and move the observation to
      // its boolean.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Runs when the registered ObservableBoolean notifies. fieldId 0 means the whole value changed,
   * which sets bit 0x1 and, by returning true, schedules a rebind.
   */
  private boolean onEnabledChanged(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel viewModel = mViewModel;
    boolean viewModelEnabled = false;
    androidx.databinding.ObservableBoolean viewModelEnabled1 = null;
    // Mask 0x7 means any of the three bits rereads the value. For example, a change to the boolean
    // sets only 0x1 and still lands here.
    if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.enabled
                viewModelEnabled1 = viewModel.getEnabled();
            }
            // Moves observation slot 0 to the current boolean and drops the old one; passing null
            // when the model is null stops observing.
            updateRegistration(0, viewModelEnabled1);


            // A null model or a null boolean leaves viewModelEnabled false, so the checkbox shows
            // unchecked.
            if (viewModelEnabled1 != null) {
                // read viewModel.enabled.get()
                viewModelEnabled = viewModelEnabled1.get();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state differs, so
        // an update that started from the checkbox does not loop back through the listener.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelEnabled);
    }
    // Listeners are attached only on a full refresh; mCallback10 never changes, so attaching it
    // again on other passes would change nothing.
    if ((dirtyFlags & 0x4L) != 0) {
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback10, (androidx.databinding.InverseBindingListener)null);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnCheckedChanged(int callbackArg_0, android.widget.CompoundButton callbackArg_1, boolean callbackArg_2) {
    com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    // With a null view model the toggle is not stored anywhere, and the checkbox simply keeps its
    // new state.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        viewModel.setEnabled(callbackArg_2);
    }
  }

}
