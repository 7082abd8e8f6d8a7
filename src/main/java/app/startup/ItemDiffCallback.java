/*
 * Supplies DiffUtil with identity and content checks for many list types from one shared class,
 * where $id, fixed at construction, selects the element type and the rules. areItemsTheSame
 * decides whether an old entry and a new entry are the same element, mostly by an id or another
 * key field. areContentsTheSame then decides whether a matched element changed, mostly by
 * whole-object equality. Cases 3, 4, 12 and 13 for CustomField, and cases 6 and 9 for Contact, go
 * through helper methods that switch on $id again. An element of the wrong class for the chosen id
 * throws ClassCastException, and a null element fails the not-null check.
 */
package app.startup;

import androidx.recyclerview.widget.DiffUtil;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.entity.SenderItem;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.messages.MessageUiState;
import com.obbefen.app.messages.recipients.MessageRecipient;
import com.obbefen.app.messages.schedules.ScheduleItemUiState;

import app.chat.ChatItemState;
import app.chat.messages.ChatListItem;
import app.chat.messages.ItemState;
import app.chat.messages.SeparatorState;
import app.home.HomeMenuItem;
import app.message_input.internal.AttachmentState;
import app.notes.ui.MessageField;
import app.notifications.RuntimeHelpers;
import kotlin.Pair;
import datausage.DataUsageModel;
import support.HelpItem;

