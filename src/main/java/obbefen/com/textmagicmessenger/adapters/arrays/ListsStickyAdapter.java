/*
 * Group rows that highlight search matches only in SEARCH mode with non-empty text, while the
 * parent class also highlights in SEARCH_SELECTION mode.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;

import com.obbefen.sdk.resource.instance.TMList;

import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.DisplayMode;

public class ListsStickyAdapter extends GroupsStickyAdapter {

    public ListsStickyAdapter(List<TMList> adapterList, Context context) {
        super(adapterList, context);
    }

    @Override
    public boolean isNeedDrawSearchedText() {
        return !TextUtils.isEmpty(searchText) && mode == DisplayMode.SEARCH;
    }

}
