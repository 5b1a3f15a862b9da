package androidx.databinding;

/** The app's binding component, which the data-binding compiler would generate; no adapters use it. */
public interface DataBindingComponent {
}
