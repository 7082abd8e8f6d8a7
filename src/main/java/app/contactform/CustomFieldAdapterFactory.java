/*
 * Supplies a new CustomFieldAdapter on each call through one shared zero-argument function
 * instance.
 */
package app.contactform;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.startup.ItemDiffCallback;




public final class CustomFieldAdapterFactory extends Lambda implements Function0 {
    public static final CustomFieldAdapterFactory INSTANCE = new CustomFieldAdapterFactory(0);

    public CustomFieldAdapterFactory(int arity) {
        super(arity);
    }

    @Override
    public CustomFieldAdapter invoke() {
        // Each call builds its own diff callback, so no two adapters share one.
        return new CustomFieldAdapter(new ItemDiffCallback(4));
    }
}
