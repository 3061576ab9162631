// Stand-in for androidx.databinding.ViewStubProxy (artifact androidx.databinding:databinding-runtime,
// not served).
package androidx.databinding;

import android.view.ViewStub;

/**
 * Holds a binding's ViewStub slot: when the stub inflates, the inflated layout is bound through the
 * mapper (its binding stays null when the layout has no binding class).
 */
public class ViewStubProxy {
  private final ViewStub viewStub;
  private ViewDataBinding binding;
  private ViewDataBinding containingBinding;

  public ViewStubProxy(ViewStub viewStub) {
    this.viewStub = viewStub;
    viewStub.setOnInflateListener((stub, inflated) -> {
      binding = DataBindingUtil.bind(containingBinding == null ? null : containingBinding.bindingComponent,
          inflated, stub.getLayoutResource());
      if (binding != null) {
        binding.setContainingBinding(containingBinding);
        if (containingBinding != null) {
          containingBinding.requestRebind();
        }
      }
    });
  }

  public void setContainingBinding(ViewDataBinding containingBinding) {
    this.containingBinding = containingBinding;
  }

  public ViewStub getViewStub() {
    return viewStub;
  }

  public ViewDataBinding getBinding() {
    return binding;
  }
}
