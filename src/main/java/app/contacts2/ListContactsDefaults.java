/*
 * Shared paging setup with pages of 28 items and a prefetch distance of 0.
 */
package app.contacts2;

import androidx.paging.PagingConfig;

public abstract class ListContactsDefaults {
    public static final PagingConfig DEFAULT_PAGING = new PagingConfig(28, 0);
}
