package obbefen.com.textmagicmessenger;

import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import obbefen.com.textmagicmessenger.activities.ChatsActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesByDateActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older chats list and conversation kept current by the server's socket events (message*, chat*). */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderChatsSocketTest extends LegacyDataTestSupport {

    /** The older Chats list, from the drawer, once its socket is connected and the number's row shows. */
    private static ChatsActivity chatsShowing(String phone) {
        ChatsActivity chats = (ChatsActivity) fromDrawer(BaseDrawerActivity.CHATS_ORDER);
        await("the socket", () -> SocketManager.getSocketManager().isConnected());
        await(phone + "'s row", () -> row(chats, phone) != null);
        return chats;
    }

    /**
     * Draws the screen after 100 ms more on the main looper's clock: time passes as the test waits, and the list
     * and the conversation run an update asked for within 1-2 s of their last one later (ScheduleHandler).
     */
    private static void look(Activity screen) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        app.screens.Screens.INSTANCE.draw(screen);
    }

    /** The texts of the number's row in the Open tab's list now, or null while it shows none. */
    private static List<String> row(ChatsActivity chats, String phone) {
        look(chats);
        View v = shownText(chats.getFragment().getView(), phone);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v == null ? null : onScreen(v);
    }

    /** Whether the screen shows the message's text (a conversation's bubble pads it with spaces for its time). */
    private static boolean shows(Activity screen, String text) {
        look(screen);
        return onScreen(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.trim().equals(text));
    }

    private static void receive(String phone, String text) {
        synchronized (server.state) {
            server.state.receive(phone, text, null);
        }
    }

    @Test
    public void aReceivedMessageShowsInTheOpenListAndConversation() {
        String phone = "+12015107001";
        receive(phone, "Is the shop open today?");
        ChatsActivity chats = chatsShowing(phone);

        // Received while the list is open: the row reads it, with two unread.
        receive(phone, "I can come at four.");
        await("the row's new text and count", () -> row(chats, phone).containsAll(List.of("I can come at four.", "2")));
        // The list takes the page under the tabs, not a band of it.
        View list = shownText(chats.getFragment().getView(), phone);
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (View) list.getParent();
        assertTrue(list.getHeight() > chats.getWindow().getDecorView().getHeight() / 2);

        // Received while the conversation is open: it shows there.
        tapRow(chats, phone);
        Intent chat = nextStarted();
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        Activity conversation = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, chat).setup()).get();
        await("the conversation", () -> shows(conversation, "I can come at four."));
        receive(phone, "Or at five.");
        await("the message in the conversation", () -> shows(conversation, "Or at five."));
        // Its bubble reads the text above the time.
        View text = shownText(conversation.getWindow().getDecorView(), "Or at five.         ");
        View time = ((android.view.ViewGroup) text.getParent()).getChildAt(1);
        int[] textAt = new int[2], timeAt = new int[2];
        text.getLocationOnScreen(textAt);
        time.getLocationOnScreen(timeAt);
        assertTrue(textAt[1] + text.getHeight() <= timeAt[1]);
    }

    @Test
    public void aChatClosedAndReopenedLeavesAndReturnsToTheOpenList() {
        String phone = "+12015107002";
        receive(phone, "Thanks, all sorted.");
        ChatsActivity chats = chatsShowing(phone);
        int id = server.state.chatByPhone(phone, false).get("id").getAsInt();

        asDemo("POST", "chats/close/bulk", "ids=" + id);
        await("the row gone", () -> row(chats, phone) == null);
        asDemo("POST", "chats/reopen/bulk", "ids=" + id);
        await("the row back", () -> row(chats, phone) != null);
    }

    @Test
    public void aReplySentInTheConversationReadsInTheOpenListAfterBack() {
        String phone = "+12015107003";
        receive(phone, "Does Tuesday suit you?");
        ChatsActivity chats = chatsShowing(phone);
        for (String reply : List.of("Tuesday after 3pm works.", "I'll bring the invoice.")) {
            tapRow(chats, phone);
            Intent chat = nextStarted();
            org.robolectric.android.controller.ActivityController<MyChatActivity> conversation =
                    app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, chat).setup());
            await("the conversation", () -> shows(conversation.get(), "Does Tuesday suit you?"));
            android.widget.EditText input = conversation.get().findViewById(R.id.conversationEditText);
            input.setText(reply);
            // Its counter reads the reply's cost once the chat's price has come.
            await("the cost", () -> { look(conversation.get()); return onScreen(conversation.get().getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Cost: $")); });
            conversation.get().findViewById(R.id.send).performClick();
            await("the reply in the conversation", () -> input.length() == 0 && shows(conversation.get(), reply));
            // Back: opened from Chats, the conversation is not its task's root, so it closes.
            org.robolectric.Shadows.shadowOf(conversation.get()).setIsTaskRoot(false);
            conversation.get().onBackPressed();
            org.junit.Assert.assertTrue(conversation.get().isFinishing());
            conversation.pause().stop().destroy();
            await("the reply in the chat's row", () -> row(chats, phone).contains(reply));
        }
        // Sent from the account's number to the contact's.
        synchronized (server.state) {
            com.google.gson.JsonObject sent = server.state.messages.values().stream()
                    .filter(m -> m.get("text").getAsString().equals("I'll bring the invoice.")).findFirst().get();
            assertEquals(List.of("+12015100000", phone), List.of(sent.get("sender").getAsString(), sent.get("receiver").getAsString()));
        }
    }

    /** A read chat marked unread in Chats while the socket is down: its row reads one unread. */
    @Test
    public void aChatMarkedUnreadWithoutTheSocketReadsUnread() {
        String phone = "+12015107008";
        receive(phone, "The parcel is at the door.");
        asDemo("POST", "chats/read/bulk", "ids=" + server.state.chatByPhone(phone, false).get("id").getAsInt());
        ChatsActivity chats = chatsShowing(phone);
        SocketManager.getSocketManager().closeConnection();
        org.robolectric.Shadows.shadowOf(chats).clickMenuItem(R.id.editMenuItem);
        tapRow(chats, phone);
        org.robolectric.Shadows.shadowOf(chats).clickMenuItem(R.id.markAsRead);
        look(chats);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("the row's unread count", () -> server.state.chatByPhone(phone, false).get("unread").getAsInt() == 1 && row(chats, phone).contains("1"));
    }

    /** A notification tapped for another chat while a conversation is open, then the phone turned: the notified chat stays. */
    @Test
    public void aNotifiedChatOpenedOverAConversationStaysWhenTheScreenTurns() {
        String first = "+12015107005", second = "+12015107006";
        receive(first, "Is the van booked?");
        receive(second, "The keys are at the desk.");
        ChatsActivity chats = chatsShowing(first);
        tapRow(chats, first);
        org.robolectric.android.controller.ActivityController<MyChatActivity> conversation =
                app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, nextStarted()).setup());
        await("the first conversation", () -> shows(conversation.get(), "Is the van booked?"));

        // The notification opens the launch screen, which hands the chat to the open conversation.
        Intent tapped = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), obbefen.com.textmagicmessenger.activities.LaunchActivity.class)
                .putExtra("chatId", String.valueOf(server.state.chatByPhone(second, false).get("id").getAsInt()));
        app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(obbefen.com.textmagicmessenger.activities.LaunchActivity.class, tapped).setup());
        conversation.newIntent(nextStarted());
        await("the notified conversation", () -> shows(conversation.get(), "The keys are at the desk."));

        // Turned, Android makes the screen again from its intent (Robolectric's recreate would reuse the controller's first one).
        android.os.Bundle state = new android.os.Bundle();
        conversation.pause().saveInstanceState(state).stop().destroy();
        MyChatActivity turned = app.auth2.ApiServerRuleKt.closedAfterTest(
                Robolectric.buildActivity(MyChatActivity.class, conversation.get().getIntent()).setup(state)).get();
        await("the notified conversation, turned", () -> shows(turned, "The keys are at the desk."));
        assertTrue(!shows(turned, "Is the van booked?"));
    }

    /**
     * Chats, search, Messages tab: the hit opens its chat's messages by date, from the day before the hit's to the day
     * after; picking another range from its date pickers lists that range's.
     */
    @Test
    public void aMessageHitListsItsChatsMessagesOfThePickedDays() {
        String phone = "+12015107004";
        java.time.LocalDate hitDay = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(10);
        java.util.function.IntFunction<String> at = back -> hitDay.minusDays(back).atTime(15, 0).atOffset(java.time.ZoneOffset.UTC)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
        synchronized (server.state) {
            server.state.receive(phone, "The old crate is in the shed.", at.apply(4));
            server.state.receive(phone, "Shall I bring the crate?", at.apply(1));
            server.state.receive(phone, "Where does the crate go?", at.apply(0));
            server.state.receive(phone, "See you then.", at.apply(0).replace("T15", "T18"));
        }
        ChatsActivity chats = chatsShowing(phone);

        // The search from the Chats toolbar, its Messages tab, the word typed, the hit tapped.
        org.robolectric.Shadows.shadowOf(chats).clickMenuItem(R.id.searchMenuItem);
        Intent searchIntent = nextStarted();
        Activity search = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(asActivity(searchIntent), searchIntent).setup()).get();
        look(search);
        com.google.android.material.tabs.TabLayout tabs = search.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(1).view).performClick();
        ((android.widget.EditText) search.findViewById(R.id.searchEditText)).setText("crate");
        await("the hit", () -> shows(search, "Where does the crate go?"));
        tapRow(search, "Where does the crate go?");
        Intent byDateIntent = nextStarted();
        assertEquals(SearchChatMessagesByDateActivity.class.getName(), byDateIntent.getComponent().getClassName());
        Activity byDate = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(SearchChatMessagesByDateActivity.class, byDateIntent).setup()).get();

        // The day before the hit's to the day after: its two messages, not the older one.
        await("the chat's messages of those days", () -> shows(byDate, "Where does the crate go?") && shows(byDate, "Shall I bring the crate?"));
        assertTrue(!shows(byDate, "The old crate is in the shed."));
        // A row under its day's header draws its text and time.
        int[] ink = OlderChatSearchTest.drawnInk(byDate, "Shall I bring the crate?");
        assertTrue("the message drawn: " + ink[0] + ", its time: " + ink[1], ink[0] > 50 && ink[1] > 0);

        // From five days before the hit's to three before: the older message alone.
        pick(byDate, R.id.fromDatePickerView, hitDay.minusDays(5));
        pick(byDate, R.id.toDatePickerView, hitDay.minusDays(3));
        await("that range's message", () -> shows(byDate, "The old crate is in the shed."));
        assertTrue(!shows(byDate, "Where does the crate go?") && !shows(byDate, "Shall I bring the crate?"));
    }

    /** The account's Chats permission withdrawn on the server while a chat's messages by date show: that screen closes. */
    @Test
    public void aWithdrawnChatsPermissionClosesTheMessagesByDate() throws Exception {
        String phone = "+12015107005";
        receive(phone, "Are you open on Sunday?");
        chatsShowing(phone);
        int chat = server.state.chatByPhone(phone, false).get("id").getAsInt();
        Intent byDateIntent = open(SearchChatMessagesByDateActivity.class, "id_key", chat, "obj_key", System.currentTimeMillis());
        Activity byDate = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(SearchChatMessagesByDateActivity.class, byDateIntent).setup()).get();
        await("the chat's messages", () -> shows(byDate, "Are you open on Sunday?"));

        // The account as the server sends it, now without the Chats permission.
        com.google.gson.JsonObject user;
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "api/v2/user")
                .header("X-TM-Username", "demo").header("X-TM-Key", "demo-token").build()).execute()) {
            user = com.google.gson.JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
        com.google.gson.JsonArray rules = new com.google.gson.JsonArray();
        rules.add("CHAT");
        user.add("disallowedRules", rules);
        List<Object> payload = new java.util.ArrayList<>();
        user.entrySet().forEach(field -> { payload.add(field.getKey()); payload.add(field.getValue()); });
        synchronized (server.state) {
            server.state.emit("systemAccountStateChanged", payload.toArray());
        }
        await("the screen closed", byDate::isFinishing);
    }

    /** Taps the date field, sets the day in its picker and presses OK. */
    private static void pick(Activity screen, int field, java.time.LocalDate day) {
        screen.findViewById(field).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Two messages arrive while Chats shows and move the rows down; each avatar is then drawn for its own chat: a
     * contact's initials (white) in its 48 dp disc, a number's phone placeholder with no other chat's initials.
     */
    @Test
    public void rowsMovedByLiveMessagesDrawTheirOwnAvatars() {
        ChatsActivity chats = chatsShowing("+12015102222");
        for (String phone : List.of("+12015107311", "+12015107420")) {
            receive(phone, "Hello, it's " + phone);
            await(phone + "'s row", () -> row(chats, phone) != null && row(chats, phone).contains("Hello, it's " + phone));
        }
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        chats.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
        View list = shownText(chats.getFragment().getView(), "+12015107311");
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (View) list.getParent();
        int size = obbefen.com.textmagicmessenger.util.AppUtil.dpToPx(48f), contacts = 0, numbers = 0;
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) list).getChildAt(i);
            if (row.findViewById(R.id.titleView) == null) continue; // the paginator's loading row, while a page loads
            String title = ((android.widget.TextView) row.findViewById(R.id.titleView)).getText().toString();
            View avatar = ((obbefen.com.textmagicmessenger.views.FavoriteCircleImageView) row.findViewById(R.id.icon)).getTextCircleImageView();
            assertEquals(title, List.of(size, size), List.of(avatar.getWidth(), avatar.getHeight()));
            int[] at = new int[2];
            avatar.getLocationInWindow(at);
            // Round: its corner shows the row's background.
            assertEquals(title, screen.getPixel(at[0] + size + 1, at[1] + 1), screen.getPixel(at[0] + 1, at[1] + 1));
            int white = 0, phone = 0;
            for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) {
                if (Math.hypot(x - size / 2.0, y - size / 2.0) > size / 2.0 - 2) continue;
                int p = screen.getPixel(at[0] + x, at[1] + y);
                if ((p & 0xE0E0E0) == 0xE0E0E0) white++;
                if (p == 0xFF607D8B) phone++;
            }
            if (title.startsWith("+")) numbers++; else contacts++;
            assertTrue(title + ": " + white + " white, " + phone + " phone px",
                    title.startsWith("+") ? white == 0 && phone > size * size / 4 : white > 10 && phone == 0);
        }
        assertTrue(contacts >= 2 && numbers >= 3);
    }
}
