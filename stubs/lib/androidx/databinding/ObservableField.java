// Stand-in for androidx.databinding.ObservableField (artifact androidx.databinding:databinding-runtime,
// not served).
package androidx.databinding;

/** A value that tells its observers when it is replaced by a different one. */
public class ObservableField<T> extends BaseObservable {
  private T value;

  public T get() {
    return value;
  }

  public void set(T value) {
    if (value != this.value) {
      this.value = value;
      notifyPropertyChanged(0);
    }
  }
}
