/*
 * Wraps a single text view for dialog list rows. The two factories differ only in the layout they
 * inflate, plain text or template, so both layouts must contain a view with id textView. Clicks
 * come from ItemClickHolder.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class DialogItemHolder extends ItemClickHolder {
    public TextView textView;


    private DialogItemHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
    }

    public static DialogItemHolder init(LayoutInflater inflater, ViewGroup parent) {
        return new DialogItemHolder(inflater.inflate(R.layout.simple_text_item, parent, false));
    }
    public static DialogItemHolder initTemplateHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DialogItemHolder(inflater.inflate(R.layout.simple_template_item, parent, false));
    }
}
