/*
 * Runs the app's activities under Robolectric against the shared test server and its state, and
 * holds the static helpers the other test classes reuse. A tap only queues an intent: nextStarted
 * waits for it and the test builds the screen with Robolectric.buildActivity, mostly wrapped in
 * closedAfterTest. Screens are drawn through Screens.draw before their texts or positions are
 * read. onScreen and shownText walk the view tree, while rows and addRows read the items behind
 * every RecyclerView. Server answers arrive asynchronously, so checks poll with await instead of
 * asserting at once.
 */
package obbefen.com.textmagicmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static app.auth2.ApiServerRuleKt.closedAfterTest;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.activities.*;
import obbefen.com.textmagicmessenger.activities.edit.EditAccountActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditGroupActivity;
import obbefen.com.textmagicmessenger.activities.messages.*;
import obbefen.com.textmagicmessenger.activities.notes.ManageNoteActivity;
import obbefen.com.textmagicmessenger.activities.notes.NoteDetailsActivity;
import obbefen.com.textmagicmessenger.activities.notes.NotesActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesByDateActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatsActivity;
import obbefen.com.textmagicmessenger.activities.settings.*;
import obbefen.com.textmagicmessenger.activities.templates.TemplateDetailsActivity;
import obbefen.com.textmagicmessenger.activities.templates.TemplateEditActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.contactlist.ContactListActivity;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.templates.TemplatesActivity;
import obbefen.com.textmagicmessenger.activities.sign.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older version's screens, against the replacement server: launch, sign-in, its screens and their data. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderScreensTest extends LegacyDataTestSupport {

    /** The next activity the app started, waited for. */
    static Intent nextStarted() {
        // A one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // takes the intent off the queue, so the value from the call that returned non-null must
        // be kept and not fetched again.
        Intent[] next = new Intent[1];
        // Each intent the app starts is handed out once, so two calls in a row return two
        // different screens in the order they were started.
        await("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the older login screen as a user would; the login hands over to the launch screen, which opens the main one. */
    static Intent signIn(String user, String password) {
        // A fresh login screen is built each time, so every call signs in anew through the form.
        Activity login = closedAfterTest(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        ((EditText) login.findViewById(R.id.emailEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        // The tap goes to the button's layout, the view the login screen listens on.
        login.findViewById(R.id.authButtonLayout).performClick();
        Intent launch = nextStarted();
        // This fails early when the login leads anywhere other than the launch screen.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The launch screen is only built so it can start the next screen; its controller is kept
        // only for teardown.
        closedAfterTest(Robolectric.buildActivity(LaunchActivity.class, launch).setup());
        // The main screen's intent is returned unbuilt; callers build it or, when only the session
        // matters, drop it.
        return nextStarted();
    }

    @Test
    public void launchLeadsToLoginAndLoginToMain() {
        // No stored session: the launch screen opens the login.
        closedAfterTest(Robolectric.buildActivity(LaunchActivity.class).setup());
        // This runs before any signIn, so the launch screen finds no session.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Signing in with the seeded user leads on to the main screen.
        Intent next = signIn("demo", "demo1234");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The containerViewGroup check shows the main screen inflated its layout.
        Activity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class, next).setup()).get();
        assertNotNull(main.findViewById(R.id.containerViewGroup));
    }

    /** An intent for the screen, with the extras its callers put in. */
    static Intent open(Class<?> screen, Object... extras) {
        // extras are alternating key and value pairs: open(X, "id_key", 1, "mode_key",
        // DisplayMode.NORMAL) puts an int 1 and, through the last branch, the enum as a
        // Serializable. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
        // throws ClassCastException.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            // Each branch unboxes to the matching putExtra overload, so the screen reads back a
            // real int, long, boolean or String; any other value goes in as Serializable, and one
            // that is not Serializable throws ClassCastException.
            if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Long) i.putExtra((String) extras[k], (Long) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else if (v instanceof String) i.putExtra((String) extras[k], (String) v);
            else i.putExtra((String) extras[k], (java.io.Serializable) v);
        }
        return i;
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        // Only the session matters here, so the main screen's intent is dropped.
        signIn("demo", "demo1234");
        // Any existing chat and message id will do; an empty map would throw
        // NoSuchElementException here.
        int chat = server.state.chats.keySet().iterator().next();
        int message = server.state.messages.keySet().iterator().next();
        // A mutable copy, because three more intents are added after the screens started through
        // their own starters.
        List<Intent> screens = new ArrayList<>(Arrays.asList(
                open(MainActivity.class), open(ChatsActivity.class), open(ContactsActivity.class), open(HistoryActivity.class),
                open(ScheduledActivity.class), open(UnsubscribersListDetailActivity.class), open(SearchChatsActivity.class),
                open(ContactListActivity.class), open(TemplatesActivity.class), open(PhoneValidationActivity.class),
                open(EditAccountActivity.class), open(AboutActivity.class), open(AccountDetailsActivity.class),
                open(AddBlockedNumberActivity.class), open(BlockedListActivity.class), open(ChangePasswordActivity.class),
                open(CustomFieldsActivity.class), open(HelpActivity.class), open(IncomingMessagesAlertsActivity.class),
                open(MessagingDataActivity.class), open(SenderSettingsActivity.class), open(SettingsActivity.class),
                open(ContactDetailsActivity.class, "id_key", 1), open(ListDetailActivity.class, "id_key", 1),
                open(ListContactsActivity.class, "id_key", 1, "mode_key", DisplayMode.NORMAL),
                open(SelectContactsForGroupActivity.class, "id_key", 1),
                open(ManageCustomFieldActivity.class, ManageCustomFieldActivity.MANAGE_MODE_KEY, DisplayMode.CREATE.mode),
                open(EditContactActivity.class, "mode_key", DisplayMode.EDIT, "id_key", 1),
                open(EditGroupActivity.class, "mode_key", DisplayMode.EDIT, "id_key", 1),
                open(NotesActivity.class, "id_key", 1), open(NoteDetailsActivity.class, "id_key", 1, "obj_key", 1),
                open(ManageNoteActivity.class, "mode_key", DisplayMode.CREATE, "obj_key", 1),
                open(SearchChatMessagesActivity.class, "id_key", chat),
                open(SearchChatMessagesByDateActivity.class, "id_key", chat, "obj_key", System.currentTimeMillis()),
                open(CustomFieldInfoActivity.class, "id_key", 1), open(SyncContactsActivity.class),
                open(TemplateDetailsActivity.class, "id_key", 1), open(TemplateEditActivity.class),
                open(MyChatActivity.class, "id_key", chat), open(ChatActivity.class, "id_key", chat),
                open(StartNewChatActivity.class), open(SelectRecipientsActivity.class),
                open(ReceivedMessageDetails.class, BaseMessageDetails.MESSAGE_INTENT_KEY, message),
                open(ScheduledMessageDetails.class, BaseMessageDetails.MESSAGE_INTENT_KEY, message),
                open(SimpleSentMessageDetails.class, BaseMessageDetails.MESSAGE_INTENT_KEY, message),
                open(SentBulkDetails.class, BaseSentMessageDetailsActivity.SESSION_ID_INTENT_KEY, 1),
                open(OneBulkMessageDetails.class, OneBulkMessageDetails.SESSION_ID_INTENT_KEY, 1),
                open(SortedByStatusMessagesActivity.class, "id_key", 1),
                open(MessageCustomDataInfoActivity.class, MessageCustomDataInfoActivity.TITLE_KEY, R.string.senders,
                        MessageCustomDataInfoActivity.PAIRS_KEY, new ArrayList<>()),
                open(ChooseNumberActivity.class, "obj_key", new obbefen.com.textmagicmessenger.models.SenderSettings("United States", "+12015100001")),
                open(ScheduleRecipientsInfoActivity.class,
                        ScheduleRecipientsInfoActivity.CONTACTS, new obbefen.com.textmagicmessenger.net.models.ListResponseWrapper<>(new ArrayList<>(Collections.singletonList(1))),
                        ScheduleRecipientsInfoActivity.GROUPS, new obbefen.com.textmagicmessenger.net.models.ListResponseWrapper<>(new ArrayList<>(Collections.singletonList(1))),
                        ScheduleRecipientsInfoActivity.PHONES, new obbefen.com.textmagicmessenger.net.models.ListResponseWrapper<>(new ArrayList<>(Collections.singletonList("+12015109999"))))));
        // Screens their callers open through their own starters.
        Activity host = closedAfterTest(Robolectric.buildActivity(Activity.class).setup()).get();
        // The host is a bare Activity built only to launch from; each starter's intent is taken
        // off the queue right after its call.
        ManageContactListsActivity.launchInMoveContactsToListsModeForSelectAll(host);
        screens.add(nextStarted());
        // The media points at the test server's address, so the preview screens load from it.
        ImagePreviewActivity.start(new com.obbefen.sdk.resource.instance.MmsInfo(server.url() + "/picture.png", "picture.png"), host);
        screens.add(nextStarted());
        VideoActivity.start(new com.obbefen.sdk.resource.instance.MmsInfo(server.url() + "/clip.mp4", "clip.mp4"), host);
        screens.add(nextStarted());
        // Failures are gathered rather than asserted one screen at a time, so a single run reports
        // every screen that breaks.
        List<String> failed = new ArrayList<>();
        for (Intent screen : screens) {
            String name = screen.getComponent().getShortClassName();
            try {
                // The class comes from each intent's component, so the intents started through the
                // starters are built the same way as the ones made by open.
                org.robolectric.android.controller.ActivityController<? extends Activity> c = closedAfterTest(Robolectric.buildActivity(asActivity(screen), screen).setup());
                // Idling the main looper runs the work the screen posted during setup before its
                // views are checked.
                shadowOf(Looper.getMainLooper()).idle();
                android.view.ViewGroup content = c.get().findViewById(android.R.id.content);
                // An empty android.R.id.content means the screen set no layout.
                if (content == null || content.getChildCount() == 0) failed.add(name + ": no layout");
                // The search screens' titles show once, without the app's label beside them.
                List<String> bar = c.get() instanceof SenderSettingsActivity || c.get() instanceof CustomFieldsActivity || c.get() instanceof ChooseNumberActivity
                        ? onScreen(((obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity) c.get()).getToolbar()) : Collections.emptyList();
                // It fails when the toolbar shows the app's label or any text twice, because the
                // distinct count then falls below the list's size.
                if (bar.contains("Messenger") || bar.stream().distinct().count() != bar.size()) failed.add(name + ": toolbar " + bar);
                // Each screen is taken down inside the loop, so screens do not pile up while the
                // rest open.
                c.pause().stop().destroy();
            } catch (Throwable e) {
                // The first stack frame in the app's own package points to where the failure
                // arose, or null when none is in the app.
                StackTraceElement at = Arrays.stream(e.getStackTrace()).filter(f -> f.getClassName().startsWith("obbefen.")).findFirst().orElse(null);
                failed.add(name + ": " + e + " at " + at);
            }
        }
        // The message lists each failed screen on its own line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** The rows the screen's lists hold now: every RecyclerView's items, through the wrappers the screens put around them. */
    static List<Object> rows(Activity a) {
        // A breadth-first walk from the decor view: views serves as a queue, and every
        // RecyclerView found adds its adapter's items through addRows.
        List<Object> out = new ArrayList<>();
        List<android.view.View> views = new ArrayList<>(Collections.singletonList(a.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            android.view.View v = views.remove(0);
            // A RecyclerView is also a ViewGroup, so both checks apply and lists nested inside
            // list rows are reached as well.
            if (v instanceof androidx.recyclerview.widget.RecyclerView) addRows(((androidx.recyclerview.widget.RecyclerView) v).getAdapter(), out);
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    /**
     * Unwraps the adapter kinds the screens use; any other kind, or a null adapter, adds nothing.
     */
    static void addRows(Object adapter, List<Object> out) {
        if (adapter instanceof androidx.recyclerview.widget.ConcatAdapter) {
            // A ConcatAdapter's parts are read in order with the same rules.
            for (Object part : ((androidx.recyclerview.widget.ConcatAdapter) adapter).getAdapters()) addRows(part, out);
        } else if (adapter instanceof androidx.paging.PagingDataAdapter) {
            // The paging snapshot gives the loaded items, without placeholders for pages that have
            // not loaded.
            out.addAll(((androidx.paging.PagingDataAdapter<?, ?>) adapter).snapshot().getItems());
        } else if (adapter instanceof obbefen.com.textmagicmessenger.adapters.base.PaginationArrayAdapter) {
            // adapterList is read directly, as it holds this adapter's items.
            out.addAll(((obbefen.com.textmagicmessenger.adapters.base.PaginationArrayAdapter<?, ?>) adapter).adapterList);
        } else if (adapter instanceof obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter) {
            out.addAll(((obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter<?, ?>) adapter).getItems());
        } else if (adapter != null && adapter.getClass().getName().equals("com.paginate.recycler.WrapperAdapter")) {
            try {
                java.lang.reflect.Method wrapped = adapter.getClass().getMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                addRows(wrapped.invoke(adapter), out);
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test, instead of the rows silently coming back
                // empty.
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen and waits until its lists hold the rows the condition asks for. */
    static Activity showing(Intent screen, String what, java.util.function.Predicate<List<Object>> shown) {
        // The screen is registered for teardown; its rows are re-read on each poll until the
        // predicate accepts them.
        Activity a = closedAfterTest(Robolectric.buildActivity(asActivity(screen), screen).setup()).get();
        await(what, () -> shown.test(rows(a)));
        return a;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> asActivity(Intent screen) {
        try {
            return (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The texts the screen shows now (views drawn and visible). */
    static List<String> onScreen(android.view.View v) {
        // Depth-first in child order, so texts come in view-tree order; later tests compare
        // positions with indexOf and read a value as the text after its label.
        List<String> out = new ArrayList<>();
        // Any TextView subclass counts, and isShown needs the view and all its ancestors to be
        // visible.
        if (v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(onScreen(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The shown text view that reads exactly [text]. */
    static android.view.View shownText(android.view.View v, String text) {
        // Only an exact, whole-text match that is shown is returned, and the first such view in
        // depth-first order wins.
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        // Null when nothing matches; callers that go on to getParent wait first, since a null here
        // would throw.
        return null;
    }

    /** The icons Picasso loads by resource id: a home tile's, a drawer row's and the Chats FAB's each draw their placeholder. */
    @Test
    public void homeTilesDrawerRowsAndTheChatsFabShowTheirIcons() {
        // The main screen is built from the intent signIn returns and torn down after the test.
        Activity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup()).get();
        // The centre pixel of the view as drawn, and that of the bitmap it holds.
        java.util.function.ToIntFunction<android.view.View> drawn = v -> {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        };
        java.util.function.ToIntFunction<android.widget.ImageView> held = v -> {
            // Reads the drawable's own bitmap and not what is drawn on screen; a drawable that is
            // not a BitmapDrawable throws ClassCastException.
            android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        };
        // One-element arrays let the wait's lambda hand back the views it found.
        android.widget.ImageView[] tile = new android.widget.ImageView[1], row = new android.widget.ImageView[1];
        // Picasso hands its decoded bitmaps over in batches, 200 ms apart: the clock moves on while waiting.
        await("a home tile's and a drawer row's icon", () -> {
            // Each poll moves the clock 250 ms, more than the 200 ms between batches, so every
            // poll lets at least one batch through.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            app.screens.Screens.INSTANCE.draw(main);
            // The tile's icon is looked up inside the parent of the "Chats" label, which ties it
            // to that tile.
            tile[0] = (android.widget.ImageView) ((android.view.View) shownText(main.getWindow().getDecorView(), "Chats").getParent()).findViewById(R.id.iconView);
            // The drawer's row at position 1 is used for the row icon.
            row[0] = app.screens.Screens.INSTANCE.row(main.findViewById(R.id.navigationRecyclerView), 1).findViewById(R.id.imageViewMenuIcon);
            return tile[0].getDrawable() != null && row[0].getDrawable() != null;
        });
        // The tile is checked as drawn, while the drawer row below is checked by the bitmap it
        // holds.
        assertEquals(0xFF1565C0, drawn.applyAsInt(tile[0]));
        assertEquals(0xFF607D8B, held.applyAsInt(row[0]));
        // A zero height would mean the icon is held but never laid out; an opaque centre shows it
        // is drawn.
        assertTrue("drawer icon " + row[0].getHeight() + " high", row[0].getHeight() > 0 && android.graphics.Color.alpha(drawn.applyAsInt(row[0])) == 255);
        // The Chats tile opens Chats; its FAB holds the white disc and draws it over its own colour.
        tapRow(main, "Chats");
        // The Chats tile's tap queues the Chats screen, which is built from that intent.
        Intent next = nextStarted();
        Activity chats = closedAfterTest(Robolectric.buildActivity(asActivity(next), next).setup()).get();
        android.widget.ImageView fab = chats.findViewById(R.id.floatingActionButton);
        await("the Chats FAB's icon", () -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); return fab.getDrawable() != null; });
        app.screens.Screens.INSTANCE.draw(chats);
        // The FAB's bitmap must be white at its centre, while the drawn centre must differ from
        // the FAB's background tint.
        assertEquals(0xFFFFFFFF, held.applyAsInt(fab));
        assertTrue("FAB centre drawn in its background colour", drawn.applyAsInt(fab) != fab.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void chatsContactsAndTemplatesShowTheServersData() {
        // This controller is not registered with closedAfterTest, so it is taken down by hand
        // below.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup();

        // Home: the tiles take the page under the toolbar; the unread counter sits beside "Chats"; no tile spinner.
        android.view.View home = main.get().getWindow().getDecorView();
        // Polls until the counter exists and is shown in the same parent as the "Chats" label.
        await("the unread counter", () -> { app.screens.Screens.INSTANCE.draw(main.get()); return main.get().findViewById(R.id.textViewCounter) != null && shownText(home, "Chats") != null
                && ((android.view.View) shownText(home, "Chats").getParent()).findViewById(R.id.textViewCounter).isShown(); });
        android.view.View tiles = main.get().findViewById(R.id.recyclerView), chatsLabel = shownText(home, "Chats");
        android.view.View counter = ((android.view.View) chatsLabel.getParent()).findViewById(R.id.textViewCounter);
        // getLocationOnScreen fills x at index 0 and y at index 1 of each array.
        int[] tilesAt = new int[2], labelAt = new int[2], counterAt = new int[2];
        tiles.getLocationOnScreen(tilesAt);
        chatsLabel.getLocationOnScreen(labelAt);
        counter.getLocationOnScreen(counterAt);
        // The tiles must start within 120 px of the top and take more than half the window's
        // height.
        assertTrue("tiles at " + tilesAt[1] + ", " + tiles.getHeight() + " high", tilesAt[1] < 120 && tiles.getHeight() > home.getHeight() / 2);
        // The counter's left edge must sit at or past the label's right edge, that is, beside it.
        assertTrue("counter at " + counterAt[0] + ", label ends at " + (labelAt[0] + chatsLabel.getWidth()), counterAt[0] >= labelAt[0] + chatsLabel.getWidth());
        // Each tile must have its spinner view hidden; a tile without that view would throw here.
        for (int i = 0; i < ((android.view.ViewGroup) tiles).getChildCount(); i++)
            assertTrue("a tile's spinner shows", !((android.view.ViewGroup) tiles).getChildAt(i).findViewById(R.id.progressBarViewId).isShown());

        // Templates, from the main screen's drawer: its toolbar and every template the server holds, by name, on screen.
        List<String> templateNames = new ArrayList<>();
        // The names are collected from the server before the main screen is left.
        server.state.templates.values().forEach(t -> templateNames.add(t.get("name").getAsString()));
        // TEMPLATES_ORDER picks the drawer row by its position.
        app.screens.Screens.INSTANCE.row(main.get().findViewById(R.id.navigationRecyclerView), obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.TEMPLATES_ORDER).performClick();
        Intent templates = nextStarted();
        assertEquals(TemplatesActivity.class.getName(), templates.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> list = Robolectric.buildActivity(asActivity(templates), templates).setup();
        android.view.View root = list.get().getWindow().getDecorView();
        // Holds until the toolbar is shown and every server template name appears among the shown
        // texts.
        await("the toolbar and the server's templates on screen",
                () -> list.get().findViewById(R.id.toolbar).isShown() && onScreen(root).containsAll(templateNames));
        // Drawn once more so the positions read below are final.
        app.screens.Screens.INSTANCE.draw(list.get());
        // Each row draws the template's name above its text, both side by side with the row's icon.
        for (com.google.gson.JsonObject t : server.state.templates.values()) {
            int[] name = new int[2], text = new int[2];
            // Each template is found by its exact name and by its content text.
            android.view.View nameView = shownText(root, t.get("name").getAsString()), textView = shownText(root, t.get("content").getAsString());
            nameView.getLocationOnScreen(name);
            textView.getLocationOnScreen(text);
            // The name's bottom edge must lie at or above the text's top edge.
            assertTrue(t + ": name above text", nameView.getHeight() > 0 && name[1] + nameView.getHeight() <= text[1]);
            // A shared parent puts the name and the text in one row.
            assertEquals(nameView.getParent(), textView.getParent());
        }
        // Both screens built without closedAfterTest are taken down before the next screens open.
        list.pause().stop().destroy();
        main.pause().stop().destroy();

        // Contacts: the seeded contacts, by first name.
        showing(open(ContactsActivity.class), "the server's contacts", rows -> {
            // Only rows whose item is a contact are read, by first name.
            List<String> names = new ArrayList<>();
            for (Object r : rows) if (r instanceof com.obbefen.sdk.resource.instance.TMContact) names.add(((com.obbefen.sdk.resource.instance.TMContact) r).getFirstName());
            return names.contains("Alice");
        });

        // Chats: one row for each open chat on the server, by number, under the screen's title.
        List<String> phones = new ArrayList<>();
        // Every chat phone the server holds; a shown chat must be one of these.
        server.state.chats.values().forEach(c -> phones.add(c.get("phone").getAsString()));
        Activity chats = showing(open(ChatsActivity.class), "the server's chats", rows -> {
            List<String> shown = new ArrayList<>();
            for (Object r : rows) if (r instanceof com.obbefen.sdk.resource.instance.TMChat) shown.add(((com.obbefen.sdk.resource.instance.TMChat) r).getPhone());
            // A non-empty subset check: every shown phone must be on the server, but not every
            // server chat has to be on screen.
            return !shown.isEmpty() && phones.containsAll(shown);
        });
        // Each row's avatar at its own size, not a band across the page.
        app.screens.Screens.INSTANCE.draw(chats);
        // The first avatar in the tree stands for every row.
        android.view.View avatar = chats.findViewById(R.id.icon);
        // It must be narrower than a quarter of its row, so it is not drawn stretched across the
        // page.
        assertTrue("avatar " + avatar.getWidth() + " wide", avatar.getWidth() < ((android.view.View) avatar.getParent()).getWidth() / 4);
        // The toolbar's texts, read to count how many times "Chats" appears.
        List<String> title = onScreen(((obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity) chats).getToolbar());
        // Shown once: the drawer's own title view gives way to the search toolbar's.
        assertEquals(title.toString(), 1, Collections.frequency(title, "Chats"));
    }

    /** Help from the drawer: its title once; Contact us and Support center start the support address and site. */
    @Test
    public void helpFromTheDrawerOpensUnderItsTitle() {
        // fromDrawer signs in and opens Help from the drawer's row.
        Activity screen = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.HELP_ORDER);
        // Idling lets the screen finish posting its title before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> title = onScreen(((obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity) screen).getToolbar());
        // Exactly one text, so neither a second title nor the app's label shows.
        assertEquals(Collections.singletonList("Help"), title);
        android.view.View root = screen.getWindow().getDecorView();
        // Each row takes the tap on itself, around its text.
        android.view.View contactUs = shownText(root, "Contact us"), supportCenter = shownText(root, "Support center");
        while (!contactUs.hasOnClickListeners()) contactUs = (android.view.View) contactUs.getParent();
        while (!supportCenter.hasOnClickListeners()) supportCenter = (android.view.View) supportCenter.getParent();
        // The walk up from each label finds its clickable row, and that row is tapped.
        contactUs.performClick();
        // The tap starts an intent whose data is the support mail address.
        assertEquals("mailto:support@helpdesk.example", nextStarted().getDataString());
        supportCenter.performClick();
        // The second tap starts an intent whose data is the support site's address.
        assertEquals("https://support.messenger.example", nextStarted().getDataString());
    }

    /** Signs in as the seeded user, taps the main screen drawer's row at [order] and opens the screen it starts. */
    /** Waits for the row that shows the text on the screen, then taps it. */
    static void tapRow(Activity screen, String text) {
        // Redrawn on each poll, because rows appear only once the list has laid them out.
        await(text + "'s row", () -> {
            app.screens.Screens.INSTANCE.draw(screen);
            return shownText(screen.getWindow().getDecorView(), text) != null;
        });
        // Looked up again after the wait, because the wait only returns whether the row is there.
        android.view.View row = shownText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        // The click goes to the RecyclerView's item view found by the walk above, not to its text.
        row.performClick();
    }

    /**
     * Each call signs in again and builds a new main screen, so calling it twice in one test
     * leaves two main screens open until teardown.
     */
    static Activity fromDrawer(int order) {
        org.robolectric.android.controller.ActivityController<MainActivity> main = closedAfterTest(Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup());
        // order picks the drawer row by its position, using the BaseDrawerActivity constants.
        app.screens.Screens.INSTANCE.row(main.get().findViewById(R.id.navigationRecyclerView), order).performClick();
        Intent screen = nextStarted();
        // The screen the row started is built from its own class and torn down after the test.
        return closedAfterTest(Robolectric.buildActivity(asActivity(screen), screen).setup()).get();
    }

    @Test
    public void importFromAListShowsTheListsToPick() {
        // The contacts permission is granted on the application before the import flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Activity settings = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.SETTINGS_ORDER);

        // Import phone contacts: the dialog reads plain texts; "From a list", OK.
        settings.findViewById(R.id.syncContacts).performClick();
        // Idling shows the dialog the click posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the framework AlertDialog, not the AppCompat one the other tests cast to.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = onScreen(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Import contacts", "Choose where to import contacts from", "From a list")));
        // Position 1 is the dialog's second item, the one read as "From a list", and the found
        // text view is passed as its view.
        dialog.getListView().performItemClick(shownText(dialog.getWindow().getDecorView(), "From a list"), 1, 1);
        // OK confirms the choice and starts the list picker, which is taken next.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent select = nextStarted();
        assertEquals(ContactListActivity.class.getName(), select.getComponent().getClassName());

        // Select lists: a row for each of the server's lists, its name beside its icon; picking one counts it.
        Activity lists = closedAfterTest(Robolectric.buildActivity(ContactListActivity.class, select).setup()).get();
        android.view.View root = lists.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        // A row is expected for every list the server holds.
        server.state.lists.values().forEach(l -> names.add(l.get("name").getAsString()));
        await("the server's lists on screen", () -> {
            app.screens.Screens.INSTANCE.draw(lists);
            return onScreen(root).containsAll(names);
        });
        for (String name : names) {
            // The icon is looked up inside the name's parent, which ties it to that list's row.
            android.view.View nameView = shownText(root, name), icon = ((android.view.View) nameView.getParent()).findViewById(R.id.itemContactListIconContainer);
            int[] at = new int[2], iconAt = new int[2];
            nameView.getLocationOnScreen(at);
            icon.getLocationOnScreen(iconAt);
            // The name must start at or past the icon's right edge and begin above the icon's
            // bottom, so both sit on one line.
            assertTrue(name + ": beside the icon", nameView.getWidth() > 0 && at[0] >= iconAt[0] + icon.getWidth() && at[1] < iconAt[1] + icon.getHeight());
        }
        // Nothing is picked when the screen opens.
        assertTrue(onScreen(root).contains("0 selected"));
        ((android.view.View) shownText(root, names.get(0)).getParent()).performClick();
        // Tapping the first list's row makes the counter read one.
        await("one list picked", () -> onScreen(root).contains("1 selected"));
    }

    @Test
    public void loginChecksItsFieldsAndTheServersAnswer() {
        // Each step below goes through the same login form, changing only what is typed.
        Activity login = closedAfterTest(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        EditText user = login.findViewById(R.id.emailEditText), password = login.findViewById(R.id.passwordEditText);
        // The button's text shows the form is drawn before anything is typed.
        assertTrue(onScreen(login.getWindow().getDecorView()).contains("Log in"));

        // Blank fields: a hint, no request.
        user.setText("  ");
        // Whitespace for the user and an empty password must stop at validation with a toast.
        login.findViewById(R.id.authButtonLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.empty_username_or_password_validation_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With no activity started, the blank form never led to a sign-in.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A wrong password: the server refuses, the screen stays.
        org.robolectric.shadows.ShadowToast.reset();
        user.setText("demo");
        password.setText("wrong");
        login.findViewById(R.id.authButtonLayout).performClick();
        // The toasts were reset just before, so this wait only ends on the refusal's own toast.
        await("the refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The button is enabled again, so the user can retry.
        assertTrue(login.findViewById(R.id.authButtonLayout).isEnabled());

        // A user with a second factor goes on to the secure login screen.
        password.setText("email1234");
        // This user's sign-in leads to a second step instead of the main screen.
        user.setText("emailcode");
        login.findViewById(R.id.authButtonLayout).performClick();
        Intent secure = nextStarted();
        assertEquals(obbefen.com.textmagicmessenger.activities.sign.SecureLoginActivity.class.getName(), secure.getComponent().getClassName());
        Activity code = closedAfterTest(Robolectric.buildActivity(obbefen.com.textmagicmessenger.activities.sign.SecureLoginActivity.class, secure).setup()).get();
        // The secure login screen must inflate a layout.
        assertTrue(((android.view.ViewGroup) code.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void contactNotesShowTheServersNotesAndAnAddedOne() {
        // Contacts from the main screen's drawer, then Alice.
        Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
        // tapRow waits for Alice's row before tapping it.
        tapRow(contacts, "Alice Adams");
        Intent detailsIntent = nextStarted();
        assertEquals(ContactDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        // Her details read "1 note"; tapping Notes opens her notes with the server's note on screen.
        Activity details = closedAfterTest(Robolectric.buildActivity(ContactDetailsActivity.class, detailsIntent).setup()).get();
        // Her details must count exactly one note before the notes open.
        await("Alice's note count", () -> onScreen(details.getWindow().getDecorView()).contains("1 note"));
        // The notes section's tap queues the notes screen, which is built next.
        details.findViewById(R.id.notesSection).performClick();
        Intent notesIntent = nextStarted();
        Activity notes = closedAfterTest(Robolectric.buildActivity(asActivity(notesIntent), notesIntent).setup()).get();
        android.view.View root = notes.getWindow().getDecorView();
        // seeded is the note the server starts with; added is typed below.
        String seeded = "Prefers texts in the morning.", added = "Call after five.";
        await("the server's note on screen", () -> {
            app.screens.Screens.INSTANCE.draw(notes);
            return onScreen(root).contains(seeded);
        });

        // Add a note: it reaches the server and shows above the older one, as the server orders them, newest first.
        notes.findViewById(R.id.addNoteButton).performClick();
        Intent manage = nextStarted();
        Activity add = closedAfterTest(Robolectric.buildActivity(asActivity(manage), manage).setup()).get();
        android.view.View field = add.findViewById(R.id.noteContentView);
        ((EditText) field.getFocusables(android.view.View.FOCUS_DOWN).stream().filter(v -> v instanceof EditText).findFirst().get()).setText(added);
        // Saving sends the note; the test then checks what the server stored.
        add.findViewById(R.id.saveToolBarButton).performClick();
        List<String> onServer = new ArrayList<>();
        await("the note on the server", () -> {
            onServer.clear();
            // Notes for contact 1 are sorted by id descending, so a later note with a higher id
            // comes first; the list is cleared on each poll so it holds one pass's result.
            server.state.notes.values().stream().filter(x -> x.get("contactId").getAsInt() == 1)
                    .sorted((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt()).forEach(x -> onServer.add(x.get("note").getAsString()));
            return onServer.contains(added);
        });
        // Exactly these two, in this order: she has no other notes, and the new one comes first.
        assertEquals(Arrays.asList(added, seeded), onServer);
        await("both notes on screen", () -> {
            app.screens.Screens.INSTANCE.draw(notes);
            return onScreen(root).containsAll(onServer);
        });
        List<String> shown = onScreen(root);
        // onScreen keeps tree order, so a smaller index means the added note is drawn above the
        // seeded one.
        assertTrue(shown.toString(), shown.indexOf(added) < shown.indexOf(seeded));
    }

    /** A link written twice in a note is a link at both places. */
    @Test
    public void aLinkWrittenTwiceInANoteIsALinkAtBothPlaces() {
        // The same link appears twice, so indexOf and lastIndexOf give two different ranges.
        String link = "shop.example.com", text = "Order at " + link + ", then pay at " + link;
        com.google.gson.JsonObject note = new com.google.gson.JsonObject();
        // The note is put into the server's state while holding that state's lock; its id is one
        // above the highest existing id, or 1 when there are no notes.
        synchronized (server.state) {
            note.addProperty("id", server.state.notes.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1);
            // Contact 3's details are opened below through Carol Clark's row.
            note.addProperty("contactId", 3);
            note.addProperty("note", text);
            server.state.notes.put(note.get("id").getAsInt(), note);
        }
        // The finally block removes the note, even when the test fails, so the rest of the suite
        // does not see it.
        try {
            Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
            tapRow(contacts, "Carol Clark");
            Intent detailsIntent = nextStarted();
            Activity details = closedAfterTest(Robolectric.buildActivity(ContactDetailsActivity.class, detailsIntent).setup()).get();
            // Two notes: the seeded one plus the one added above.
            await("Carol's note count", () -> onScreen(details.getWindow().getDecorView()).contains("2 notes"));
            details.findViewById(R.id.notesSection).performClick();
            Intent notesIntent = nextStarted();
            Activity notes = closedAfterTest(Robolectric.buildActivity(asActivity(notesIntent), notesIntent).setup()).get();
            android.view.View root = notes.getWindow().getDecorView();
            await("the note on screen", () -> {
                app.screens.Screens.INSTANCE.draw(notes);
                return shownText(root, text) != null;
            });
            // The shown text is read as a Spanned to reach the link spans set on it.
            android.text.Spanned shown = (android.text.Spanned) ((android.widget.TextView) shownText(root, text)).getText();
            // Each of the two link ranges must hold exactly one ClickableSpan, so neither place is
            // left unlinked.
            for (int at : new int[] {text.indexOf(link), text.lastIndexOf(link)})
                assertEquals("links at " + at, 1, shown.getSpans(at, at + link.length(), android.text.style.ClickableSpan.class).length);
        } finally {
            synchronized (server.state) {
                // Removed under the same lock it was added with.
                server.state.notes.remove(note.get("id").getAsInt());
            }
        }
    }

    /** A note another user of the account wrote on a contact shows in her notes beside the others. */
    @Test
    public void aNoteByAnotherUserShowsInTheContactsNotes() {
        // The note is written as if by another user of the account.
        String text = "Spoke to her about the renewal.";
        com.google.gson.JsonObject note = new com.google.gson.JsonObject();
        synchronized (server.state) {
            // The id is one above the highest existing note id, as in the link test.
            note.addProperty("id", server.state.notes.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1);
            note.addProperty("contactId", 3);
            note.addProperty("note", text);
            // userId 2 marks a user other than the one signed in.
            note.addProperty("userId", 2);
            server.state.notes.put(note.get("id").getAsInt(), note);
        }
        try {
            Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
            tapRow(contacts, "Carol Clark");
            Activity details = closedAfterTest(Robolectric.buildActivity(ContactDetailsActivity.class, nextStarted()).setup()).get();
            // Two notes: the seeded one plus this one.
            await("Carol's note count", () -> onScreen(details.getWindow().getDecorView()).contains("2 notes"));
            details.findViewById(R.id.notesSection).performClick();
            Intent notesIntent = nextStarted();
            Activity notes = closedAfterTest(Robolectric.buildActivity(asActivity(notesIntent), notesIntent).setup()).get();
            android.view.View root = notes.getWindow().getDecorView();
            await("both notes on screen", () -> {
                app.screens.Screens.INSTANCE.draw(notes);
                // The second text is the note the server already holds for this contact.
                return onScreen(root).containsAll(Arrays.asList(text, "Asked for a quote in May."));
            });
        } finally {
            synchronized (server.state) {
                // Removed in finally, so later tests see the server's notes as seeded.
                server.state.notes.remove(note.get("id").getAsInt());
            }
        }
    }

    /** A contact made on the form from Contacts' +: her details open, her row shows and opens them again, the server holds her in both lists. */
    @Test
    public void aContactMadeOnTheFormOpensAndIsListed() {
        // The Contacts screen stays open for the whole test, and her row is tapped on it later.
        Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
        // Waiting for rows means the list has loaded before the form opens.
        await("the contacts", () -> !rows(contacts).isEmpty());
        contacts.findViewById(R.id.floatingActionButton).performClick();
        Activity form = closedAfterTest(Robolectric.buildActivity(EditContactActivity.class, nextStarted()).setup()).get();
        // Each section is an EditableIconView, and the text goes into its description field.
        java.util.function.BiConsumer<Integer, String> type = (id, text) -> ((obbefen.com.textmagicmessenger.views.EditableIconView) form.findViewById(id)).getDescriptionEditText().setText(text);
        type.accept(R.id.firstNameSection, "Marisol");
        type.accept(R.id.lastNameSection, "Etxeberria");
        type.accept(R.id.phoneNumberSection, "+12015109876");
        type.accept(R.id.emailSection, "marisol@example.com");
        // Lists: Friends and Customers, picked and accepted.
        form.findViewById(R.id.listsSection).performClick();
        // The lists section queues the list picker, which is built next.
        Intent pick = nextStarted();
        Activity lists = closedAfterTest(Robolectric.buildActivity(ManageContactListsActivity.class, pick).setup()).get();
        await("the lists", () -> {
            app.screens.Screens.INSTANCE.draw(lists);
            return onScreen(lists.getWindow().getDecorView()).containsAll(Arrays.asList("Friends", "Customers"));
        });
        // Each list's row is tapped through the parent of its name.
        for (String name : Arrays.asList("Friends", "Customers")) ((android.view.View) shownText(lists.getWindow().getDecorView(), name).getParent()).performClick();
        // Clicking the accept item ends the picker with its result.
        shadowOf(lists).clickMenuItem(R.id.accept);
        // The two screens were built separately, so the picker's result code and intent are handed
        // to the form with receiveResult.
        shadowOf(form).receiveResult(pick, shadowOf(lists).getResultCode(), shadowOf(lists).getResultIntent());
        // Saving the form leads to her details screen.
        form.findViewById(R.id.saveToolBarButton).performClick();

        // Her details read her name and number; her row in Contacts opens them again.
        Intent saved = nextStarted();
        // The details are built from the intent that saving started.
        Activity details = closedAfterTest(Robolectric.buildActivity(ContactDetailsActivity.class, saved).setup()).get();
        await("her details", () -> onScreen(details.getWindow().getDecorView()).containsAll(Arrays.asList("Marisol Etxeberria", "+12015109876")));
        // Her row must show on the Contacts screen opened before the form.
        tapRow(contacts, "Marisol Etxeberria");
        Activity again = closedAfterTest(Robolectric.buildActivity(ContactDetailsActivity.class, nextStarted()).setup()).get();
        await("her details from her row", () -> onScreen(again.getWindow().getDecorView()).contains("Marisol Etxeberria"));
        // Looked up by phone, because her id is set by the server.
        int her = server.state.contactByPhone("+12015109876").get("id").getAsInt();
        // She must be a member of both list 1 and list 2 on the server.
        assertEquals(Arrays.asList(true, true), Arrays.asList(server.state.members.get(1).contains(her), server.state.members.get(2).contains(her)));
        // The Lists tab counts her in both.
        OlderContactsSocketTest.counts(contacts, "Friends", "4 contacts");
        // Both list counts go up by one after she is added.
        OlderContactsSocketTest.counts(contacts, "Customers", "3 contacts");
    }
    /** A number typed with a leading 0 in the new contact's phone field gets the plus sign put before it. */
    @Test
    public void aPhoneTypedWithALeadingZeroGetsThePlusSign() {
        // The form opens from Contacts' button, as in the previous test.
        Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
        contacts.findViewById(R.id.floatingActionButton).performClick();
        Activity form = closedAfterTest(Robolectric.buildActivity(EditContactActivity.class, nextStarted()).setup()).get();
        EditText phone = ((obbefen.com.textmagicmessenger.views.EditableIconView) form.findViewById(R.id.phoneNumberSection)).getDescriptionEditText();
        // A number beginning with 0 is typed.
        phone.setText("02071234567");
        // Read right after setText with no idle, so the plus is put in as the text is set.
        assertEquals("+02071234567", phone.getText().toString());
    }

    /** A bulk message to Alice, Bob and a number that is no contact, from History's Sent tab: its details, sender, countries and counters, its delivered recipients, one recipient's message. */
    @Test
    public void aSentBulkMessageShowsItsCountersAndRecipients() {
        // This text is posted to the server and later looked for on the details screens.
        String text = "Stocktake on Friday, bring your counts to the back office.";
        // The text goes into the form unencoded; the two contacts are given by id and the number
        // with its plus encoded.
        asDemo("POST", "messages", "text=" + text + "&contacts=1,2&phones=%2B442071234567");
        // History is opened after the post, so the bulk row is among its sent rows.
        Activity history = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.HISTORY_ORDER);
        // The bulk row is found by its recipient count.
        tapRow(history, "3 recipients");
        Activity details = closedAfterTest(Robolectric.buildActivity(SentBulkDetails.class, nextStarted()).setup()).get();
        android.view.View root = details.getWindow().getDecorView();
        await("the message, its counters and its rows", () -> {
            app.screens.Screens.INSTANCE.draw(details);
            List<String> shown = onScreen(root);
            // The wait also needs the delivered counter to be non-empty, since the counters fill
            // in after the text shows.
            return shown.contains(text) && shown.contains("Total cost") && !((android.widget.TextView) details.findViewById(R.id.rightDeliveredtMessageView)).getText().toString().isEmpty();
        });
        // Each status's counter as the server counts them, drawn right of its status word in its section.
        for (Object[] counter : new Object[][]{{R.id.deliveredSection, "Delivered", R.id.rightDeliveredtMessageView, "3"}, {R.id.sentSection, "Sent", R.id.rightSentMessageView, "0"},
                {R.id.failedSection, "Failed", R.id.rightFailedMessageView, "0"}, {R.id.rejectedSection, "Rejected", R.id.rightRejectedMessageView, "0"}}) {
            // The status word is searched only within its own section, so the same word elsewhere
            // on the page cannot match.
            android.view.View label = shownText(details.findViewById((int) counter[0]), (String) counter[1]), count = details.findViewById((int) counter[2]);
            assertEquals(counter[3], onScreen(count).get(0));
            // The label's right edge must lie left of the counter's left edge.
            assertTrue(counter[1] + " beside its counter", label != null && label.getRight() < count.getLeft());
        }
        List<String> shown = onScreen(root);
        // The session id label must show once.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Session id"));
        // The value is the text after its label in tree order: three recipients give the total
        // shown.
        assertEquals("$0.12", shown.get(shown.indexOf("Total cost") + 1));
        // The page scrolls: the last row's value keeps its line in view.
        android.view.View cost = shownText(root, "$0.12");
        // The cost view has height and no scroll of its own, so its line is in view.
        assertTrue("cost " + cost.getHeight() + " high, scrolled " + cost.getScrollY(), cost.getHeight() > 0 && cost.getScrollY() == 0);
        // From: the one number the session's messages went from on the server; Destination: its two countries, listed when tapped.
        List<String> senders = server.state.messages.values().stream().filter(m -> shown.get(shown.indexOf("Session id") + 1).equals(m.get("sessionId").getAsString()))
                .map(m -> m.get("sender").getAsString()).distinct().toList();
        // The whole session went from a single number.
        assertEquals(1, senders.size());
        // The From value is that number, with its kind on a second line.
        assertEquals(senders.get(0) + "\nDedicated number", shown.get(shown.indexOf("From") + 1));
        // The count covers both countries of the three recipients.
        assertEquals("2 countries", shown.get(shown.indexOf("Destination") + 1));
        android.view.View destination = shownText(root, "Destination");
        while (!destination.hasOnClickListeners()) destination = (android.view.View) destination.getParent();
        // The walk up finds the clickable row, whose tap opens the country list.
        destination.performClick();
        Activity countries = closedAfterTest(Robolectric.buildActivity(MessageCustomDataInfoActivity.class, nextStarted()).setup()).get();
        // Both countries are named on the screen the tap opened.
        await("the countries", () -> { app.screens.Screens.INSTANCE.draw(countries); return onScreen(countries.getWindow().getDecorView()).containsAll(Arrays.asList("United States", "United Kingdom")); });

        // Delivered: Alice and Bob; Alice's row opens her message.
        details.findViewById(R.id.deliveredSection).performClick();
        // The delivered section's tap queues the recipients screen, which is built next.
        Activity recipients = closedAfterTest(Robolectric.buildActivity(SortedByStatusMessagesActivity.class, nextStarted()).setup()).get();
        await("the delivered recipients", () -> {
            app.screens.Screens.INSTANCE.draw(recipients);
            return onScreen(recipients.getWindow().getDecorView()).containsAll(Arrays.asList("Alice Adams", "Bob Brown"));
        });
        // The list must not read as an empty search.
        assertTrue(!onScreen(recipients.getWindow().getDecorView()).contains("No search results found"));
        tapRow(recipients, "Alice Adams");
        Activity message = closedAfterTest(Robolectric.buildActivity(OneBulkMessageDetails.class, nextStarted()).setup()).get();
        await("her message's details", () -> {
            app.screens.Screens.INSTANCE.draw(message);
            // Her message's details show the text, her name with her number, and the delivered
            // status.
            return onScreen(message.getWindow().getDecorView()).containsAll(Arrays.asList(text, "Alice Adams\n+12015101001", "Delivered"));
        });
    }

    /** A message scheduled to one list, opened after Contacts has stored the contacts: To names the list, not the contact with the list's id. */
    @Test
    public void aScheduleToOneListNamesTheListInTo() {
        // Contacts is opened first so the contacts are loaded before the schedule's details open.
        Activity contacts = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CONTACTS_ORDER);
        // Alice's row on screen shows the contacts have loaded.
        await("Alice's row", () -> {
            app.screens.Screens.INSTANCE.draw(contacts);
            return shownText(contacts.getWindow().getDecorView(), "Alice Adams") != null;
        });
        // Scheduled to list 1 far ahead; the answer's scheduleId opens the details.
        int id = asDemo("POST", "messages", "text=Team meeting at noon&lists=1&sendingDateTime=2099-01-05 12:00:00&sendingTimezone=1").get("scheduleId").getAsInt();
        Activity details = closedAfterTest(Robolectric.buildActivity(ScheduledMessageDetails.class,
                open(ScheduledMessageDetails.class, BaseMessageDetails.MESSAGE_INTENT_KEY, id)).setup()).get();
        android.view.View root = details.getWindow().getDecorView();
        await("the list in To", () -> {
            app.screens.Screens.INSTANCE.draw(details);
            // To must start with the list's name, "Customers", followed by its count in brackets.
            return onScreen(root).stream().anyMatch(t -> t.startsWith("Customers ("));
        });
    }

    /** A blocked contact tapped and unblocked while the socket is down: the row leaves the Blocked list. */
    @Test
    public void aContactUnblockedWithoutTheSocketLeavesTheBlockedList() {
        // signIn sets up the session the blocked list needs; its returned intent is not used.
        signIn("demo", "demo1234");
        asDemo("POST", "contacts", "firstName=Bruno&lastName=Blake&phone=%2B12015109881");
        // Blocked on the server before the blocked list opens, so the list loads him.
        asDemo("POST", "contacts/block", "phone=%2B12015109881");
        Activity blocked = closedAfterTest(Robolectric.buildActivity(BlockedListActivity.class).setup()).get();
        // The socket must connect before it is closed, so the close on the next line takes down a
        // live connection.
        await("the socket", () -> obbefen.com.textmagicmessenger.net.socket.SocketManager.getSocketManager().isConnected());
        obbefen.com.textmagicmessenger.net.socket.SocketManager.getSocketManager().closeConnection();
        // With the socket closed, unblocking works through the screen's own request and reload
        // alone.
        tapRow(blocked, "Bruno Blake");
        // Idling shows the dialog the row's tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server's flag and the screen must change: the contact is unblocked and his row
        // is no longer drawn.
        await("the row gone", () -> { app.screens.Screens.INSTANCE.draw(blocked); return !server.state.contactByPhone("+12015109881").get("blocked").getAsBoolean()
                && shownText(blocked.getWindow().getDecorView(), "Bruno Blake") == null; });
    }

    /** A chat's row pressed and held in Chats is picked: once the finger lifts, the toolbar reads one selected. */
    @Test
    public void aChatRowPressedAndHeldIsSelected() {
        // Chats is opened from the drawer after sign-in.
        Activity chats = fromDrawer(obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity.CHATS_ORDER);
        // The first chat's title view shows a row has been drawn.
        await("a chat's row", () -> { app.screens.Screens.INSTANCE.draw(chats); return chats.findViewById(R.id.titleView) != null && chats.findViewById(R.id.titleView).isShown(); });
        // The walk up gives the row's item view, which receives the touches.
        android.view.View row = chats.findViewById(R.id.titleView);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        // The same down time goes into both events, as one gesture needs.
        long down = android.os.SystemClock.uptimeMillis();
        // ACTION_DOWN at 10, 10 within the row.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The clock moves past the long-press timeout by 200 ms while the finger is down, so the
        // long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // ACTION_UP ends the gesture at the current time and the same point.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling runs the selection's posted work before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> title = onScreen(((obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity) chats).getToolbar());
        // The toolbar must read one chat selected.
        assertTrue(title.toString(), title.contains("1 selected"));
    }
}
