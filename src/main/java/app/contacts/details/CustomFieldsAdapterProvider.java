package app.contacts.details;

import app.startup.ItemDiffCallback;

/**
 * The shared INSTANCE builds a new adapter on every call to d. Nothing is cached here.
 */
public final class CustomFieldsAdapterProvider extends be.j_2 implements ae.a_2 {

    public static final CustomFieldsAdapterProvider INSTANCE = new CustomFieldsAdapterProvider(0);

    public CustomFieldsAdapterProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object d() {
        return new CustomFieldsAdapter(new ItemDiffCallback(3));
    }
}
