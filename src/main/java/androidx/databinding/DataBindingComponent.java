package androidx.databinding;

/**
 * The binding component that the data-binding compiler writes for each app. This app declares no
 * instance binding adapters, so the component has no getters; bindings are built with a null one.
 */
public interface DataBindingComponent {
}
