/*
 * Holds a generic list row with left icon, title, description and divider from the
 * typical_list_item layout. create builds the standard row. createWithoutLeftIconMargin builds the
 * same row and then zeroes the icon's left margin. Clicks by adapter position come from
 * ItemClickHolder.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class TypicalListItemHolder extends ItemClickHolder {
    public final FavoriteCircleImageView leftIcon;
    public final TextView textViewTitle;
    public final TextView textViewDescription;
    public final View divider;

    private TypicalListItemHolder(View itemView) {
        super(itemView);
        leftIcon = itemView.findViewById(R.id.leftIcon);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewDescription = itemView.findViewById(R.id.textViewDescription);
        divider = itemView.findViewById(R.id.divider);
    }

    public static TypicalListItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new TypicalListItemHolder(inflater.inflate(R.layout.typical_list_item, parent, false));
    }

    public static TypicalListItemHolder createWithoutLeftIconMargin(LayoutInflater inflater, ViewGroup parent) {
        TypicalListItemHolder holder = create(inflater, parent);
        // The icon's params must be margin-capable for this cast, and the changed margin is
        // applied by passing them back through setLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.leftIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = 0;
            holder.leftIcon.setLayoutParams(layoutParams);
        }
        return holder;
    }
}
