// Stand-in for androidx.databinding.DataBinderMapper (artifact androidx.databinding:databinding-runtime,
// not served). The app's DataBinderMapperImpl extends it.
package androidx.databinding;

import android.view.View;

/** Turns an inflated layout into its binding class. */
public abstract class DataBinderMapper {
  /** The binding of layoutId over the root view, or null when layoutId has no binding class. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

  /** The same for a {@code <merge>} layout, whose top-level views are given in order. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);
}
