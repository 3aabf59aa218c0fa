// Stand-in for the androidx data-binding runtime (not served here): the binding component type (always null here).
package androidx.databinding;

public interface DataBindingComponent {
}
