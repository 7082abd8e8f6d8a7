/*
 * Shows the details of one scheduled message. It reads the stored schedule from the local
 * database, then fetches it again from the server, saves that copy back and builds labelled rows
 * for its id, dates, recurrence, time zone, destination countries, encoding and recipients. A
 * single contact or list recipient is looked up asynchronously, first in the database and then on
 * the server, and drawing waits until that lookup ends. A background OpenChatsThread checks
 * whether the schedule reaches exactly one phone, which enables the open-chat menu item, and a
 * blocked-state query sets the block menu item's title. Local broadcasts about schedule changes or
 * deletion make it check the record again and close the screen when the record is gone.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMSchedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.ScheduleRecipientsInfoActivity;
import obbefen.com.textmagicmessenger.async.CancelableRunnable;
import obbefen.com.textmagicmessenger.async.CancelableThread;
import obbefen.com.textmagicmessenger.common.ContactsLoader;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.ListLoader;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.controllers.OpenChatLaunchManager;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.StringPair;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.api.ScheduleApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.ParentalServerCallback;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.CollectionUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

/**
 * Message-details screen for schedules; messageId, the layout containers, progress handling and
 * the block/delete plumbing used here come from the base class.
 */
public class ScheduledMessageDetails extends BaseMessageDetails {

    /**
     * Latest schedule: first the database copy stored by dbCallback, then replaced by the server
     * copy; buildMainContentView does nothing while it is null.
     */
    private TMSchedule schedule;
    /**
     * Rows created by buildMainContentView and added in this order by drawViews; a row whose
     * source value is empty is not created again on that build.
     */
    private CustomFieldView scheduleIdView;
    private CustomFieldView scheduleCreatedView;
    private CustomFieldView nextSendTimeView;
    private CustomFieldView occuranceSummaryView;
    private CustomFieldView occuranceStartView;
    private CustomFieldView occuranceEndView;
    private CustomFieldView timezoneView;
    private TitleDetailItemWithIconView toItemView;
    private TitleDetailItemWithIconView countryView;
    private CustomFieldView encodingView;
    /**
     * Background lookup of a single chat recipient; it is replaced on each build and cancelled in
     * onDestroy.
     */
    private OpenChatsThread openChatThread;
    /**
     * Kept apart from chatMenuItem because the lookup may finish before the menu is prepared;
     * onPrepareOptionsMenu applies the flag then.
     */
    private boolean isCanOpenChat = false;
    private MenuItem chatMenuItem = null;
    private MenuItem blockMenuItem;
    /**
     * True only when the single recipient is a contact; selects contact or number wording for the
     * block menu titles and toasts.
     */
    private boolean isContact = false;
    /**
     * Normalised phone of the single recipient, used for the blocked-state query and the block
     * dialog; while it is empty, checkIsPhoneBlocked makes no query.
     */
    private String phoneNumber;
    /**
     * contactId and listId are set just before the database lookup, so the callbacks can fall back
     * to the server with the same id.
     */
    private int contactId;
    private int listId;
    /**
     * Set by any broadcast while the screen is alive, and by the first build of a single-number
     * recipient; checkIsPhoneBlocked clears it, so the blocked state is queried again only after
     * such a trigger.
     */
    public boolean updateBlockedState = false;

    /**
     * First step of loading: stores the database copy and then asks the server for a fresh one;
     * buildMainContentView runs on the server reply.
     */
    private DbCallback<TMSchedule> dbCallback = new DbCallback<TMSchedule>() {
        @Override
        public void onResult(TMSchedule schedule) {
            if (isAliveActivity()) {
                ScheduledMessageDetails.this.schedule = schedule;
                loadMessageFromServer();
            }
        }
    };

    /**
     * Reply to the server existence check: false closes the screen and true reloads the schedule
     * from the server.
     */
    public TypicalServerCallback<Boolean> checkMessageServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (isAliveActivity()) {
                if (!result) {
                    notifyExitOnMessageDeleted();
                } else {
                    loadMessageFromServer();
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            if (isAliveActivity()) {
                // Any error that checkOnAllDefinedErrors does not handle is treated as the record
                // being gone.
                if (!AppUtil.checkOnAllDefinedErrors(message, code, ScheduledMessageDetails.this)) {
                    notifyExitOnMessageDeleted();
                }
            }
        }
    };

    /**
     * Cancels the running lookup and drops the reference, so that at most one thread is tracked at
     * a time.
     */
    private void cancelOpenChatThread() {
        if (openChatThread != null) {
            openChatThread.cancel();
            openChatThread = null;
        }
    }

