// Stand-in for androidx.databinding.DataBindingUtil (artifact androidx.databinding:databinding-runtime,
// not served).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates or sets a layout and returns its binding, through the app's DataBinderMapperImpl. */
public class DataBindingUtil {
  private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();

  private DataBindingUtil() {
  }

  /** The app registers no default DataBindingComponent. */
  public static DataBindingComponent getDefaultComponent() {
    return null;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
  }

  /** Fails, naming the layout, when the layout has no binding class. */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent, DataBindingComponent component) {
    boolean intoParent = parent != null && attachToParent;
    int before = intoParent ? parent.getChildCount() : 0;
    View view = inflater.inflate(layoutId, parent, attachToParent);
    T binding = intoParent ? bindAdded(component, parent, before, layoutId) : bind(component, view, layoutId);
    return checked(binding, view, layoutId);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return checked(bindAdded(getDefaultComponent(), content, 0, layoutId), content, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
    return (T) MAPPER.getDataBinder(component, root, layoutId);
  }

  /** Binds the children parent gained from index start: one root, or the views of a merge layout. */
  @SuppressWarnings("unchecked")
  private static <T extends ViewDataBinding> T bindAdded(DataBindingComponent component, ViewGroup parent,
      int start, int layoutId) {
    int added = parent.getChildCount() - start;
    if (added == 1) {
      return bind(component, parent.getChildAt(start), layoutId);
    }
    View[] roots = new View[added];
    for (int i = 0; i < added; i++) {
      roots[i] = parent.getChildAt(start + i);
    }
    return (T) MAPPER.getDataBinder(component, roots, layoutId);
  }

  private static <T extends ViewDataBinding> T checked(T binding, View view, int layoutId) {
    if (binding == null) {
      throw new IllegalArgumentException("Layout " + view.getResources().getResourceEntryName(layoutId)
          + " has no binding class in DataBinderMapperImpl");
    }
    return binding;
  }
}
