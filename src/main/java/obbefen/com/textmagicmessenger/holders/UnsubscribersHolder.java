/*
 * Holds an icon, title and description for one row of the unsubscribers_item layout, with click
 * and long click by adapter position wired through ItemClickHolder. The constructor is public, so
 * a row can also be built from an already inflated view instead of through init.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class UnsubscribersHolder extends ItemClickHolder {
    public final FavoriteCircleImageView icon;
    public final TextView titleView;
    public final TextView descriptionTextView;

    public UnsubscribersHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.titleView);
        descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
    }

    public static UnsubscribersHolder init(LayoutInflater inflater, ViewGroup parent) {
        return new UnsubscribersHolder(inflater.inflate(R.layout.unsubscribers_item, parent, false));
    }
}