    /**
     * Asks the server whether phoneNumber is blocked; the reply goes to phoneBlockedCallback.
     * Because updateBlockedState is cleared first, a rebuild does not repeat the query until a
     * broadcast sets the flag again. An invalid session clears the session data and goes to login.
     */
    private void checkIsPhoneBlocked() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        try {
            updateBlockedState = false;

            RestClient client = SessionModule.getSession().getRestClientByCredentials();
            ContactApi.isBlockedPhone(getParentId(), getBundleId(), phoneNumber, client, phoneBlockedCallback);
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Rebuilds the content list from scratch, so it can run more than once, directly from
     * buildMainContentView or after a recipient lookup, without duplicating rows; the order of the
     * calls here is the order on screen.
     */
    private void drawViews() {
        hideProgress();
        rootLinear.setVisibility(View.VISIBLE);
        contentLinearLayout.removeAllViews();
        addView(scheduleIdView);
        addView(scheduleCreatedView);
        addView(nextSendTimeView);
        addView(occuranceSummaryView);
        addView(occuranceStartView);
        addView(occuranceEndView);
        addView(timezoneView);
        addView(toItemView);
        addView(countryView);
        addView(encodingView);
    }

    /**
     * Builds the two-line text "name\nphone" with the phone coloured. Example: name "Ann" and
     * phone "123" give "Ann\n123", whose length is 7; the span starts at 7 - 3 - 1 = 3, so it
     * covers the line break and the phone.
     */
    private Spannable getOnePhoneInfo(String phone, String name) {
        String all = name + "\n" + phone;
        Spannable spannable = new SpannableString(all);
        spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.phone_number_bottom)), all.length() - phone.length() - 1, all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // Formats the zone's offset, DST savings included, as "(UTC +hh:mm)"
    private String getTimezone(String timeZoneString) {
        String utcPrefix = "(UTC ";
        String utcSuffix = ")";
        // Java maps an unknown zone ID to GMT, which yields "(UTC +00:00)".
        TimeZone tz = TimeZone.getTimeZone(timeZoneString);
        int offset = tz.getDSTSavings() + tz.getRawOffset();
        // Milliseconds become minutes. getDSTSavings is added whether or not the zone is on
        // daylight time now: a raw offset of -18000000 plus savings of 3600000 gives -14400000 ms,
        // which is -240 minutes.
        offset /= 60000;

        int hours;
        int mins;
        char separator;

        // The sign goes into separator, and the rest of the arithmetic works on the absolute
        // value.
        if (offset < 0) {
            hours = -offset;
            separator = '-';
        } else {
            hours = offset;
            separator = '+';
        }

        StringBuilder sb = new StringBuilder(6);
        sb.append(separator);
        // mins receives the whole hours and hours the leftover minutes, and they are printed in
        // that order: 240 gives "04:00" and 330 gives 330 / 60 = 5 and 330 % 60 = 30, so "+05:30".
        mins = hours / 60;
        hours %= 60;
        String minutes = Integer.toString(mins);
        // Left-pads each part to two digits.
        for (int i = 0; i < 2 - minutes.length(); i++) {
            sb.append('0');
        }
        sb.append(minutes);
        sb.append(':');
        String hr = Integer.toString(hours);
        for (int i = 0; i < 2 - hr.length(); i++) {
            sb.append('0');
        }
        sb.append(hr);
        String s = utcPrefix + sb.toString() + utcSuffix;
        return s;
    }

