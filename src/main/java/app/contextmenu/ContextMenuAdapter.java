/*
 * Adapts a list of menu labels into rows of the dialog_context_menu_item layout, and puts the icon
 * resource at the same index in the icons list at the start of each row's text.
 */
package app.contextmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.databinding.ViewBindings;

import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;

import java.util.List;



import obbefen.com.textmagicmessenger.R;

public final class ContextMenuAdapter extends ArrayAdapter {
    /**
     * Drawable resource ids matched to rows by index. The list may be shorter than the item list,
     * and rows past its end get no icon.
     */
    public final List icons;

    public ContextMenuAdapter(Context context, List items, List icons) {
        super(context, R.layout.dialog_context_menu_item, com.yalantis.ucrop.R.id.text, items);
        this.icons = icons;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // getOrNull gives null for a position beyond the icons list instead of throwing. For
        // example, three items with two icons leave the third row without an icon.
        Integer num = (Integer) CollectionsKt.getOrNull(this.icons, position);
        if (num != null) {
            int intValue = num.intValue();
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Context context = textView.getContext();
                ViewBindings.setStartDrawable(textView, ContextCompat.getDrawable(context, intValue));
            }
        }
        return view;
    }
}
