/*
 * Static helpers for a messaging client, in four main groups. The first builds the character,
 * parts and cost header shown while composing, with over-limit values bolded and coloured. The
 * second sends unmute requests through ChatApi and mirrors them in the local database only while
 * the socket is disconnected. The third resolves a chat's avatar: it emits initials or a default
 * bitmap at once, then fetches the real avatar with Picasso and reports through the same
 * ChatIconCallback. The remaining helpers map statuses, charsets, counts and chats to labels,
 * icons and values. Picasso targets stay in a shared synchronized set from the start of a load
 * until a success or failure callback removes them.
 */
package obbefen.com.textmagicmessenger.common;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMSchedule;
import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

import androidx.core.content.ContextCompat;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;


import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ChatIconCallback;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

public class InstancesManager {

    /**
     * UTF_16_CHARSET is the only value treated as Unicode by the header builders and
     * getCharsetDisplayNameByCharset, compared case-insensitively; getCharsetFromText returns one
     * of these two.
     */
    public static final String ISO_8859_1 = "ISO-8859-1";
    public static final String UTF_16_CHARSET = "UTF-16BE";

    /**
     * Display names returned by getCharsetDisplayNameByCharset; VOICE_CHARSET serves both as the
     * charset to match and as its own display name.
     */
    public static final String PLAIN_TEXT_CHARSET = "Plain text";
    public static final String UNICODE = "Unicode";
    public static final String VOICE_CHARSET = "VOICE";

    /**
     * Picasso holds only a weak reference to a Target, so without this set the anonymous target
     * could be collected mid-download and no callback would fire; entries leave only in
     * onBitmapFailed or onBitmapLoaded.
     */
    private static final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Get preparation spannable title.
     */
    private static CharSequence getPreparedText(boolean isNeedToHighlight, String title,
                                                String firstTextForLimit,
                                                String secondTextFirstPartForLimit,
                                                String secondTextSecondPartForLimit,
                                                String thirdTextFirstPartForLimit, String thirdTextSecondPartForLimit) {

        // The spans assume each label is followed directly by its separator and then its value, as
        // the header builders lay out; with a 7-letter charsType at index 1, secondTagStartIndex
        // is 8, the value starts at 10, and "410/402" spans 10 to 17.
        if (isNeedToHighlight) {
            SpannableString spannable = new SpannableString(title);
            int firstTextCharsStartIndex = title.indexOf(firstTextForLimit);

            // A label that is not found (index -1) skips its span instead of producing negative
            // offsets.
            if (firstTextCharsStartIndex >= 0) {
                int secondTagStartIndex = firstTextForLimit.length() + firstTextCharsStartIndex;
                int secondTextStartIndex = secondTagStartIndex + secondTextFirstPartForLimit.length();

                applyLimitSpannable(spannable, secondTextStartIndex, secondTextStartIndex +
                        secondTextSecondPartForLimit.length());
            }

            // The parts value is located by searching for "Parts: " itself, so it starts right
            // after that label; "Parts: " at index 20 puts "7/6" at 27 to 30.
            int thirdTextCharsStartIndex = title.indexOf(thirdTextFirstPartForLimit);

            if (thirdTextCharsStartIndex >= 0) {
                int fourthTextStartIndex = thirdTextFirstPartForLimit.length() +
                        thirdTextCharsStartIndex;


                applyLimitSpannable(spannable, fourthTextStartIndex, fourthTextStartIndex +
                        thirdTextSecondPartForLimit.length());
            }

            return spannable;
        } else {
            return title;
        }
    }

