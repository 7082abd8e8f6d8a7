/*
 * Contact list rows bound by BaseContactsArrayAdapter, with clicks and long clicks switched on in
 * SELECTION, SEARCH and EDIT modes and cleared in NORMAL mode.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.List;

import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;

public class ListContactsAdapter extends BaseContactsArrayAdapter {

    public ListContactsAdapter(List<TMContact> adapterList, Context context) {
        super(adapterList, context);
    }

    @Override
    public void onBindViewHolder(TypicalListItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A mode not listed here keeps whatever listeners the base bind left on the holder.
        switch (mode) {
            case SELECTION:
            case SEARCH:
            case EDIT: {
                applyClickListeners(holder);
                break;
            }
            case NORMAL: {
                holder.setItemClickListener(null);
                holder.setLongClickListener(null);
                break;
            }
        }
    }

}
