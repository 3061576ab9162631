// Stand-in for androidx.viewbinding.ViewBinding (artifact androidx.databinding:viewbinding, not served).
package androidx.viewbinding;

import android.view.View;

/** A binding of one layout: gives its root view. */
public interface ViewBinding {
  View getRoot();
}
