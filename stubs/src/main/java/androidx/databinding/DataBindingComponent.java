// Stand-in for androidx.databinding:databinding-runtime (not served). The build's data-binding
// compiler would generate this interface with a getter per instance binding adapter; the code's
// adapters are all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
