package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

/**
 * The app's layout -> binding table (a normal Android build generates it): one line per layout,
 * giving the concrete binding class built over that layout's views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private interface Factory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  private static final SparseArray<Factory> LAYOUTS = new SparseArray<>();

  static {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Factory factory = LAYOUTS.get(layoutId);
    return factory == null ? null : factory.create(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }
}
