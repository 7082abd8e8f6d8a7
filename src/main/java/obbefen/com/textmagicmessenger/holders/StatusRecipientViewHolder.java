/*
 * Holds a recipient row with name header, status text, description and contact icon, built only
 * through initHolder from the share_contact_item layout. Two options adjust the inflated row. A
 * small size shrinks the row height and the icon. A right-margin variant removes the left padding
 * and puts a margin to the right of the icon. This holder extends RecyclerView.ViewHolder
 * directly, so it has no click handling.
 */
package obbefen.com.textmagicmessenger.holders;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class StatusRecipientViewHolder extends RecyclerView.ViewHolder {
    public final TextView header;
    public final TextView statusTextView;
    public final FavoriteCircleImageView contactIcon;
    public final TextView textViewDescription;

    private StatusRecipientViewHolder(View itemView) {
        super(itemView);
        statusTextView = itemView.findViewById(R.id.statusTextView);
        header = itemView.findViewById(R.id.textViewName);
        textViewDescription = itemView.findViewById(R.id.textViewDescription);
        contactIcon = itemView.findViewById(R.id.contactIcon);
    }

    public static StatusRecipientViewHolder initHolder(LayoutInflater inflater, ViewGroup parent, boolean smallSize, boolean rightMargin) {
        StatusRecipientViewHolder statusRecipientViewHolder;
        // Both branches inflate the same layout; smallSize only adds the resize afterwards.
        if (!smallSize) {
            statusRecipientViewHolder = new StatusRecipientViewHolder(inflater.inflate(R.layout.share_contact_item, parent, false));
        } else {
            statusRecipientViewHolder = new StatusRecipientViewHolder(inflater.inflate(R.layout.share_contact_item, parent, false));
            statusRecipientViewHolder.changeItemSizeToSmall();
        }
        if (rightMargin) {
            // Left padding is set to 0 while top, right and bottom keep their inflated values.
            statusRecipientViewHolder.itemView.setPadding(0, statusRecipientViewHolder.itemView.getPaddingTop(), statusRecipientViewHolder.itemView.getPaddingRight(), statusRecipientViewHolder.itemView.getPaddingBottom());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusRecipientViewHolder.contactIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = statusRecipientViewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.chats_list_item_margin);
                statusRecipientViewHolder.contactIcon.setLayoutParams(layoutParams);
            }
        }
        return statusRecipientViewHolder;
    }

    /**
     * Reads the layout params created when the row was inflated against a parent, so it depends on
     * that parent being non-null. The row height becomes default_list_item_height, and the icon
     * becomes a square of image_item_size on both sides.
     */
    public void changeItemSizeToSmall() {
        Resources resources = itemView.getContext().getResources();
        //resize container
        ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
        itemParams.height = resources.getDimensionPixelOffset(R.dimen.default_list_item_height);
        //resize icon
        ViewGroup.LayoutParams iconViewLayoutParams = contactIcon.getLayoutParams();
        iconViewLayoutParams.width = iconViewLayoutParams.height = resources.getDimensionPixelOffset(R.dimen.image_item_size);
        contactIcon.setLayoutParams(iconViewLayoutParams);
        itemView.setLayoutParams(itemParams);
    }
}