/**
 * DiffUtil calls areItemsTheSame first and asks areContentsTheSame only about pairs that matched,
 * so each id's two methods work as a pair.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    /**
     * Selects the element type: 0 NavItem, 1 ChatItemState, 2 ChatListItem, 3, 4, 12 and 13
     * CustomField, 5 ContactNote, 6 and 9 Contact, 7 ContactList, 8 Recipient, 10 Country, 11
     * Pair, 14 HelpItem, 15 HomeMenuItem, 16 AttachmentState, 17 MessageField, 18 MessageUiState,
     * 19 MessageRecipient, 20 ScheduleItemUiState, 21 DataUsageModel, 22 and 23 SenderItem, and
     * any other value Template.
     */
    public final int $id;

    /**
     * Callers choose the variant; DrawerAdapter passes 0 for its NavItem rows.
     */
    public ItemDiffCallback(int i) {
        this.$id = i;
    }

    /**
     * Runs only for pairs that areItemsTheSame accepted, and true lets DiffUtil skip rebinding
     * that row. Every branch except 11 and 19 uses whole-object equality, so any difference that
     * equals sees leads to a change notification.
     */
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        boolean areEqual;
        // An unlisted id does not fail: any value outside 0 to 23 falls into the Template default.
        switch ($id) {
            case 0:
                // The cast happens before the check. A value of the wrong class throws
                // ClassCastException here, while a null passes the cast and is rejected by
                // checkNotNullParameter.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((NavItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((NavItem) newItem, "newItem");
                return oldItem.equals(newItem);
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatItemState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatItemState) newItem, "newItem");
                // Intrinsics.areEqual is null-tolerant equality: two nulls count as equal, and
                // otherwise it calls equals on the first argument.
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatListItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatListItem) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 3:
                // Delegated to compareCustomFields, which switches on $id again and uses plain
                // equality in every branch.
                return compareCustomFields((CustomField) oldItem, (CustomField) newItem);
            case 4:
                return compareCustomFields((CustomField) oldItem, (CustomField) newItem);
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactNote) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactNote) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Contact) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Contact) newItem, "newItem");
                // Contents of a Contact are compared as whole objects, while identity goes through
                // compareContacts.
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactList) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactList) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Recipient) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Recipient) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Contact) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Contact) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Country) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Country) newItem, "newItem");
                areEqual = kotlin.jvm.internal.Intrinsics.areEqual(newItem, oldItem);
                return areEqual;
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Pair) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Pair) newItem, "newItem");
                // Pairs are never treated as unchanged. Because areItemsTheSame also returns false
                // for this id, DiffUtil never matches old and new entries and reports each update
                // as removals plus insertions.
                return false;
            case 12:
                return compareCustomFields((CustomField) oldItem, (CustomField) newItem);
            case 13:
                return compareCustomFields((CustomField) oldItem, (CustomField) newItem);
            case 14:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HelpItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HelpItem) newItem, "newItem");
                return oldItem.equals(newItem);
            case 15:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HomeMenuItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HomeMenuItem) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 16:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((AttachmentState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((AttachmentState) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(newItem, oldItem);
            case 17:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageField) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageField) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 18:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageUiState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageUiState) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 19:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageRecipient) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageRecipient) newItem, "newItem");
                // As with Pair, MessageRecipient rows are never matched, so every submitted list
                // is diffed as a full replacement.
                return false;
            case 20:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ScheduleItemUiState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ScheduleItemUiState) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 21:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((DataUsageModel) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((DataUsageModel) newItem, "newItem");
                // DataUsageModel, HelpItem and NavItem call equals on oldItem directly rather than
                // through areEqual; the checks just before keep oldItem non-null.
                return oldItem.equals(newItem);
            case 22:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 23:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Template) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Template) newItem, "newItem");
                // Template contents compare whole objects, while identity in areItemsTheSame uses
                // getId.
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }
    }

    /**
     * Decides identity. For example, with id 0, a NavItem that keeps its id but changes other
     * fields is matched here; areContentsTheSame then sees the difference, and the row is updated
     * in place rather than removed and reinserted.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        // These hold branch results; sameItem and sameSeparator are used only by id 2.
        boolean sameItem;
        boolean sameSeparator;
        boolean areEqual;
        switch ($id) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((NavItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((NavItem) newItem, "newItem");
                return ((NavItem) oldItem).id == ((NavItem) newItem).id;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatItemState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatItemState) newItem, "newItem");
                // Chats are matched by the id of the wrapped chat, so a state change for the same
                // chat updates that row.
                return ((ChatItemState) oldItem).chat.getId() == ((ChatItemState) newItem).chat.getId();
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatListItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ChatListItem) newItem, "newItem");
                // ChatListItem mixes message rows and separator rows, and each kind matches only
                // its own kind. For example, an ItemState and a SeparatorState never match, two
                // SeparatorStates match when their labels are equal, and two ItemStates match when
                // their inner item ids are equal.
                if ((oldItem instanceof ItemState) && (newItem instanceof ItemState)) {
                    sameItem = ((ItemState) oldItem).item.getId() == ((ItemState) newItem).item.getId();
                } else {
                    sameItem = false;
                }
                if ((oldItem instanceof SeparatorState) && (newItem instanceof SeparatorState)) {
                    sameSeparator = kotlin.jvm.internal.Intrinsics.areEqual(((SeparatorState) oldItem).label, ((SeparatorState) newItem).label);
                } else {
                    sameSeparator = false;
                }
                // Any other ChatListItem subtype gets false, since both flags stay false for it.
                if (sameItem || sameSeparator) {
                    return true;
                }
                return false;
            case 3:
                // compareCustomFieldIds switches on $id again, and every one of its branches
                // compares getId.
                return compareCustomFieldIds((CustomField) oldItem, (CustomField) newItem);
            case 4:
                return compareCustomFieldIds((CustomField) oldItem, (CustomField) newItem);
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactNote) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactNote) newItem, "newItem");
                // Notes and contact lists are keyed by getId.
                return ((ContactNote) oldItem).getId() == ((ContactNote) newItem).getId();
            case 6:
                return compareContacts((Contact) oldItem, (Contact) newItem);
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactList) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ContactList) newItem, "newItem");
                return ((ContactList) oldItem).getId() == ((ContactList) newItem).getId();
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Recipient) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Recipient) newItem, "newItem");
                // Recipients are keyed by getEntityId rather than a getId method.
                return ((Recipient) oldItem).getEntityId() == ((Recipient) newItem).getEntityId();
            case 9:
                return compareContacts((Contact) oldItem, (Contact) newItem);
            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Country) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Country) newItem, "newItem");
                // Country ids go through areEqual, so null ids on both sides count as the same
                // item.
                areEqual = kotlin.jvm.internal.Intrinsics.areEqual(((Country) oldItem).getId(), ((Country) newItem).getId());
                return areEqual;
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Pair) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Pair) newItem, "newItem");
                return false;
            case 12:
                return compareCustomFieldIds((CustomField) oldItem, (CustomField) newItem);
            case 13:
                return compareCustomFieldIds((CustomField) oldItem, (CustomField) newItem);
            case 14:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HelpItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HelpItem) newItem, "newItem");
                // HelpItem, HomeMenuItem and DataUsageModel are keyed by a public id field read
                // directly.
                return ((HelpItem) oldItem).id == ((HelpItem) newItem).id;
            case 15:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HomeMenuItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HomeMenuItem) newItem, "newItem");
                return ((HomeMenuItem) oldItem).id == ((HomeMenuItem) newItem).id;
            case 16:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((AttachmentState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((AttachmentState) newItem, "newItem");
                // Attachments are keyed by file name: two attachments with the same name count as
                // one element, and a null name matches only another null.
                return kotlin.jvm.internal.Intrinsics.areEqual(((AttachmentState) oldItem).fileName, ((AttachmentState) newItem).fileName);
            case 17:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageField) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageField) newItem, "newItem");
                // MessageField rows are keyed by title, with the same null handling as areEqual.
                return kotlin.jvm.internal.Intrinsics.areEqual(((MessageField) oldItem).title, ((MessageField) newItem).title);
            case 18:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageUiState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageUiState) newItem, "newItem");
                // Message and schedule rows are keyed by getId, so an edit to one message updates
                // its row instead of reinserting it.
                return ((MessageUiState) oldItem).getId() == ((MessageUiState) newItem).getId();
            case 19:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageRecipient) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((MessageRecipient) newItem, "newItem");
                return false;
            case 20:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ScheduleItemUiState) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ScheduleItemUiState) newItem, "newItem");
                return ((ScheduleItemUiState) oldItem).getId() == ((ScheduleItemUiState) newItem).getId();
            case 21:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((DataUsageModel) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((DataUsageModel) newItem, "newItem");
                return ((DataUsageModel) oldItem).id == ((DataUsageModel) newItem).id;
            case 22:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) newItem, "newItem");
                // SenderItem identity uses whole-object equality, so a sender whose fields change
                // is seen as removed and inserted. Its contents check then runs only on pairs that
                // are already equal.
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            case 23:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SenderItem) newItem, "newItem");
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Template) oldItem, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Template) newItem, "newItem");
                // Any id not listed above lands here and treats the elements as Template, keyed by
                // getId.
                return ((Template) oldItem).getId() == ((Template) newItem).getId();
        }
    }

    /**
     * Identity check for Contact lists, reached from ids 6 and 9 in areItemsTheSame. Both branches
     * compare getId and give the same answer; id 9 arrives at the default branch.
     */
    public final boolean compareContacts(Contact contact, Contact contact2) {
        boolean same;
        switch ($id) {
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact2, "newItem");
                if (contact.getId() == contact2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact2, "newItem");
                if (contact.getId() == contact2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
        }
    }

    /**
     * Content check for CustomField lists, reached from ids 3, 4, 12 and 13. Every branch is
     * whole-object equality, and the default branch serves id 13.
     */
    public final boolean compareCustomFields(CustomField customField, CustomField customField2) {
        boolean areEqual;
        switch ($id) {
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                areEqual = kotlin.jvm.internal.Intrinsics.areEqual(customField2, customField);
                return areEqual;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                areEqual = kotlin.jvm.internal.Intrinsics.areEqual(customField2, customField);
                return areEqual;
            case 12:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                areEqual = kotlin.jvm.internal.Intrinsics.areEqual(customField, customField2);
                return areEqual;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                // customField cannot be null here, because the check just above throws first.
                return customField.equals(customField2);
        }
    }

    /**
     * Identity check for CustomField lists from ids 3, 4, 12 and 13, with 13 taking the default
     * branch. Each branch compares getId, so a field whose other properties change but whose id
     * stays the same is still one element.
     */
    public final boolean compareCustomFieldIds(CustomField customField, CustomField customField2) {
        boolean same;
        switch ($id) {
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                if (customField.getId() == customField2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                if (customField.getId() == customField2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
            case 12:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                if (customField.getId() == customField2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "oldItem");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField2, "newItem");
                if (customField.getId() == customField2.getId()) {
                    same = true;
                } else {
                    same = false;
                }
                return same;
        }
    }
}