    /**
     * Builds the destination row from the map of country codes to message counts. One country
     * gives a plain row with its display name, which is skipped if the name is empty. Several
     * countries give a clickable row such as "3 countries" that opens a list of name and count
     * pairs. countryView keeps its earlier value when no row is built.
     */
    private void initCountryViews(TMSchedule.TMScheduleTextParams textParams) {
        Map<String, Integer> countries = textParams.getCountries();
        Resources r = getResources();
        int size = countries == null ? 0 : countries.size();
        if (countries != null && size > 0) {
            Iterator<String> countiesIterator = countries.keySet().iterator();

            TitleDetailItemWithIconView countrySection = null;
            if (countries.size() == 1) {
                if (countiesIterator.hasNext()) {
                    String countName = AppUtil.getCountryName(countiesIterator.next());
                    if (!TextUtils.isEmpty(countName)) {
                        countrySection = getMultipleChoiceSection(r.getString(R.string.destination), countName, false);
                    }
                }
            } else {
                countrySection = getMultipleChoiceSection(r.getString(R.string.destination), size + " " + getString(R.string.countries), true);

                // Final so the click listener can pass it to the countries screen.
                final ArrayList<StringPair> countryList = new ArrayList<>();
                while (countiesIterator.hasNext()) {
                    String code = countiesIterator.next();
                    Integer count = countries.get(code);
                    String countMessageString;
                    // A count above 1 uses the plural format, so 4 fills messages_count with 4;
                    // any other count uses the singular string.
                    if (count > 1) {
                        countMessageString = String.format(getString(R.string.messages_count), count);
                    } else {
                        countMessageString = getString(R.string.message_count);
                    }
                    countryList.add(new StringPair(AppUtil.getCountryName(code), countMessageString));
                }
                countrySection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageCustomDataInfoActivity.showMessageCountries(ScheduledMessageDetails.this, countryList);
                    }
                });
            }

            if (countrySection != null) {
                countryView = countrySection;
            }
        }
    }

    /**
     * Looks up the single contact; contactDbCallback asks the server when the database has no row.
     */
    private void loadContactFromDatabase() {
        ContactHelper.get(contactId, contactDbCallback);
    }

    /**
     * Looks up the single list; listDbCallback asks the server when the database has no row.
     */
    private void loadListFromDatabase() {
        ListsHelper.getListByListId(listId, listDbCallback);
    }

    /**
     * The menu item may not exist yet, but the flag still records the state for
     * onPrepareOptionsMenu.
     */
    private void makeOpenChatDisabled() {
        if (isAliveActivity()) {
            if (chatMenuItem != null) {
                chatMenuItem.setVisible(false);
            }
            isCanOpenChat = false;
        }
    }

    private void makeOpenChatEnabled() {
        if (isAliveActivity()) {
            if (chatMenuItem != null) {
                chatMenuItem.setVisible(true);
            }
            isCanOpenChat = true;
        }
    }

    /**
     * Starts a new background recipient lookup after cancelling any earlier one; nothing starts
     * while schedule is null or the screen is gone.
     */
    private void processOpenChatLogic() {
        if (!isAliveActivity()) {
            return;
        }

        cancelOpenChatThread();

        if (schedule != null) {
            openChatThread = OpenChatsThread.launchOpenChatsThread(schedule, openChatsThreadCallback);
        }
    }

    /**
     * Result of OpenChatsThread. A bundle with a phone, or with an id above -1, enables the chat
     * action and builds a launch manager for that target. A null or empty bundle disables the
     * action and drops the manager.
     */
    private ResultCallback<OpenChatBundle> openChatsThreadCallback = new ResultCallback<OpenChatBundle>() {
        @Override
        public void onResult(OpenChatBundle openChatBundle) {
            if (isAliveActivity()) {
                if (openChatBundle != null && (!TextUtils.isEmpty(openChatBundle.phone) || openChatBundle.phoneId > -1)) {
                    makeOpenChatEnabled();
                    chatLaunchManager = new OpenChatLaunchManager(ScheduledMessageDetails.this, openChatBundle.phoneId, openChatBundle.phone);
                } else {
                    chatLaunchManager = null;
                    makeOpenChatDisabled();
                }
            }
        }
    };

    /**
     * Fills the To row for a single contact: the name with the coloured phone when both exist,
     * otherwise whichever one exists. A null toItemView means no To row was built, so it only
     * draws.
     */
    private void updateToSection(TMContact contact) {
        if (toItemView == null) {
            drawViews();
            return;
        }

        String contactNameString = contact.getFullName();
        String phoneString = contact.getPhone();

        if (!TextUtils.isEmpty(contactNameString) && !TextUtils.isEmpty(phoneString)) {
            Spannable spannable = getOnePhoneInfo(phoneString, contactNameString);
            toItemView.setDescriptionText(spannable);
        } else if (!TextUtils.isEmpty(contactNameString)) {
            toItemView.setDescriptionText(contactNameString);
        } else if (!TextUtils.isEmpty(phoneString)) {
            toItemView.setDescriptionText(phoneString);
        }
        toItemView.showToastForLongDescription(false, false);

        // A known phone is normalised and its blocked state queried, and the reply then updates
        // the block menu item.
        if (!TextUtils.isEmpty(phoneString)) {
            phoneNumber = AppUtil.clearNumber(AppUtil.nullToEmpty(phoneString));
            checkIsPhoneBlocked();
        }

        drawViews();
    }

    /**
     * Shows the list as "name (members)", for example "Team (12)".
     */
    private void updateToSection(TMList list) {
        if (toItemView == null) {
            drawViews();
            return;
        }

        String name = list.getName();

        toItemView.setDescriptionText(name + " (" + Integer.toString(list.getMembersCount()) + ")");
        toItemView.showToastForLongDescription(false, false);

        drawViews();
    }

    /**
     * Worker thread that decides, off the UI thread, whether the schedule reaches exactly one
     * phone, and reports an OpenChatBundle through the callback.
     */
    public static class OpenChatsThread extends CancelableThread<OpenChatBundle> {
        private OpenChatsThread(CancelableRunnable<OpenChatBundle> cancelableRunnable) {
            super(cancelableRunnable);
        }

        /**
         * Creates and starts the thread at once; the caller keeps it so it can cancel it later.
         */
        public static OpenChatsThread launchOpenChatsThread(TMSchedule schedule, ResultCallback<OpenChatBundle> resultCallback) {
            OpenChatsThread thread = new OpenChatsThread(new OpenChatsRunnable(schedule, resultCallback));
            thread.start();
            return thread;
        }

        public static class OpenChatsRunnable extends CancelableRunnable<OpenChatBundle> {
            /**
             * Cleared by destroy(); run reads it only once, into a local.
             */
            private TMSchedule schedule;

            public OpenChatsRunnable(TMSchedule schedule, ResultCallback<OpenChatBundle> callback) {
                super(callback);
                this.schedule = schedule;
            }

            /**
             * Single-recipient check for contacts and numbers. Exactly one contact id and no
             * numbers gives that contact's id and phone, if loading returns exactly one contact.
             * Exactly one number and no contacts gives a bundle with that phone and id -1. Any
             * other mix gives the empty bundle.
             */
            private OpenChatBundle getPossiblePhoneForChat(TMSchedule.TMScheduleRecipients recipients) {
                OpenChatBundle result = new OpenChatBundle();
                List<Integer> contactsIds = recipients.getContacts();
                List<String> phones = recipients.getNumbers();
                if (contactsIds.size() == 1 && phones.size() == 0) {
                    List<TMContact> contacts = new ContactsLoader(contactsIds).loadContacts();
                    if (contacts.size() == 1) {
                        result = new OpenChatBundle(contacts.get(0).getId(), contacts.get(0).getPhone());
                    }
                } else if (phones.size() == 1 && contactsIds.size() == 0) {
                    result = new OpenChatBundle(phones.get(0));
                }
                return result;
            }

            @Override
            public synchronized void destroy() {
                super.destroy();
                schedule = null;
            }

            @Override
            public void run() {
                // A runnable cancelled before it runs does no work and sends no result.
                if (isCanceled()) {
                    return;
                }

                OpenChatBundle possiblePhone = new OpenChatBundle();

                try {
                    // A local copy, so a destroy() that nulls the field during the run does not
                    // affect this pass; a null schedule reports null.
                    TMSchedule schedule = this.schedule;
                    if (schedule == null) {
                        throwCallback(null);
                        return;
                    }

                    TMSchedule.TMScheduleRecipients recipients = schedule.getTmScheduleParams().getRecipients();
                    if (recipients != null) {
                        List<Integer> groupsIds = recipients.getGroups();
                        // Only groups: the lists are loaded and their member counts summed. A chat
                        // is possible only when the total is exactly 1, for example lists with 0
                        // and 1 members, and that one member becomes the target.
                        if (recipients.typesCount() == 1) {
                            if (groupsIds.size() != 0) {
                                List<TMList> lists = new ListLoader(groupsIds).loadLists();
                                if (lists.size() > 0) {
                                    int totalMembers = 0;
                                    for (TMList list : lists) {
                                        totalMembers += list.getMembersCount();
                                    }
                                    if (totalMembers == 1) {
                                        List<TMContact> contacts = new ArrayList<>();
                                        for (TMList list : lists) {
                                            // Only the list holding the single member is read; an
                                            // error while reading its contacts is logged and
                                            // leaves the result empty.
                                            if (list.getMembersCount() == 1) {
                                                try {
                                                    Iterator<TMContact> listContactsIterator = list.getContactsIterator();
                                                    if (listContactsIterator.hasNext()) {
                                                        contacts.add(listContactsIterator.next());
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("ScheduledMessageDetails", "processOpenChatLogic", e);
                                                }
                                            }
                                        }

                                        if (contacts.size() == 1) {
                                            possiblePhone.setPhone(contacts.get(0).getPhone());
                                            possiblePhone.setPhoneId(contacts.get(0).getId());
                                        }
                                    }
                                }
                            } else {
                                // Only contacts or only numbers, handled by
                                // getPossiblePhoneForChat.
                                possiblePhone = getPossiblePhoneForChat(recipients);
                            }
                        } else if (recipients.typesCount() == 2 && groupsIds.size() > 0) {
                            List<TMList> lists = new ListLoader(groupsIds).loadLists();
                            if (lists.size() <= 0) {
                                throwCallback(possiblePhone);
                                return;
                            }
                            int totalMembers = 0;
                            for (TMList list : lists) {
                                totalMembers += list.getMembersCount();
                            }
                            if (totalMembers == 0) {
                                possiblePhone = getPossiblePhoneForChat(recipients);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ScheduledMessageDetails", "processOpenChatLogic", e);
                }

                throwCallback(possiblePhone);
            }
        }
    }

    /**
     * Candidate chat target: phone may be null, and phoneId stays -1 when no contact id is known.
     */
    public static final class OpenChatBundle {
        private String phone;
        private int phoneId = -1;

        public OpenChatBundle() {
        }

        public OpenChatBundle(int phoneId) {
            this.phoneId = phoneId;
        }

        public OpenChatBundle(int phoneId, String phone) {
            this.phoneId = phoneId;
            this.phone = phone;
        }

        public OpenChatBundle(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public int getPhoneId() {
            return phoneId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneId(int phoneId) {
            this.phoneId = phoneId;
        }
    }

    /**
     * Reply to the blocked-state query. A non-null result updates the inherited isPhoneBlocked. If
     * the menu is ready, the block item is shown with a block or unblock title worded for a
     * contact or a number. Errors are only logged.
     */
    private TypicalServerCallback<Boolean> phoneBlockedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (result != null) {
                isPhoneBlocked = result;
            }
            if (blockMenuItem != null) {
                blockMenuItem.setVisible(true);

                if (isContact) {
                    blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_contact : R.string.block_contact);
                } else {
                    blockMenuItem.setTitle(isPhoneBlocked ? R.string.unblock_number : R.string.block_number);
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            Log.e("ScheduledMessageDetails", (message == null ? "" : message));
        }
    };

    /**
     * Contact lookup by contactId. A database row updates the To section; no row starts a server
     * fetch through contactServerCallback. The cursor is closed on both paths.
     */
    private DbCallback<Cursor> contactDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                TMContact contact = ContactHelper.fromCursor(cursor);
                if (contact != null) {
                    updateToSection(contact);
                }
            } else {
                try {
                    ContactApi.getContact(getParentId(), getBundleId(), contactId, SessionModule.getSession().getRestClientByCredentials(), contactServerCallback);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                    clearSessionNavigateToLogin();
                }
            }

            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * Server reply for the contact; a null result is ignored, and errors go to the default error
     * dialog behaviour.
     */
    private TypicalServerCallback<TMContact> contactServerCallback = new TypicalServerCallback<TMContact>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, TMContact result) {
            if (result != null) {
                updateToSection(result);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(message, code, ScheduledMessageDetails.this);
        }
    };

    /**
     * Same pattern for the list: a database row updates the To section, otherwise the list is
     * fetched from the server by listId, and the cursor is closed afterwards.
     */
    private DbCallback<Cursor> listDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                TMList contact = ListsHelper.fromCursor(cursor);
                if (contact != null) {
                    updateToSection(contact);
                }
            } else {
                try {
                    ListApi.getListById(getParentId(), getBundleId(), listId, SessionModule.getSession().getRestClientByCredentials(), listServerCallback);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                    clearSessionNavigateToLogin();
                }
            }

            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * Server reply for the list; a null result is ignored.
     */
    private TypicalServerCallback<TMList> listServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, TMList result) {
            if (result != null) {
                updateToSection(result);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(message, code, ScheduledMessageDetails.this);
        }
    };


    /**
     * Handles the actions listed in getReceiverArray. sch_del closes the screen when this schedule
     * is among the broadcast ids, or, when no id array is sent, when it matches the sender record
     * id. sch_ch checks the record again when the ids include it or, without ids, when the sender
     * id matches or is -1. The other three actions always check the record again. Each broadcast
     * also sets updateBlockedState, so the next build queries the blocked state again.
     */
    @Override
    public BroadcastReceiver initMessageReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAliveActivity()) {
                    updateBlockedState = true;
                    String action = intent.getAction();
                    // A broadcast without an action throws here and never reaches the switch.
                    Objects.requireNonNull(action);
                    switch (action) {
                        case "sch_del":
                            Integer[] ids = Broadcaster.getIntentRecordsIds(intent);
                            if (ids != null) {
                                if (new CollectionUtil().isContainsId(ids, messageId)) {
                                    notifyExitOnMessageDeleted();
                                }
                            } else {
                                Integer senderRecordId = Broadcaster.getSenderRecordId(intent);
                                if (messageId == senderRecordId) {
                                    notifyExitOnMessageDeleted();
                                }
                            }
                            break;
                        case "sch_ch":
                            ids = Broadcaster.getIntentRecordsIds(intent);
                            if (ids != null && ids.length > 0) {
                                if (new CollectionUtil().isContainsId(ids, messageId)) {
                                    checkIfRecordAvailableInDb();
                                }
                            } else {
                                Integer senderRecordId = Broadcaster.getSenderRecordId(intent);
                                if (messageId == senderRecordId || senderRecordId == -1) {
                                    checkIfRecordAvailableInDb();
                                }
                            }

                            break;
                        case "l_scheduled":
                        case "scheduled_cleared":
                        case "net_restored":
                            checkIfRecordAvailableInDb();
                    }
                }
            }
        };
    }

    /**
     * After the local delete it broadcasts sch_del with this record id so that listeners can drop
     * it, then closes the screen.
     */
    private DbCallback<Boolean> dbCallbackDelete = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            Intent intent = new Intent("sch_del");
            intent.putExtra("record_id", messageId);
            Broadcaster.sendLocalBroadCast(intent);
            finish();
        }
    };

    /**
     * Server copy of the schedule. On success it replaces the field, rebuilds the content and
     * saves it to the database; a null result goes to invalidMessageBehavior. getParent() may
     * return null, and then the reply is ignored. Errors hide the progress and go to checkError.
     */
    private ParentalServerCallback<ScheduledMessageDetails, TMSchedule> serverMessageCallback =
            new ParentalServerCallback<ScheduledMessageDetails, TMSchedule>(this) {
                @Override
                public void onStarted(AbstractBgTask task) {

                }

                @Override
                public void onSuccess(AbstractBgTask task, TMSchedule result) {
                    ScheduledMessageDetails parent = getParent();
                    if (parent != null) {
                        if (parent.isAliveActivity()) {
                            if (result != null) {
                                parent.schedule = result;
                                parent.buildMainContentView();
                                ScheduledDbHelper.saveScheduledMessage(parent.schedule, null);
                            } else {
                                parent.invalidMessageBehavior();
                            }
                        }
                    }
                }

                @Override
                public void onError(AbstractBgTask task, String message, int code) {
                    ScheduledMessageDetails parent = getParent();
                    if (parent != null) {
                        parent.hideProgress();
                        parent.checkError(message, code, parent);
                    }
                }
            };

    /**
     * Fetches the schedule, tagged with this screen's parent and bundle ids; an invalid session
     * clears it and goes to login.
     */
    @Override
    public void loadMessageFromServer() {
        if (isAliveActivity()) {
            try {
                RestClient client = SessionModule.getSession().getCredentials().generateClientByData();
                ScheduleApi.getSchedule(getParentId(), getBundleId(), messageId, client, serverMessageCallback);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
                clearSessionNavigateToLogin();
            }
        }
    }

    /**
     * Builds every row from schedule and draws them. When a single contact or list recipient still
     * has to be looked up, drawing is left to updateToSection.
     */
    @Override
    public void buildMainContentView() {
        if (schedule != null) {
            // The toolbar actions read schedule, so the listener is created here once a schedule
            // exists.
            initMenuListener();
            String messageText = Util.nullToEmpty(schedule.getText());
            messageText = Util.getAudioSourceFromTextOrMessage(messageText);
            setTextMessageToView(messageText);
            // The character count defaults to the text length and is replaced by the server count
            // when present; without text params, cost and parts stay at 0.0 and 0. Example: a
            // 25-character text with no params reports 25 chars, 0 parts and cost 0.
            int charsCount = messageText.length();
            TMSchedule.TMScheduleTextParams textParams = schedule.getScheduleTextParams();
            Double cost = 0.0;
            Integer parts = 0;

            String charset = null;
            if (textParams != null) {
                cost = textParams.getCost();
                parts = textParams.getParts();
                Integer charsFromParams = textParams.getChars();
                if (charsFromParams != null) {
                    charsCount = charsFromParams;
                }
                charset = textParams.getEncoding();
            }

            // Without an encoding from the server, the charset is detected from the text.
            if (charset == null) {
                charset = InstancesManager.getCharsetFromText(messageText);
            }

            messageInfoTextView.setText(InstancesManager.buildMessageCharsInfo(charset, charsCount, parts, cost));
            processOpenChatLogic();
            Resources r = getResources();
            scheduleIdView = createGenericItem(getString(R.string.schedule_id), String.valueOf(schedule.getId()));
            String created = TextFormatter.formatScheduledDate(schedule.getCreatedAt());
            if (!TextUtils.isEmpty(created)) {
                scheduleCreatedView = createGenericItem(r.getString(R.string.schedule_created), created);
            }
            Date nextSend = schedule.getNextSend();
            String next;
            // A missing next send date, or one that formats to an empty string, shows the all-sent
            // text.
            if (nextSend == null || TextUtils.isEmpty(next = TextFormatter.formatScheduledDate(nextSend))) {
                nextSendTimeView = createGenericItem(r.getString(R.string.next_send_time), r.getString(R.string.all_sent));
            } else {
                nextSendTimeView = createGenericItem(r.getString(R.string.next_send_time), next);
            }
            String summary = schedule.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                occuranceSummaryView = createOccurrenceSummaryView(r.getString(R.string.occurrence_summary), summary);
            }

            String firstOccurance = TextFormatter.formatScheduledDate(schedule.getFirstOccurrence());
            if (!TextUtils.isEmpty(firstOccurance)) {
                occuranceStartView = createGenericItem(r.getString(R.string.occurrence_start), firstOccurance);
            }
            String lastOccurance;
            // No last occurrence means the schedule has no end, which is shown as the never text.
            if (schedule.getLastOccurrence() != null) {
                lastOccurance = TextFormatter.formatScheduledDate(schedule.getLastOccurrence());
            } else {
                lastOccurance = r.getString(R.string.never);
            }
            if (!TextUtils.isEmpty(lastOccurance)) {
                occuranceEndView = createGenericItem(r.getString(R.string.occurrence_end), lastOccurance);
            }
            String schTimeZone = schedule.getTimeZone();
            if (!TextUtils.isEmpty(schTimeZone)) {
                timezoneView = createGenericItem(r.getString(R.string.timezone), getTimezone(schTimeZone));
            }

            if (textParams != null) {
                initCountryViews(textParams);
            }

            if (!TextUtils.isEmpty(charset)) {
                encodingView = createGenericItem(r.getString(R.string.encoding), InstancesManager.getCharsetDisplayNameByCharset(charset));
            }

            TMSchedule.TMScheduleParams params = schedule.getTmScheduleParams();
            boolean readyToDraw = true;
            if (params != null) {
                TMSchedule.TMScheduleRecipients recipients = params.getRecipients();
                if (recipients != null && recipients.getCountScheduleRecipients() > 0) {
                    final List<Integer> contactIds = recipients.getContacts();
                    final List<Integer> listIds = recipients.getGroups();
                    final List<String> phones = recipients.getNumbers();
                    // More than one recipient: a clickable summary such as "5 recipients" opens
                    // ScheduleRecipientsInfoActivity with the contact, group and number lists.
                    if (recipients.getCountScheduleRecipients() > 1) {
                        toItemView = getMultipleChoiceSection(getString(R.string.to), recipients.getCountScheduleRecipients() + " " + getString(R.string.recipients), true);
                        toItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ScheduledMessageDetails.this, ScheduleRecipientsInfoActivity.class);
                                intent.putExtra("contacts", new ListResponseWrapper(contactIds));
                                intent.putExtra("groups", new ListResponseWrapper(listIds));
                                intent.putExtra("phones", new ListResponseWrapper(phones));
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Exactly one recipient, checked as a contact, then a list, then a number.
                        // A contact or a list needs a lookup, so readyToDraw becomes false and
                        // updateToSection draws later.
                        if (contactIds != null && contactIds.size() == 1) {
                            toItemView = getMultipleChoiceSection(getString(R.string.to));
                            contactId = contactIds.get(0);
                            isContact = true;
                            loadContactFromDatabase();
                            readyToDraw = false;
                        } else if (listIds != null && listIds.size() == 1) {
                            toItemView = getMultipleChoiceSection(getString(R.string.to));
                            listId = listIds.get(0);
                            loadListFromDatabase();
                            readyToDraw = false;
                        } else if (phones != null && phones.size() == 1) {
                            String phone = phones.get(0);
                            if (!TextUtils.isEmpty(phone)) {
                                toItemView = getMultipleChoiceSection(getString(R.string.to), Util.formatPhoneNumber(phone), false);
                                // The number is stored and flagged for a blocked-state query only
                                // while phoneNumber is still empty; later builds query again only
                                // after a broadcast sets updateBlockedState.
                                if (TextUtils.isEmpty(phoneNumber)) {
                                    phoneNumber = AppUtil.clearNumber(AppUtil.nullToEmpty(phone));
                                    updateBlockedState = true;
                                }
                                if (updateBlockedState) {
                                    checkIsPhoneBlocked();
                                }
                                isContact = false;
                            }
                        }
                    }
                }
            }
            if (readyToDraw) {
                drawViews();
            }
        }
    }

    /**
     * Actions the receiver is registered for; they match the cases handled in initMessageReceiver.
     */
    @Override
    public String[] getReceiverArray() {
        return new String[]{"sch_ch", "sch_del", "l_scheduled", "scheduled_cleared", "net_restored"};
    }

    /**
     * Checks that the record still exists. If it is in the database, it is reloaded from there;
     * otherwise the server is asked, and an invalid session goes to login. A messageId of -1
     * closes the screen at once.
     */
    @Override
    public void checkIfRecordAvailableInDb() {
        if (isAliveActivity()) {
            if (messageId != -1) {
                ScheduledDbHelper.isRecordAvailable(messageId, new DbCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (isAliveActivity()) {
                            if (!result) {
                                try {
                                    checkIfRecordAvailableOnServer();
                                } catch (InvalidUserSessionException e) {
                                    SessionModule.clearSessionDataAndNavigateToLogin(ScheduledMessageDetails.this);
                                }
                            } else {
                                loadMessageFromDb();
                            }
                        }
                    }
                });
            } else {
                notifyExitOnMessageDeleted();
            }
        }
    }

    @Override
    public void checkIfRecordAvailableOnServer() throws InvalidUserSessionException {
        ScheduleApi.isScheduledAvailable(getParentId(), getBundleId(), messageId, SessionModule.getSession().getRestClientByCredentials(), checkMessageServerCallback);
    }

    @Override
    public void deleteMessageInDb() {
        ScheduledDbHelper.deleteSchedule(messageId, dbCallbackDelete);
    }

    /**
     * The bundle id and parent id together tag this screen's API calls, so onDestroy can cancel
     * them.
     */
    @Override
    public int getBundleId() {
        return messageId;
    }

    /**
     * This instance's hashCode serves as the parent id.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    /**
     * Start of the load chain: database, then server, then build. The progress shown here is
     * hidden by drawViews or by a server error.
     */
    @Override
    public void loadMessageFromDb() {
        showProgress();
        ScheduledDbHelper.getByScheduleId(messageId, dbCallback);
    }

    @Override
    public void notifyExitOnMessageDeleted() {
        App.showToast(R.string.message_deleted_notification);
        finish();
    }

    /**
     * Stops the chat lookup and drops its callback and launch manager, detaches the block
     * callbacks and cancels the pending API task of each listed code tagged with this screen's
     * ids, all before the base teardown.
     */
    @Override
    public void onDestroy() {
        cancelOpenChatThread();
        openChatsThreadCallback = null;
        if (chatLaunchManager != null) {
            chatLaunchManager.destroy();
            chatLaunchManager = null;
        }
        ApiManager.detachApiCallbacks(updateContactBlockStateCallback, updateContactUnblockStateCallback);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 600);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 603);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1005);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1009);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 104);
        super.onDestroy();
    }

    /**
     * Block and unblock replies: each shows a progress dialog while it runs, then on success a
     * toast, a switched block item title and an updated isPhoneBlocked; errors go to checkError.
     */
    @Override
    public void initCallbacks() {
        updateContactBlockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean result) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContact) {
                    App.showToast(R.string.contact_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_contact);
                } else {
                    App.showToast(R.string.phone_blocked_notification);
                    blockMenuItem.setTitle(R.string.unblock_number);
                }
                isPhoneBlocked = true;
            }

            @Override
            public void onError(AbstractBgTask task, String message, int code) {
                checkError(message, code, ScheduledMessageDetails.this);
            }
        };

        updateContactUnblockStateCallback = new TypicalServerCallback<Boolean>() {
            @Override
            public void onStarted(AbstractBgTask task) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean result) {
                hideProgressDialog();
                blockMenuItem.setVisible(true);
                if (isContact) {
                    App.showToast(R.string.contact_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_contact);
                } else {
                    App.showToast(R.string.phone_unblocked_notification);
                    blockMenuItem.setTitle(R.string.block_number);
                }
                isPhoneBlocked = false;
            }

            @Override
            public void onError(AbstractBgTask task, String message, int code) {
                checkError(message, code, ScheduledMessageDetails.this);
            }
        };
    }

    /**
     * Toolbar actions, each working on the current schedule; the listener is created in
     * buildMainContentView, so schedule is set when they run.
     */
    @Override
    public void initMenuListener() {
        toolbarMenuClickListener = new OnToolbarMenuClickListener() {
            @Override
            public void onCopyMessageClicked() {
                AppUtil.saveTextToBuffer(ScheduledMessageDetails.this, schedule.getText());
                App.showToast(R.string.message_copied_notification);
            }

            @Override
            public void onDeleteMessageClicked() {
                // The delete request goes to the server only after the user confirms; its reply
                // goes to the inherited deleteMessageCallback.
                Dialogs.showDeleteScheduledDialog(ScheduledMessageDetails.this, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            RestClient client = SessionModule.getSession().getCredentials().generateClientByData();
                            ArrayList<Integer> scheduleIds = new ArrayList<>();
                            scheduleIds.add(messageId);
                            ScheduleApi.deleteScheduled(getParentId(), getBundleId(), scheduleIds, client, deleteMessageCallback);
                        } catch (InvalidUserSessionException e) {
                            e.printStackTrace();
                            clearSessionNavigateToLogin();
                        }
                    }
                });
            }

            @Override
            public void onForwardMessageClicked() {
                forwardMessage(schedule.getText());
            }

            @Override
            public void onBlockClicked() {
                showBlockableDialog(phoneNumber);
            }

            // Needs both the flag and a launch manager from the chat lookup.
            @Override
            public void onOpenChatClicked() {
                if (isCanOpenChat && chatLaunchManager != null) {
                    chatLaunchManager.openOrCreateChat();
                }
            }

            @Override
            public void onSaveTemplateClicked() {
                saveMessageAsTemplate(schedule.getText());
            }

            @Override
            public void addToContacts() {
            }
        };
    }

    /**
     * Keeps references to the chat and block items so later async replies can change them, applies
     * the current chat flag and hides add-to-contacts; a failure on one item is logged and the
     * loop continues.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            try {
                MenuItem item = menu.getItem(i);
                switch (item.getItemId()) {
                    case (R.id.viewChat):
                        chatMenuItem = item;
                        item.setVisible(isCanOpenChat);
                        break;
                    case (R.id.blockSection):
                        blockMenuItem = item;
                        break;
                    case (R.id.addToContacts):
                        item.setVisible(false);
                        break;
                }
            } catch (Exception e) {
                Log.e("ScheduledMessageDetails", "onPrepareOptionsMenu", e);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
