// Stand-in for the interface that the data-binding compiler generates in every app that uses data binding.
package androidx.databinding;

public interface DataBindingComponent {
}
