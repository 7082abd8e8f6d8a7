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
import com.obbefen.sdk.resource.instance.TMTemplate;
import com.obbefen.sdk.resource.instance.TMUser;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.net.api.TemplateApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import stubs.server.ApiServer;

/**
 * The older version's data side against the replacement server: its login stores the session,
 * and contacts, chats and templates go into its SQLite helpers and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyDataJobsTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("app.rest.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("app.rest.url");
    }

    /**
     * The hand-over com.obbefen.app.App.onCreate makes (that shell is not built on this branch yet).
     */
    @Before
    public void handOverContext() {
        App.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in the way the login screen does and keeps the session.
     */
    private static UserAuth signIn() throws InterruptedException {
        LegacyDataTestSupport.Outcome<GenericAuthResponse> auth = new LegacyDataTestSupport.Outcome<>();
        UserApi.authUser(1, 1, "demo", "demo1234", RestClient.initTestAuthRestClient(), auth);
        AuthResponse response = (AuthResponse) auth.await().data.get();
        assertNotNull(auth.error, response);
        UserAuth credentials = new UserAuth(response.getUserName(), response.getToken());

        LegacyDataTestSupport.Outcome<TMUser> user = new LegacyDataTestSupport.Outcome<>();
        UserApi.getUserInfo(1, 2, credentials.generateClientByData(), user);
        SessionModule.initSession(credentials, user.await().data.get(), response.getDisallowedRules());
        return credentials;
    }

    @Test
    public void loginStoresItsSession() throws Exception {
        UserAuth credentials = signIn();

        assertEquals("demo", SessionModule.getSession().getUser().getUsername());
        UserAuth stored = SharedPreferenceHelper.getUserCredentials();
        assertEquals("demo", stored.getUserName());
        assertEquals(credentials.getKey(), stored.getKey());
        // a restart restores the same session from what was stored
        SessionModule.initCachedSession();
        assertEquals("Dana", SessionModule.getSession().getUser().getFirstName());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        SharedPreferenceHelper.clearUserCredentials();
        LegacyDataTestSupport.Outcome<GenericAuthResponse> auth = new LegacyDataTestSupport.Outcome<>();
        UserApi.authUser(1, 1, "demo", "wrong", RestClient.initTestAuthRestClient(), auth);
        auth.await();

        assertNull(auth.data.get());
        assertEquals(401, auth.code);
        assertTrue(auth.error, auth.error.contains("Invalid username or password"));
        assertNull(SharedPreferenceHelper.getUserCredentials().getKey());
    }

    @Test
    public void contactsChatsAndTemplatesLoadIntoTheDatabaseAndReadBack() throws Exception {
        UserAuth credentials = signIn();
        RestClient client = credentials.generateClientByData();
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

        List<TMContact> contacts = new ArrayList<>();
        for (TMContact contact : new TMContactList(client, 100)) {
            contacts.add(contact);
        }
        assertFalse(contacts.isEmpty());
        ContactHelper.createOrUpdateContacts(db, contacts);
        List<Integer> contactIds = new ArrayList<>();
        for (TMContact contact : contacts) {
            contactIds.add(contact.getId());
        }
        List<TMContact> storedContacts = ContactHelper.getContactsByContactIds(contactIds);
        assertEquals(contacts.size(), storedContacts.size());
        assertEquals(contacts.get(0).getFullName(), findContact(storedContacts, contacts.get(0).getId()).getFullName());

        List<TMChat> chats = new ArrayList<>();
        for (TMChat chat : new TMChatList(client, 100)) {
            chats.add(chat);
        }
        assertFalse(chats.isEmpty());
        ChatsDbHelper.createOrUpdate(db, chats);
        Integer[] chatIds = new Integer[chats.size()];
        for (int i = 0; i < chats.size(); i++) {
            chatIds[i] = chats.get(i).getId();
        }
        List<TMChat> storedChats = ChatsDbHelper.get(chatIds);
        assertEquals(chats.size(), storedChats.size());
        assertEquals(chats.get(0).getPhone(), findChat(storedChats, chats.get(0).getId()).getPhone());

        LegacyDataTestSupport.Outcome<List<TMTemplate>> templates = new LegacyDataTestSupport.Outcome<>();
        TemplateApi.getTemplates(1, 3, client, templates);
        List<TMTemplate> loaded = templates.await().data.get();
        assertFalse(loaded.isEmpty());
        TemplatesDbHelper.createOrUpdateTemplates(db, loaded);
        List<Integer> templateIds = new ArrayList<>();
        for (TMTemplate template : loaded) {
            templateIds.add(template.getId());
        }
        final List<TMTemplate> storedTemplates = new ArrayList<>();
        final boolean[] read = new boolean[1];
        TemplatesDbHelper.getTemplates(templateIds, result -> {
            storedTemplates.addAll(result);
            read[0] = true;
        });
        long end = System.currentTimeMillis() + 10000;
        while (!read[0] && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(loaded.size(), storedTemplates.size());
        assertEquals(loaded.get(0).getContent(), findTemplate(storedTemplates, loaded.get(0).getId()).getContent());
    }

    private static TMContact findContact(List<TMContact> contacts, Integer id) {
        for (TMContact contact : contacts) {
            if (id.equals(contact.getId())) {
                return contact;
            }
        }
        throw new AssertionError("no contact " + id);
    }

    private static TMChat findChat(List<TMChat> chats, Integer id) {
        for (TMChat chat : chats) {
            if (id.equals(chat.getId())) {
                return chat;
            }
        }
        throw new AssertionError("no chat " + id);
    }

    private static TMTemplate findTemplate(List<TMTemplate> templates, Integer id) {
        for (TMTemplate template : templates) {
            if (id.equals(template.getId())) {
                return template;
            }
        }
        throw new AssertionError("no template " + id);
    }
}
