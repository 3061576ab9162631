// Stand-in for androidx.databinding.DataBindingComponent, which a normal Android build generates
// per app. This app declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
