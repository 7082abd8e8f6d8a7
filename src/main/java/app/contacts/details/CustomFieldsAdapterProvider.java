package app.contacts.details;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.startup.ItemDiffCallback;

/**
 * The shared INSTANCE builds a new adapter on every call to invoke. Nothing is cached here.
 */
public final class CustomFieldsAdapterProvider extends Lambda implements Function0 {

    public static final CustomFieldsAdapterProvider INSTANCE = new CustomFieldsAdapterProvider(0);

    public CustomFieldsAdapterProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new CustomFieldsAdapter(new ItemDiffCallback(3));
    }
}
