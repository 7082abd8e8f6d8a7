/*
 * Contact adapter built on BaseContactsArrayAdapter that takes its list and display mode at
 * construction and sets isPaintSearchTextIgnoreMode. Binding is left to the base class, and click
 * listeners are attached afterwards.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.List;

import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;

public class SelectContactsForListAdapter extends BaseContactsArrayAdapter {

    public SelectContactsForListAdapter(@NonNull List<TMContact> adapterList, @NonNull Context ctx, @NonNull DisplayMode mode) {
        super(ctx);
        this.adapterList = adapterList;
        this.mode = mode;
        this.isPaintSearchTextIgnoreMode = true;
    }

    @Override
    public void onBindViewHolder(TypicalListItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind, so listeners are attached to a fully bound holder on every
        // bind.
        applyClickListeners(holder);
    }
}