    /**
     * Applies a colour span (from text_limit_overhead) and a bold span over the same range;
     * setSpan throws IndexOutOfBoundsException for offsets outside the text, and
     * INCLUSIVE_INCLUSIVE makes text inserted at either edge take the style too.
     */
    public static void applyLimitSpannable(SpannableString spannable, int startIndex, int endIndex) {
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getContext(), R.color.text_limit_overhead)), startIndex,
                endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD),startIndex,
                endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * A receiver registered with this filter gets only broadcasts whose action equals one of these
     * strings exactly, so they must match the names used when broadcasting.
     */
    public static IntentFilter getIntentFilterForContactsIndex() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("net_restored");
        intentFilter.addAction("retry_load");
        intentFilter.addAction("c_changed");
        intentFilter.addAction("c_created");
        intentFilter.addAction("c_deleted");
        intentFilter.addAction("l_contacts");
        intentFilter.addAction("synced_part_contacts");
        intentFilter.addAction("crit_error");
        intentFilter.addAction("c_w_s");
        intentFilter.addAction("c_w_e");
        intentFilter.addAction("contacts_cleared");
        intentFilter.addAction("lists_cleared");

        return intentFilter;
    }

    /**
     * A new array is built on each call, so a caller may change it without affecting others.
     */
    public static String[] getListFragmentEvents() {
        return new String[]{"l_lists",
                "c_w_s",
                "c_w_e",
                "lists_cleared",
                "net_restored",
                "retry_load"};
    }

    /**
     * When the server succeeds but updateDb is false or the socket is connected, the observer
     * receives false without any local change. When the database branch runs with a null or empty
     * chatIds, the observer receives no call. A session failure clears the session and opens login
     * without notifying the observer.
     */
    public static void unMuteChats(final List<Integer> chatIds, Boolean updateDb, final ResultCallback<Boolean> observer) {
        try {
            ChatApi.unMuteChats(InstancesManager.class.hashCode(),InstancesManager.class.hashCode(),
                    chatIds, SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<Boolean>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {

                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, Boolean data) {
                            // The local database is written here only while the socket is
                            // disconnected.
                            if (updateDb && !SocketManager.getSocketManager().isConnected()) {
                                if (chatIds != null && chatIds.size() > 0) {

                                    ChatsDbHelper.unMuteChats(chatIds, new DbCallback<Boolean>() {

                                        @Override
                                        public void onResult(Boolean isUpdated) {
                                            if (observer != null) {
                                                observer.onResult(isUpdated);
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (observer != null) {
                                    observer.onResult(false);
                                }
                            }
                        }

                        @Override
                        public void onError(AbstractBgTask task, String message, int code) {
                            Log.e("InstancesManager", "unMuteChat onError:" + message);

                            if (observer != null) {
                                observer.onResult(false);
                            }
                        }
                    });
        } catch (InvalidUserSessionException e) {
            Log.e("InstancesManager", "unMuteChat", e);
            SessionModule.clearSessionDataAndNavigateToLogin();
        }
    }

    /**
     * Unmutes one chat by calling ChatApi.muteChat with false and 0. Unlike unMuteChats, the
     * callback always gets the server's own result on success, and the database update is
     * fire-and-forget with a null callback.
     */
    public static void unMuteChat(final TMChat chat, Boolean updateDb, final ResultCallback<Boolean> resultCallback) {
        try {
            ChatApi.muteChat(InstancesManager.class.hashCode(),
                    InstancesManager.class.hashCode(), chat,
                    false, 0, SessionModule.getSession().getRestClientByCredentials(),
                    new TypicalServerCallback<Boolean>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {
                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, Boolean data) {
                            // A chat without an id skips the local update but still reports the
                            // server result below.
                            if (updateDb && !SocketManager.getSocketManager().isConnected()) {
                                final Integer chatId = (chat != null) ? chat.getId() : null;

                                if (chatId != null) {
                                    ChatsDbHelper.unMuteChat(chatId, null);
                                }
                            }

                            if (resultCallback != null) {
                                resultCallback.onResult(data);
                            }
                        }

                        @Override
                        public void onError(AbstractBgTask task, String message, int code) {
                            if (resultCallback != null) {
                                resultCallback.onResult(false);
                            }

                            Log.e("InstancesManager", "unMuteChat onError:" + message);
                        }
                    });
        } catch (InvalidUserSessionException e) {
            Log.e("InstancesManager", "unMuteChat", e);
            SessionModule.clearSessionDataAndNavigateToLogin();
        }
    }

    /**
     * Sends a request only for a non-null chat whose checkMuteState() is true; otherwise nothing
     * runs and the observer is never called.
     */
    public static void validateChatsMute(TMChat chat, boolean updateDb, ResultCallback<Boolean> observer) {
        if (chat != null && chat.checkMuteState()) {
            unMuteChat(chat, updateDb, observer);
        }
    }

    /**
     * Gathers the ids of every chat with checkMuteState() true into one bulk request that updates
     * the database and has no observer; list elements must be non-null.
     */
    public static void validateChatsMute(List<TMChat> chats) {
        if (chats != null && chats.size() > 0) {
            ArrayList<Integer> chatIds = new ArrayList<>();
            for (TMChat chat : chats) {
                if (chat.checkMuteState()) {
                    chatIds.add(chat.getId());
                }
            }

            if (chatIds.size() > 0) {
                unMuteChats(chatIds, true, null);
            }
        }
    }

    /**
     * Used when the avatar download fails or yields no bitmap. It repeats the placeholder choice
     * made in processLoadIconByContact, so the view falls back to initials or the default contact
     * bitmap; it does nothing without both a callback and a contact.
     */
    private static void handleBitmapError(final ChatIconHolder chatIconHolder,
                                          final String initials) {
        if (chatIconHolder.getIconCallback() != null
                && chatIconHolder.getContact() != null) {

            boolean isIconDrawableUsed = TextUtils.isEmpty(initials);
            ChatIconCallback chatIconCallback = chatIconHolder.getIconCallback();

            if (isIconDrawableUsed) {
                chatIconCallback.onBitmapLoaded(BitmapFactory.decodeResource(App.getContext().getResources(),
                        R.drawable.index_contact_ic));
            } else {
                chatIconCallback.onTextPrepared(initials);
            }

        }
    }

    /**
     * onStartLoading fires before the session is read. Because getSession() is not caught here, a
     * session failure reaches the caller after that notification. The list is named "All contacts
     * " followed by the current time in the app's send-message list format.
     */
    public static void createListForSendMessage(final ServerCallback<TMList> serverCallback) {
        if (serverCallback != null) {
            serverCallback.onStartLoading();
        }

        RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
        final TMList tmList = new TMList(restClient);

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = DateFormatter.get().getSendMessageListNameFormat();
        simpleDateFormat.setCalendar(cal);
        final String listName = "All contacts " + simpleDateFormat.format(cal.getTime());

        tmList.setName(listName);

        ListApi.createOrUpdateList(InstancesManager.class.hashCode(), InstancesManager.class.hashCode(),
                tmList, restClient, new TypicalServerCallback<Boolean>() {
                    @Override
                    public void onStarted(AbstractBgTask task) {

                    }

                    @Override
                    public void onSuccess(AbstractBgTask task, Boolean isSuccessUserCredentials) {
                        // A false result is reported as an invalid-credentials error with status
                        // -1; on true the same TMList instance that was sent is handed back.
                        if (serverCallback != null) {
                            if (isSuccessUserCredentials) {
                                serverCallback.onSuccess(tmList);
                            } else {
                                serverCallback.onError(CachedValues.getInvalidCredentials(), -1);
                            }
                        }
                    }

                    @Override
                    public void onError(AbstractBgTask task, String error, int errorStatus) {
                        if (serverCallback != null) {
                            serverCallback.onError(error, errorStatus);
                        }
                    }
                });
    }

    /**
     * Resolves the contact in three steps: the chat's own contact first. Failing that, when the
     * chat has an id, a contacts query using that id as a list id is accepted only if it returns
     * exactly one row. Otherwise the phone icon is shown. Null chat or callback does nothing.
     */
    public static void loadChatIcon(final TMChat tmChat, final ChatIconCallback chatIconCallback) {
        if (tmChat != null && chatIconCallback != null) {
            ChatIconHolder chatIconHolder = new ChatIconHolder();
            chatIconHolder.setIconCallback(chatIconCallback);

            TMContact tmContact = tmChat.getContact();
            chatIconHolder.setContact(tmContact);

            if (tmContact == null) {
                if (tmChat.getId() != null) {
                    Cursor cursor = ContactHelper.getContactsByListId(tmChat.getId(),
                            null);

                    // The finally block closes the cursor on every path, including the early
                    // return after a single-row match.
                    try {
                        if (!DataBaseHelper.isCursorEmpty(cursor) && cursor.getCount() == 1) {
                            chatIconHolder.setContact(ContactHelper.fromCursor(cursor));
                            processLoadIconByContact(chatIconHolder, chatIconCallback);

                            return;
                        }
                    } finally {
                        DataBaseHelper.closeCursor(cursor);
                    }

                }

                chatIconCallback.onBitmapLoaded(BitmapFactory.decodeResource(App.getContext().getResources(),
                        R.drawable.ic_phone));

            } else {
                chatIconHolder.setContact(tmContact);
                processLoadIconByContact(chatIconHolder, chatIconCallback);
            }
        }
    }





    /**
     * The callback can fire twice: once at once with initials or the default bitmap, and again
     * later when the avatar download finishes. Initials are skipped when the full name is only the
     * phone number, so such contacts get the default bitmap.
     */
    private static void processLoadIconByContact(ChatIconHolder chatIconHolder, final ChatIconCallback chatIconCallback) {
        String initials = null;
        final String fullName = chatIconHolder.getContact().getFullName();

        if (!AppUtil.isContainsOnlyNumbersAndEqual(fullName, chatIconHolder.getContact().getPhone())) {
            initials = AppUtil.getNameInitials(fullName);
        }


        boolean isIconDrawableUsed = TextUtils.isEmpty(initials);

        if (isIconDrawableUsed) {
            chatIconCallback.onBitmapLoaded(BitmapFactory.decodeResource(App.getContext().getResources(),
                    R.drawable.index_contact_ic));
        } else {
            chatIconCallback.onTextPrepared(initials);
        }

        // No avatar link means the immediate placeholder is the final result and no target is
        // created.
        String link = chatIconHolder.getContact().getFullAvatarLink();

        if (!TextUtils.isEmpty(link)) {

            Target target = createTarget(chatIconHolder, initials);

            chatIconHolder.setTarget(target);
            // Added before the load starts so the target is strongly held even if Picasso answers
            // quickly.
            pendingTargets.add(target);

            Picasso.with(App.getContext()).load(link)
                    .into(target);

        }
    }

    /**
     * Only the two terminal callbacks remove the target from pendingTargets; onPrepareLoad leaves
     * it in place because the load is still running. Initials are captured so a failure can repeat
     * the original placeholder choice.
     */
    private static Target createTarget(final ChatIconHolder chatIconHolder, final String initials) {
        return new Target() {
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
                handleBitmapError(chatIconHolder,
                        initials);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                // A null bitmap is treated like a failed download.
                if (bitmap == null) {
                    handleBitmapError(chatIconHolder,
                            initials);
                } else {
                    if (chatIconHolder.getIconCallback() != null) {
                        chatIconHolder.getIconCallback().onBitmapLoaded(bitmap);
                    }
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (chatIconHolder.getIconCallback() != null) {

                    chatIconHolder.getIconCallback().onBitmapLoaded(DrawUtil.drawableToBitmap(placeHolderDrawable));
                }
            }
        };
    }

    /**
     * Carries one icon request's contact, callback and Picasso target; the private constructor
     * lets only InstancesManager create instances.
     */
    public static class ChatIconHolder {
        private TMContact contact;
        private Target target;
        private ChatIconCallback iconCallback;

        private ChatIconHolder() {}

        public TMContact getContact() {
            return contact;
        }

        public ChatIconCallback getIconCallback() {
            return iconCallback;
        }

        public Target getTarget() {
            return target;
        }

        public void setContact(TMContact contact) {
            this.contact = contact;
        }

        public void setIconCallback(ChatIconCallback iconCallback) {
            this.iconCallback = iconCallback;
        }

        public void setTarget(Target target) {
            this.target = target;
        }
    }

    /**
     * Synchronized on the class, so concurrent calls cannot interleave their edits. Service lists
     * are removed from the contact's own list object in place, then set back; getLists() must
     * return a non-null, modifiable list, and an empty list or one with no service lists is left
     * untouched.
     */
    public static synchronized void clearServicesListsFromContact(TMContact tmContact) {
        List<TMList> memberLists = tmContact.getLists();

        if (memberLists.size() > 0) {
            List<TMList> toDelete = new ArrayList<>();
            for (TMList tmList : memberLists) {
                if (tmList.isServiceList()) {
                    toDelete.add(tmList);
                }
            }

            if (toDelete.size() > 0) {
                memberLists.removeAll(toDelete);

                tmContact.setLists(memberLists);
            }
        }
    }

    /**
     * Shows the empty-result toast for sent, delivered, failed or rejected filters; received and
     * any other status show nothing.
     */
    public static void showToastForMissingMessagesByStatus(TMBaseMessage.STATUS status) {
        int toastMessageResId;

        switch (status) {
            case RECEIVED_STATUS:
                return;
            case ACCEPTED_STATUS:
                toastMessageResId = R.string.empty_sent_messages_notification;
                break;
            case DELIVERED_STATUS:
                toastMessageResId = R.string.empty_delivered_messages_notification;
                break;
            case FAILED_STATUS:
                toastMessageResId = R.string.empty_failed_messages_notification;
                break;
            case REJECTED_STATUS:
                toastMessageResId = R.string.empty_rejected_messages_notification;
                break;
            default:
                return;
        }

        App.showToast(toastMessageResId);
    }

    /**
     * Lookup order: the chat's country, then the contact's country, then a code derived from the
     * contact's phone, then one derived from the chat's phone. The result is null when PhoneUtil
     * finds none, and tmChat must be non-null.
     */
    public static String getCountryCode(TMChat tmChat) {
        TMCountry tmCountry = tmChat.getCountry();
        if (tmCountry != null) {
            return tmCountry.getCountryId();
        }

        TMContact contact = tmChat.getContact();

        if (contact != null) {
            TMCountry contactCountry = contact.getCountry();
            if (contactCountry != null) {
                return contactCountry.getCountryId();
            }

            String code = PhoneUtil.getCodeByPhoneNumber(contact.getPhone());
            if (code != null) {
                return code;
            }
        }

        return PhoneUtil.getCodeByPhoneNumber(tmChat.getPhone());
    }

    /**
     * Utility method to check whether two objects are equal.
     *
     * @param tmList      an object
     * @param compareList an object to compare this to for equality
     * @return <code>true</code> if objects are equal, <code>false</code> otherwise
     */
    public static boolean equals(TMList tmList, TMList compareList) {
        // Id, members count and shared are compared with equals on the first list, so those
        // getters must be non-null there. Text fields go through nullToEmpty, so null and "" count
        // as equal.
        return tmList.getId().equals(compareList.getId())
                && Util.nullToEmpty(tmList.getName()).equals(Util.nullToEmpty(compareList.getName()))
                && Util.nullToEmpty(tmList.getDescription()).equals(Util.nullToEmpty(compareList.getDescription()))
                && tmList.getMembersCount().equals(compareList.getMembersCount())
                && tmList.getShared().equals(compareList.getShared())
                && tmList.isFavorite() == compareList.isFavorite()
                && Util.nullToEmpty(tmList.getFullAvatarLink()).equals(Util.nullToEmpty(compareList.getFullAvatarLink()));
    }

    /**
     * For non-Unicode text the line-break count from Util is added first: charsCount 100 with 2
     * reported breaks gives a header of 102/918. Parts are always shown out of 6, and charset must
     * be non-null.
     */
    public static CharSequence buildMessageCharsInfo(String messageText, String charset, int charsCount, int parts, double cost) {
        Boolean isUnicode = charset.equalsIgnoreCase(UTF_16_CHARSET);
        charsCount += (!isUnicode) ? Util.getLinesBreakCharactersCount(messageText) : 0;

        return prepareMessageInfoHeader(isUnicode, charsCount, parts, 6, cost, getUserCurrencySymbol());
    }

    /**
     * Uses charsCount as given, with no line-break adjustment even for plain text.
     */
    public static CharSequence buildMessageCharsInfo(String charset, int charsCount, int parts, double cost) {
        Boolean isUnicode = charset.equalsIgnoreCase(UTF_16_CHARSET);
        return prepareMessageInfoHeader(isUnicode, charsCount, parts, 6, cost, getUserCurrencySymbol());
    }

    /**
     * Whitespace-only input yields the empty trimmed string, so the counter shows zero. Any other
     * input is returned untrimmed, so its edge spaces still count; rawMessage must be non-null.
     */
    public static String getTextForCounterView(String rawMessage) {
        String result;

        String message = rawMessage.trim();

        if (TextUtils.isEmpty(message)) {
            result = message;
        } else {
            result = rawMessage;
        }

        return result;
    }

    /**
     * Builds " <type>: <count>/<max> | Parts: <parts>/<max> | Cost: <symbol><price>", then
     * highlights the count and parts values when Util.isTextSoLongForSend says the text is too
     * long. Locale.ENGLISH keeps "." as the decimal mark, so 0.05 becomes "0.050". StringBuilder
     * appends a null currency symbol as "null".
     */
    public static CharSequence prepareMessageInfoHeader(Boolean isUnicode, Integer charsCount, Integer totalParts, Integer maxParts, Double price,
                                                         String currencySymbol) {
        String charsType = isUnicode ? CachedValues.getUnicode() : CachedValues.getCharacters();
        // Character limit shown in the header for Unicode and plain text messages
        int maxCharsCount = isUnicode ? 402 : 918;
        String chars = charsCount + "/" + maxCharsCount;
        String parts = totalParts + "/" + maxParts;
        String costString = String.format(Locale.ENGLISH, "%.3f", price);
        // Example: Unicode with 410 characters gives chars "410/402", and both that value and the
        // parts value are coloured when this flag is true.
        boolean isHighlightRequired = Util.isTextSoLongForSend(new TMMessagePrice.TextInfo(isUnicode, charsCount));

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder
                .append(" ")
                .append(charsType)
                .append(": ")
                .append(chars)
                .append(" | ") ;

        stringBuilder.append("Parts: ").append(parts).append(" | ").append("Cost: ");

        String title = stringBuilder.append(currencySymbol).append(costString).toString();

        return getPreparedText(isHighlightRequired, title, charsType, ": ", chars, "Parts: ", parts);
    }

    /**
     * Same layout and highlighting as prepareMessageInfoHeader, but without the Cost segment.
     */
    public static CharSequence prepareTemplateCharsInfoHeader(Boolean isUnicode, Integer symbolCount, Integer smsParts, Integer maxParts) {
        String charsType = isUnicode ? CachedValues.getUnicode() : CachedValues.getCharacters();
        // Character limit shown in the header for Unicode and plain text messages
        int maxCharsCount = isUnicode ? 402 : 918;
        String chars = symbolCount + "/" + maxCharsCount;
        String parts = smsParts + "/" + maxParts;
        boolean isHighlightRequired = Util.isTextSoLongForSend(new TMMessagePrice.TextInfo(isUnicode, symbolCount));

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder
                .append(" ")
                .append(charsType)
                .append(": ")
                .append(chars)
                .append(" | ") ;

        String title = stringBuilder.append("Parts: ").append(parts).toString();

        return getPreparedText(isHighlightRequired, title, charsType, ": ", chars, "Parts: ", parts);
    }

    /**
     * Proposes the next half-hour slot at least one minute ahead. 10:14:40 becomes 10:15 and
     * rounds to 10:30, while 10:29 becomes 10:30 and, being at or past minute 30, moves to 11:00;
     * 23:45 rolls to midnight of the next day. The zone comes from the user's profile, else the
     * device's default zone id. The instant and zone id then go to AppUtil.getCalendarInTimeZone.
     */
    public  static  TMSchedule initDefaultSchedule() throws InvalidUserSessionException {
        TMSchedule schedule = new TMSchedule((RestClient) null);
        String timeZone;
        TMTimeZone tmTimeZone = null;
        tmTimeZone = SessionModule.getSession().getUser().getTimeZone();
        Calendar cal = null;
        cal = InstancesManager.getCurrentScheduleCalendar();

        if(tmTimeZone != null) {
            timeZone = tmTimeZone.getTimeZone();
        } else{
            timeZone = cal.getTimeZone().getID();
        }

        if (cal.get(Calendar.MINUTE) >= 30) {
            cal.set(Calendar.MINUTE, 0);
            cal.add(Calendar.HOUR, 1);
        } else {
            cal.set(Calendar.MINUTE, 30);
        }

        schedule.setFirstOccurrence(AppUtil.getCalendarInTimeZone(timeZone,
                cal.getTimeInMillis()).getTime());
        schedule.setTimeZone(timeZone);
        return schedule;
    }

    /**
     * Truncates now to the whole minute and adds one, so 10:14:40.500 becomes 10:15:00.000.
     */
    public static Calendar getCurrentScheduleCalendar() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MINUTE, 1);
        return cal;
    }

    /**
     * The division happens in double, so a zero total does not throw; 3 of 8 gives 37.5 before
     * TextFormatter formats it and "%" is appended.
     */
    public static String getBulkMessagesPercent(int totalMessages, int processedMessages) {
        return String.valueOf(TextFormatter.formatNumber((double) (processedMessages * 100) / totalMessages) + "%");
    }

    /**
     * Only exactly 1 takes the singular form; 0 gives "0 recipients".
     */
    public static String getCountRecipientsText(int contactsCount) {
        return (contactsCount == 1 ? contactsCount + " recipient" : contactsCount + " recipients");
    }

    public static String getCountContactsText(int contactsCount) {
        return (contactsCount == 1 ? contactsCount + " contact" : contactsCount + " contacts");
    }

    /**
     * Produces "<n contact(s)> - <shared text>"; note that CachedValues receives shareCredits
     * before availableShareCredits, the reverse of this method's parameter order.
     */
    public static String getChatDescriptionText(int chatImContacts, boolean isShare, int availableShareCredits, int shareCredits) {
        StringBuilder builder = new StringBuilder();
        builder.append(getCountContactsText(chatImContacts));
        builder.append(" - ");
        builder.append(CachedValues.getAvailableSharedText(isShare, shareCredits, availableShareCredits));
        return builder.toString();
    }

    /**
     * Any unlisted status leaves resId at 0, and getString(0) throws Resources.NotFoundException,
     * so only these five statuses are valid input.
     */
    public static String getStatusName(TMBaseMessage.STATUS status) {
        int resId;

        switch (status) {
            case DELIVERED_STATUS:
                resId = R.string.delivered;
                break;
            case ACCEPTED_STATUS:
                resId = R.string.sent;
                break;
            case FAILED_STATUS:
                resId = R.string.failed;
                break;
            case REJECTED_STATUS:
                resId = R.string.rejected;
                break;
            case RECEIVED_STATUS:
                resId = R.string.received;
                break;
            default:
                resId = 0;
                break;
        }

        return App.getContext().getString(resId);
    }

    /**
     * Returns -1 for unlisted statuses, which is not a valid drawable id, so callers need to check
     * for it; delivered and received share one icon.
     */
    public static int getStatusIcon(TMBaseMessage.STATUS status) {
        int resId = -1;

        switch (status) {
            case ACCEPTED_STATUS:
                resId = R.drawable.sent_status_message_icon;
                break;
            case FAILED_STATUS:
                resId = R.drawable.failed_message_status_icon;
                break;
            case REJECTED_STATUS:
                resId = R.drawable.rejected_message_status_icon;
                break;
            case DELIVERED_STATUS:
            case RECEIVED_STATUS:
                resId = R.drawable.delivered_sent_icon;
                break;
            default:
                break;
        }

        return resId;
    }

    /**
     * Pairs with the header builders: only the UTF-16BE result counts as Unicode there.
     */
    public static String getCharsetFromText(String messageText) {
        boolean isUnicode = Util.isUnicode(messageText);

        return (isUnicode) ? UTF_16_CHARSET : ISO_8859_1;
    }

    /**
     * Exact, case-sensitive match on "i"; null or empty gives false.
     */
    public static boolean isMessageIncoming(final String type) {
        return !TextUtils.isEmpty(type) && type.equals("i");
    }

    /**
     * Matching ignores case; null, empty, ISO-8859-1 and any unknown charset all display as plain
     * text.
     */
    public static String getCharsetDisplayNameByCharset(String charset) {
        String display;

        if (!TextUtils.isEmpty(charset) && charset.equalsIgnoreCase(UTF_16_CHARSET)) {
            display = UNICODE;
        } else if (!TextUtils.isEmpty(charset) && charset.equalsIgnoreCase(VOICE_CHARSET)) {
            display = VOICE_CHARSET;
        } else {
            display = PLAIN_TEXT_CHARSET;
        }

        return display;
    }

    /**
     * Returns null when the session is invalid (the exception is only printed) or there is no
     * user; a user with no currency would throw here.
     */
    public static String getUserCurrencySymbol() {
        TMUser tmUser = null;

        try {
            tmUser = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }

        if (tmUser != null) {
            return tmUser.getCurrency().getUnicodeSymbol();
        }

        return null;
    }

    /**
     * Returns null for a null chat, a chat without a contact, or a name that is only the chat's
     * phone number. A null name is compared as "" but passed to getNameInitials unchanged.
     */
    public static String getPossibleInitialsChatRecipient(TMChat tmChat) {
        if (tmChat != null) {
            TMContact tmContact = tmChat.getContact();

            if (tmContact == null) {
                return null;
            }

            String name = tmContact.getFullName();

            if (!AppUtil.isContainsOnlyNumbersAndEqual(Util.nullToEmpty(name),
                    tmChat.getPhone())) {
                return AppUtil.getNameInitials(name);
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * The name is checked against the chat's phone, but the contact's phone is returned when it
     * matches; with no contact, the chat's phone is used.
     */
    public static String getChatName(TMChat tmChat) {
        TMContact tmContact = tmChat.getContact();
        if (tmContact != null) {
            return AppUtil.isContainsOnlyNumbersAndEqual(tmContact.getFullName(), tmChat.getPhone()) ? tmContact.getPhone() : tmContact.getFullName();
        }

        return tmChat.getPhone();
    }

    /**
     * Prefers the contact's phone, even when the chat carries its own.
     */
    public static String getChatPhone(TMChat tmChat) {
        TMContact tmContact = tmChat.getContact();

        return (tmContact != null) ? tmContact.getPhone() : tmChat.getPhone();
    }
}
