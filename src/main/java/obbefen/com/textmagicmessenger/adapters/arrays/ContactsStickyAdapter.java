/*
 * Binds contact rows through the base contacts adapter, then attaches the default item click
 * listeners to each holder.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;

import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;

/**
 * Adapter for the contacts list
 */
public class ContactsStickyAdapter extends BaseContactsArrayAdapter {

    public ContactsStickyAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(TypicalListItemHolder holder, int position) {
        // Base binding runs first, so the listeners are attached to an already filled row.
        super.onBindViewHolder(holder, position);
        applyDefaultItemClickListeners(holder);
    }

}
