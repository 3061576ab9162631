// Stand-in for androidx.databinding.ViewDataBinding (artifact androidx.databinding:databinding-runtime,
// not served). The app's binding classes (voicestorm/binding) extend it.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of every data binding: finds the layout's views (mapBindings), watches the observable
 * fields its expressions read, and runs executeBindings on the main thread once per batch of
 * changes.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
  private static final String BINDING_TAG_PREFIX = "binding_";
  private static final String LAYOUT_TAG_PREFIX = "layout/";
  /** Root view -> its binding (the real runtime keeps this in a keyed view tag). */
  private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final View root;
  final DataBindingComponent bindingComponent;
  private final FieldListener[] localFieldListeners;
  private final Runnable rebindRunnable = () -> {
    synchronized (this) {
      pendingRebind = false;
    }
    executePendingBindings();
  };
  private boolean pendingRebind;
  private boolean executing;
  private ViewDataBinding containingBinding;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    this.bindingComponent = (DataBindingComponent) bindingComponent;
    this.root = root;
    this.localFieldListeners = new FieldListener[localFieldCount];
  }

  @Override
  public View getRoot() {
    return root;
  }

  protected abstract void executeBindings();

  /** Local field localFieldId (an observable registered with updateRegistration) changed. */
  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  /** Rebinds never wait on a lifecycle: no caller gives an owner (bindings only pass it on). */
  public void setLifecycleOwner(LifecycleOwner owner) {
  }

  /** Schedules one executePendingBindings on the main thread (a contained binding asks its parent). */
  protected void requestRebind() {
    if (containingBinding != null) {
      containingBinding.requestRebind();
      return;
    }
    synchronized (this) {
      if (pendingRebind) {
        return;
      }
      pendingRebind = true;
    }
    MAIN.post(rebindRunnable);
  }

  /** Runs the pending bindings now, from the outermost binding down. */
  public void executePendingBindings() {
    if (containingBinding != null) {
      containingBinding.executePendingBindings();
    } else {
      executeBindingsInternal();
    }
  }

  private void executeBindingsInternal() {
    if (executing) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    executing = true;
    try {
      executeBindings();
    } finally {
      executing = false;
    }
  }

  /** Runs an included binding's pending bindings within its parent's pass. */
  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeBindingsInternal();
  }

  /** Makes included's rebind requests go through this binding. */
  protected void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.containingBinding = this;
    }
  }

  void setContainingBinding(ViewDataBinding containing) {
    containingBinding = containing;
  }

  /**
   * Watches observable as local field localFieldId (a null stops watching): its changes reach
   * onFieldChange, and a true answer schedules a rebind.
   */
  protected void updateRegistration(int localFieldId, Observable observable) {
    FieldListener current = localFieldListeners[localFieldId];
    if (current != null) {
      if (current.target == observable) {
        return;
      }
      current.target.removeOnPropertyChangedCallback(current);
      localFieldListeners[localFieldId] = null;
    }
    if (observable != null) {
      FieldListener listener = new FieldListener(this, localFieldId, observable);
      localFieldListeners[localFieldId] = listener;
      observable.addOnPropertyChangedCallback(listener);
    }
  }

  /** Holds the binding weakly, so a long-lived observable does not keep its views alive. */
  private static final class FieldListener extends Observable.OnPropertyChangedCallback {
    private final WeakReference<ViewDataBinding> binding;
    private final int localFieldId;
    final Observable target;

    FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
      this.binding = new WeakReference<>(binding);
      this.localFieldId = localFieldId;
      this.target = target;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      ViewDataBinding owner = binding.get();
      if (owner == null) {
        sender.removeOnPropertyChangedCallback(this);
      } else if (owner.onFieldChange(localFieldId, sender, propertyId)) {
        owner.requestRebind();
      }
    }
  }

  protected void setRootTag(View view) {
    synchronized (BINDINGS) {
      BINDINGS.put(view, this);
    }
  }

  protected void setRootTag(View[] views) {
    for (View view : views) {
      setRootTag(view);
    }
  }

  static ViewDataBinding getBinding(View view) {
    synchronized (BINDINGS) {
      return view == null ? null : BINDINGS.get(view);
    }
  }

  protected static int getColorFromResource(View view, int resourceId) {
    return view.getContext().getColor(resourceId);
  }

  protected static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  protected static int getBuildSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  /**
   * Finds the layout's views for a binding with numBindings slots: a root tagged
   * {@code layout/NAME_N} goes to slot N, a view tagged {@code binding_N} to slot N, a view whose id
   * viewsWithIds maps to slot N to slot N; an included layout inside a slot view that includes
   * lists is bound by its own class into its slot.
   */
  protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(component, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  protected static Object[] mapBindings(DataBindingComponent component, View[] roots, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      mapBindings(component, root, bindings, includes, viewsWithIds, true);
    }
    return bindings;
  }

  private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      return; // belongs to a binding already
    }
    Object tag = view.getTag();
    String text = tag instanceof String ? (String) tag : null;
    int slot = -1;
    if (isRoot && text != null && text.startsWith(LAYOUT_TAG_PREFIX)) {
      slot = trailingNumber(text, text.lastIndexOf('_') + 1);
    } else if (text != null && text.startsWith(BINDING_TAG_PREFIX)) {
      slot = trailingNumber(text, BINDING_TAG_PREFIX.length());
    }
    int includesSlot = slot;
    if (slot < 0 && view.getId() != View.NO_ID && viewsWithIds != null) {
      slot = viewsWithIds.get(view.getId(), -1);
    }
    if (slot >= 0 && bindings[slot] == null) {
      bindings[slot] = view;
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (includesSlot < 0 || includes == null || !bindInclude(component, child, bindings, includes, includesSlot)) {
        mapBindings(component, child, bindings, includes, viewsWithIds, false);
      }
    }
  }

  /** Binds child into its slot if it is the root of a layout that includes lists for parentSlot. */
  private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings,
      IncludedLayouts includes, int parentSlot) {
    String[] names = includes.layouts[parentSlot];
    Object tag = child.getTag();
    if (names == null || !(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX)
        || !((String) tag).endsWith("_0")) {
      return false;
    }
    String tagText = (String) tag;
    String name = tagText.substring(LAYOUT_TAG_PREFIX.length(), tagText.length() - 2);
    for (int k = 0; k < names.length; k++) {
      if (names[k].equals(name)) {
        int slot = includes.indexes[parentSlot][k];
        if (bindings[slot] == null) {
          bindings[slot] = DataBindingUtil.bind(component, child, includes.layoutIds[parentSlot][k]);
        }
        return true;
      }
    }
    return false;
  }

  private static int trailingNumber(String text, int start) {
    if (start <= 0 || start >= text.length()) {
      return -1;
    }
    for (int i = start; i < text.length(); i++) {
      if (!Character.isDigit(text.charAt(i))) {
        return -1;
      }
    }
    return Integer.parseInt(text.substring(start));
  }

  /** Per slot of a binding: the layouts included directly inside that slot's view. */
  public static class IncludedLayouts {
    final String[][] layouts;
    final int[][] indexes;
    final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }
}
