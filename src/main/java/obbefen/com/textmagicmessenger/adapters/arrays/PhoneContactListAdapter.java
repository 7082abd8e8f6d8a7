/*
 * Shows a list of TMContact entries in a RecyclerView. When isNeedShowHeader is on, position 0 is
 * a header row that reports how many contacts were found. With the header shown, every adapter
 * position is one more than its index in adapterList, and getItem, getAdapterItem and
 * getRecordIdByPosition each undo that shift in their own way. Selection state comes from the base
 * class (isSelected, selectedRecords, select-all mode, selectedPosition). Binding uses that state
 * to draw either the selected icon or initials on a colour from the phone number. Binding also
 * highlights the current search text inside the name and phone.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.SimpleItemClickHolder;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class PhoneContactListAdapter extends BaseModeSelectionAdapter<TMContact, RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * The constructor replaces this empty list with the list it is given. getItemCount checks for
     * null before calling getListCount, which does not check.
     */
    private List<TMContact> adapterList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read by every position mapping and by both view-holder methods. When it is true, contact i
     * is shown at position i + 1.
     */
    private boolean isNeedShowHeader = true;

    public PhoneContactListAdapter(List<TMContact> adapterList) {
        this.adapterList = adapterList;
    }

    /**
     * Only valid for item positions. With the header on, position 0 would map to index -1, so
     * onBindViewHolder returns early for the header before calling this.
     */
    private TMContact getItem(int position) {
        return adapterList.get(isNeedShowHeader ? position - 1 : position);
    }

    private int getListCount() {
        // Example: 3 contacts with the header shown gives 4 rows; with the header hidden it gives
        // 3.
        return isNeedShowHeader ? adapterList.size() + 1 : adapterList.size();
    }

    /**
     * The contact count alone, without the header row, so select-all mode reports the real number
     * of selected contacts.
     */
    private int getRealItemCount() {
        return adapterList == null ? 0 : adapterList.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private void updateIconView(FavoriteCircleImageView leftIcon, TMContact contact, boolean isSelected) {
        if (isSelected) {
            leftIcon.drawImage(R.drawable.selected_contact_icon);
        } else {
            leftIcon.setBgColor(ColorUtility.getColorByPhoneNumber(contact.getRawPhone()));
            leftIcon.drawInitials(AppUtil.getNameInitials(contact.getFullName()));
        }
    }

    @Override
    public TMContact getAdapterItem(int position) {
        // The position > 0 test keeps the header position from mapping to -1, so with the header
        // on, positions 0 and 1 both return adapterList.get(0). Positions at or past getItemCount
        // return null.
        if (getItemCount() > position) {
            return adapterList.get(isNeedShowHeader && position > 0 ? position - 1 : position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return adapterList == null ? 0 : getListCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A header is only produced when the flag is on, so turning the flag off makes position 0
        // an ordinary contact row.
        if (isPositionHeader(position) && isNeedShowHeader) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public Integer getRecordIdByPosition(int pos) {
        if (getItemCount() > pos) {
            if (isNeedShowHeader) {
                // Example: header on, pos 0 becomes -1 and returns -1, while pos 2 returns the id
                // of adapterList.get(1).
                pos -= 1;
            }
            return pos >= 0 ?
                    adapterList.get(pos).getId() : -1;

        } else {
            return -1;
        }
    }

    @Override
    public String getSearchText() {
        return searchText;
    }

    @Override
    public List<TMContact> getSelected() {
        if (isSelectAllMode()) {
            // In select-all mode the whole backing list counts as selected, whatever is in the
            // selected-records map. The result is a new list either way.
            return new ArrayList<>(adapterList);
        } else {
            return new ArrayList<>(getSelectedRecords().values());
        }
    }

    @Override
    public int getSelectedCount() {
        return isSelectAllMode() ? getRealItemCount() : selectedRecords.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if (position == 0 && isNeedShowHeader) {
            AdapterHeaderHolder holderHeader = (AdapterHeaderHolder) holder1;
            // Subtracting the header row leaves the contact count. A count of 1 picks the singular
            // word and any other count picks the plural.
            int count = getItemCount() - 1;
            holderHeader.infoTextView.setText(String.format(App.getContext().getString(R.string.import_contacts_found), count, App.getContext().getString(count == 1 ? R.string.contact_lowered : R.string.contacts_lowered)));
            return;
        }

        final AdapterViewHolder holder = (AdapterViewHolder) holder1;
        final TMContact contact = getItem(position);

        // Selection is keyed by contact id, not position, so it follows the contact when rows
        // move.
        boolean isSelected = isSelected(contact.getId());
        // The star overlay is hidden on every bind, because holders are recycled.
        holder.leftIcon.hideStar();

        String title = contact.getFullName();
        String description = contact.getRawPhone();
        String namesInitial = AppUtil.getNameInitials(title);
        if (TextUtils.isEmpty(searchText)) {
            holder.textViewTitle.setText(title);
            holder.textViewDescription.setText(description);
        } else {
            // This rewrites the searchText field itself, so the prefix stays stripped for later
            // binds. Example: with the prefix "+", "+44" becomes "44" and then matches the stored
            // raw phone digits.
            if (searchText.startsWith(CachedValues.getPlusSign())) {
                searchText = searchText.replace(CachedValues.getPlusSign(), "");
            }
            // namesInitial is derived from the title, so an empty result means the name has
            // nothing to highlight and it is set as plain text.
            if ((!TextUtils.isEmpty(namesInitial)) && (!TextUtils.isEmpty(searchText))) {
                TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, title, searchText);
            } else {
                holder.textViewTitle.setText(title);
            }
            if ((!TextUtils.isEmpty(description)) && (!TextUtils.isEmpty(searchText))) {
                TextFormatter.drawYellowPaintedSearchText(holder.textViewDescription, description, searchText);
            } else {
                holder.textViewDescription.setText(description);
            }
        }

        // Matches only the row the user has just toggled. Resetting selectedPosition to -1 makes
        // later rebinds of this row skip the animation.
        if (selectedPosition == position) {
            selectedPosition = -1;
            // The icon is first drawn in the previous state, the opposite of isSelected. The
            // animator then flips it, and the listener draws the new state once the first half of
            // the rotation ends.
            updateIconView(holder.leftIcon, contact, !isSelected);
            final FavoriteImageRotateAnimator animator = new FavoriteImageRotateAnimator(holder.leftIcon);
            animator.setDrawData(null, R.drawable.index_contact_ic, namesInitial, false);
            animator.setBgColor(ColorUtility.getColorByPhoneNumber(contact.getRawPhone()));
            animator.setListener(new FavoriteImageRotateAnimator.AnimListener() {
                @Override
                public void onFirstAnimationEnd() {
                    updateIconView(holder.leftIcon, contact, isSelected);
                }
            });
            if (!isSelected) {
                animator.startUnSelectAnimation();
            } else {
                animator.startSelectAnimation();
            }

            int accent = CachedValues.getSelectedContactColor();
            // Example: a row that has just been selected (isSelected true) fades from white to the
            // accent colour; a row that has just been deselected fades the other way.
            int from = !isSelected ? accent : Color.WHITE;
            int to = !isSelected ? Color.WHITE : accent;
            AppUtil.animateViewBackground(holder1.itemView, from, to);
        } else {
            updateIconView(holder.leftIcon, contact, isSelected);
            View item = holder1.itemView;
            if(isSelected) {
                item.setBackgroundColor(CachedValues.getSelectedContactColor());
            } else {
                item.setBackgroundColor(Color.WHITE);
            }

        }
        // Set again on every bind because holders are reused across rows.
        holder.setItemClickListener(itemClickListener);
        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (inflater == null) {
            // Created lazily from the first parent and then reused for both row types.
            inflater = AppUtil.prepareInflater(parent);
        }
        if (viewType == TYPE_HEADER && isNeedShowHeader) {
            View v = inflater.inflate(R.layout.info_item_layout, parent, false);
            holder = new AdapterHeaderHolder(v);
        } else {
            View v = inflater.inflate(R.layout.sync_contacts_list_item, parent, false);
            holder = new AdapterViewHolder(v);
        }
        return holder;
    }

    public void setNeedShowHeader(boolean needShowHeader) {
        isNeedShowHeader = needShowHeader;
    }

    @Override
    public void setSearchText(String searchText) {
        // Empty input is stored as null, which onBindViewHolder treats as no search. Anything else
        // is trimmed and lower-cased before it is used for highlighting.
        this.searchText = TextUtils.isEmpty(searchText) ? null
                : searchText.trim().toLowerCase();
    }

    /**
     * Holds the single text view of the header row that shows the count of contacts found.
     */
    public static class AdapterHeaderHolder extends RecyclerView.ViewHolder {
        public RegularTextView infoTextView;

        public AdapterHeaderHolder(View itemView) {
            super(itemView);
            infoTextView = (RegularTextView) itemView.findViewById(R.id.infoTextView);
        }
    }

    /**
     * Holds the views of one contact row. The click handling comes from SimpleItemClickHolder,
     * which receives itemClickListener on each bind.
     */
    public static class AdapterViewHolder extends SimpleItemClickHolder {
        public FavoriteCircleImageView leftIcon;
        public View divider;
        public TextView textViewTitle;
        public TextView textViewDescription;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            leftIcon = (FavoriteCircleImageView) itemView.findViewById(R.id.leftIcon);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewDescription = (TextView) itemView.findViewById(R.id.textViewDescription);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
