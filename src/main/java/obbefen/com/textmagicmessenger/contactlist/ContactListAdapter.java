/*
 * Binds paged ContactList items to item_contact_list rows for a view model that tracks selection.
 * Each bind copies the item's selected state from the view model's map and hands the view model
 * and item to the data binding. Changes in selection mode from the view model rebind every loaded
 * row. The static helpers fill a row's description text and avatar image, and ItemCallback tells
 * the pager when rows are the same and when they must be rebound.
 */
package obbefen.com.textmagicmessenger.contactlist;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.InstanceResource;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.adapter.BasePagingDataAdapter;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.databinding.ItemContactListBinding;

public class ContactListAdapter extends BasePagingDataAdapter<ContactList> {
    private static final String TAG = "ContactListAdapter";

    private final ContactListViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;

    /**
     * Last known mode, so selectionMode rebinds rows only when the value really changes.
     */
    private boolean isSelectionMode = false;

    public ContactListAdapter(ContactListViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(new ItemCallback());

        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;

        // Observing with the given lifecycle owner stops the updates once that owner is destroyed.
        this.viewModel.onSelectionMode.observe(lifecycleOwner, this::selectionMode);
    }


    @Override
    public int getLayoutIdForPosition(int position) {
        return R.layout.item_contact_list;
    }


    @Override
    public ContactList getObjForPosition(int position) {
        return getItem(position);
    }


    @Override
    public void initVariables(RecyclerView.ViewHolder holder, ContactList item, ViewDataBinding binding) {
        binding.setLifecycleOwner(lifecycleOwner);

        // Recomputed on every bind from selectedItems keyed by id, so a recycled row shows the
        // current selection and not that of a previous item.
        item.isSelected(viewModel.selectedItems.containsKey(item.id));

        ((ItemContactListBinding) binding).setViewModel(viewModel);
        ((ItemContactListBinding) binding).setObj(item);
    }


    private void selectionMode(boolean selectionMode) {
        if (isSelectionMode != selectionMode) {
            isSelectionMode = selectionMode;

            // Covers every item in the current snapshot, marking each loaded row as changed so it
            // is bound again.
            notifyItemRangeChanged(0, snapshot().size());
        }
    }


    public static void itemContactListDesc(TextView view, ContactList contactList) {
        if (contactList == null) return;

        Resources resources = view.getContext().getResources();

        String status = resources.getString((contactList.shared) ? R.string.shared : R.string.private_share);
        int membersCount = contactList.membersCount;

        // The plural form is chosen by membersCount, which is also the first format argument,
        // followed by the status text; for example 3 members of a shared list use the plural form
        // for 3.
        view.setText(resources.getQuantityString(R.plurals.contactlist_item_description, membersCount, membersCount, status));
    }


    public static void itemContactListShort(ImageView imageView, ContactList contactList) {
        if (contactList == null) return;

        // Without an avatar link the ImageView shows the default icon.
        if (contactList.avatar != null && !TextUtils.isEmpty(contactList.avatar.href)) {
            String avatarLink = InstanceResource.getFullAvatarLink(contactList.avatar.href);
            RequestCreator request = Picasso.with(App.getContext()).load(avatarLink);
            request.noFade();
            request.placeholder(R.drawable.index_list_ic);
            request.error(R.drawable.index_list_ic);
            // The default icon shows while the image loads and also if the load fails.
            request.into(imageView, null);
        } else {
            // Cancelling any pending load keeps an earlier request on a recycled view from later
            // replacing the default icon.
            Picasso.with(App.getContext()).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.index_list_ic);
        }
    }


    public static class ItemCallback extends DiffUtil.ItemCallback<ContactList> {
        @Override
        public boolean areItemsTheSame(@NonNull ContactList oldItem, @NonNull ContactList newItem) {
            // Rows are matched by id alone, so DiffUtil treats a list with the same id as the same
            // row.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ContactList oldItem, @NonNull ContactList newItem) {
            // Only the id and selection flag are compared, so a change in any other field does not
            // rebind an existing row.
            return oldItem.id == newItem.id && oldItem.isSelected() == newItem.isSelected();
        }
    }

}
