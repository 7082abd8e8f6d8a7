/*
 * Runs the older data layer against the test server that LegacyDataTestSupport starts. signIn
 * makes the two calls a login needs, authentication and then user info, waits on each Outcome, and
 * puts the result into SessionModule; every other test begins with it. The storage tests fetch
 * contacts, chats, templates or lists through the SDK's paged list types and write them with the
 * SQLite helpers. They then compare id-to-value maps built by byId before and after, so a lost
 * item or a changed value shows up as a map difference.
 */
package obbefen.com.textmagicmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.GenericAuthResponse;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatList;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMListList;
import com.obbefen.sdk.resource.instance.TMTemplate;
import com.obbefen.sdk.resource.instance.TMUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.CustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.net.api.TemplateApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;

/**
 * The older version's data side against the replacement server: its login stores the session,
 * and contacts, chats and templates go into its SQLite helpers and read back.
 */
public class LegacyDataJobsTest extends LegacyDataTestSupport {

    /** Signs in the way the login screen does and keeps the session. */
    private static UserAuth signIn() {
        Outcome<GenericAuthResponse> auth = new Outcome<>();
        UserApi.authUser(1, 1, "demo", "demo1234", RestClient.initTestAuthRestClient(), auth);
        // await drives the main looper until the callback reports. On error, data stays null and
        // the next assertion prints the error message.
        AuthResponse response = (AuthResponse) auth.await().data.get();
        assertNotNull(auth.error, response);
        UserAuth credentials = new UserAuth(response.getUserName(), response.getToken());
        Outcome<TMUser> user = new Outcome<>();
        UserApi.getUserInfo(1, 2, credentials.generateClientByData(), user);
        // initSession needs the credentials, the user and the response's disallowed rules
        // together, so it runs only after both calls have reported.
        SessionModule.initSession(credentials, user.await().data.get(), response.getDisallowedRules());
        return credentials;
    }

    @Test
    public void loginStoresItsSession() {
        UserAuth credentials = signIn();

        assertEquals("demo", SessionModule.getSession().getUser().getUsername());
        assertEquals(credentials.getKey(), SharedPreferenceHelper.getUserCredentials().getKey());
        // a restart restores the same session from what was stored
        SessionModule.initCachedSession();
        // The first name comes from the user-info call, so it can only be present here if the
        // cached session carried the user over.
        assertEquals("Dana", SessionModule.getSession().getUser().getFirstName());
    }

    @Test
    public void signingInLogsNeitherThePasswordNorTheToken() {
        // Uses a thread-safe list because records can be published from the threads that run the
        // calls.
        List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // The handler goes on the java.util.logging logger named after OkHttpClient. The finally
        // block removes it so later tests don't collect into it.
        java.util.logging.Logger okhttp = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        okhttp.addHandler(handler);
        try {
            UserAuth credentials = signIn();
            String log = String.join("\n", logged);
            // This proves the handler saw the auth request at all, so the two absence checks below
            // cannot pass on an empty log.
            assertTrue(log.contains("api/v2/auth"));
            assertFalse(log.contains("demo1234"));
            assertFalse(log.contains(credentials.getKey()));
        } finally {
            okhttp.removeHandler(handler);
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        Outcome<GenericAuthResponse> auth = new Outcome<>();
        UserApi.authUser(1, 1, "demo", "wrong", RestClient.initTestAuthRestClient(), auth);
        auth.await();

        assertNull(auth.data.get());
        assertEquals(401, auth.code);
        assertTrue(auth.error, auth.error.contains("Invalid username or password"));
        // The session is cleared before each test, so a null key means the refused login stored no
        // credentials.
        assertNull(SharedPreferenceHelper.getUserCredentials().getKey());
    }

    @Test
    public void contactsChatsAndTemplatesLoadIntoTheDatabaseAndReadBack() {
        RestClient client = signIn().generateClientByData();
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

        List<TMContact> contacts = new ArrayList<>();
        // Iterating a TMContactList walks all its pages, as LegacySdkRulesTest checks with small
        // pages.
        new TMContactList(client, 100).forEach(contacts::add);
        ContactHelper.createOrUpdateContacts(db, contacts);
        Map<Integer, String> names = byId(contacts, TMContact::getId, TMContact::getFullName);
        // Looking up the fetched ids must give back the same id-to-name map; map equality ignores
        // order.
        assertEquals(names, byId(ContactHelper.getContactsByContactIds(new ArrayList<>(names.keySet())), TMContact::getId, TMContact::getFullName));

        List<TMChat> chats = new ArrayList<>();
        new TMChatList(client, 100).forEach(chats::add);
        ChatsDbHelper.createOrUpdate(db, chats);
        Map<Integer, String> phones = byId(chats, TMChat::getId, TMChat::getPhone);
        assertEquals(phones, byId(ChatsDbHelper.get(phones.keySet().toArray(new Integer[0])), TMChat::getId, TMChat::getPhone));

        Outcome<List<TMTemplate>> templates = new Outcome<>();
        TemplateApi.getTemplates(1, 3, client, templates);
        TemplatesDbHelper.createOrUpdateTemplates(db, templates.await().data.get());
        Map<Integer, String> texts = byId(templates.data.get(), TMTemplate::getId, TMTemplate::getContent);
        List<TMTemplate> stored = new ArrayList<>();
        TemplatesDbHelper.getTemplates(new ArrayList<>(texts.keySet()), stored::addAll);
        // getTemplates reports through a callback that may run later, so the test waits until the
        // list has filled before comparing.
        await("the stored templates", () -> !stored.isEmpty());
        assertEquals(texts, byId(stored, TMTemplate::getId, TMTemplate::getContent));
    }

    @Test
    public void closingAllChatsAndReopeningThemChangesTheirStatus() {
        RestClient client = signIn().generateClientByData();
        List<TMChat> chats = new ArrayList<>();
        new TMChatList(client, 100).forEach(chats::add);
        ChatsDbHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), chats);
        // Only the ids are used here. byId also fails on an empty chat list, so the length check
        // below cannot pass with nothing stored.
        Integer[] ids = byId(chats, TMChat::getId, c -> "").keySet().toArray(new Integer[0]);

        // Both bulk calls must return true, and then every stored chat must show the matching
        // status.
        assertTrue(ChatsDbHelper.markChatsAsReadAndCloseChats());
        assertEquals(ids.length, ChatsDbHelper.get(ids).size());
        ChatsDbHelper.get(ids).forEach(c -> assertEquals(TMChat.STATUS.Closed, c.getStatus()));
        assertTrue(ChatsDbHelper.reopenChats());
        ChatsDbHelper.get(ids).forEach(c -> assertEquals(TMChat.STATUS.Active, c.getStatus()));
    }

    @Test
    public void syncingOneContactsFieldsKeepsTheSameFieldOfOtherContacts() {
        RestClient client = signIn().generateClientByData();
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
        List<TMContact> contacts = new ArrayList<>();
        new TMContactList(client, 100).forEach(contacts::add);
        ContactHelper.createOrUpdateContacts(db, contacts);
        // These are contact 2's custom fields by field id. On the seeded server its field 2 holds
        // "Chicago".
        Map<Integer, String> bobs = byId(CustomFieldsHelper.getCustomFields(2), TMCustomField::getId, TMCustomField::getValue);
        assertEquals("Chicago", bobs.get(2));

        // Alice's City (field 2) is cleared on the server; Bob's City stays.
        TMContact alice = contacts.stream().filter(c -> c.getId() == 1).findFirst().get();
        List<TMCustomField> fields = alice.getCustomFields();
        fields.removeIf(f -> f.getId() == 2);
        alice.updateCustomFields(fields);
        // The first contact's field 2 is dropped, and only that one contact is written back
        // through createOrUpdateContactData.
        ContactHelper.createOrUpdateContactData(db, alice);

        assertFalse(byId(CustomFieldsHelper.getCustomFields(1), TMCustomField::getId, TMCustomField::getValue).containsKey(2));
        // Contact 2's whole field map is compared, so removing field 2 from every contact would
        // fail here.
        assertEquals(bobs, byId(CustomFieldsHelper.getCustomFields(2), TMCustomField::getId, TMCustomField::getValue));
    }

    @Test
    public void aListThatComesWithoutItsUserIsStoredWithoutHim() {
        RestClient client = signIn().generateClientByData();
        List<TMList> lists = new ArrayList<>();
        new TMListList(client, 100).forEach(lists::add);
        // This overload takes the whole list. The one below takes a database and a single list and
        // returns whether the write succeeded.
        ListsHelper.createOrUpdate(lists);
        TMList friends = lists.stream().filter(l -> l.getId() == 2).findFirst().get();
        assertNotNull(ListsHelper.get(2).getUser());

        // The Friends list (2) comes again without a user.
        friends.setUser(null);
        assertTrue(ListsHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), friends));

        assertNull(ListsHelper.get(2).getUser());
    }

    /** One value of each item by its id; never empty (the seeded server has some of each). */
    private static <T> Map<Integer, String> byId(List<T> items, Function<T, Integer> id, Function<T, String> value) {
        Map<Integer, String> map = new TreeMap<>();
        items.forEach(item -> map.put(id.apply(item), value.apply(item)));
        assertFalse(map.isEmpty());
        return map;
    }
}
