package obbefen.com.textmagicmessenger;

import static obbefen.com.textmagicmessenger.OlderScreensTest.shownText;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import obbefen.com.textmagicmessenger.activities.ContactsActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The older Contacts and Lists follow what the server's socket tells of contacts and lists changed elsewhere. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderContactsSocketTest extends LegacyDataTestSupport {

    /** Contacts from the drawer, once the socket is connected. */
    static Activity contactsConnected() {
        Activity contacts = OlderScreensTest.fromDrawer(BaseDrawerActivity.CONTACTS_ORDER);
        await("the socket", () -> SocketManager.getSocketManager().isConnected());
        return contacts;
    }

    /**
     * A change made elsewhere (as on the web) once the open screen has settled: the server's REST route, with demo's
     * token (asDemo); its answer. The older lists drop a change told while they load, and their load may then bring the older
     * data, so the change waits until none of them has loaded for a moment.
     */
    static JsonObject onServer(Activity screen, String method, String path, String form) {
        int[] calm = {0};
        await("the screen to settle", () -> (calm[0] = loading(screen) ? 0 : calm[0] + 1) >= 10);
        return asDemo(method, path, form);
    }

    /** Whether one of the screen's lists is loading. */
    static boolean loading(Activity screen) {
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonViewPagerFragment<?, ?> list && (list.isLoaderLoading() || list.isPageLoading()));
    }

    /** Taps the screen's tab, then waits until a row reads [text] ([shown]) or none does. */
    static void reads(Activity screen, int tab, String text, boolean shown) {
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).view.performClick();
        await((shown ? "" : "no ") + text + " on screen", () -> {
            app.screens.Screens.INSTANCE.draw(screen);
            return (shownText(screen.getWindow().getDecorView(), text) != null) == shown;
        });
    }

    /** On the Lists tab, the list's row counts its contacts, e.g. "3 contacts". */
    static void counts(Activity screen, String list, String count) {
        reads(screen, ContactsActivity.LISTS_TAB_INDEX, list, true);
        await(list + ": " + count, () -> {
            app.screens.Screens.INSTANCE.draw(screen);
            View row = shownText(screen.getWindow().getDecorView(), list);
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            return ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString().startsWith(count + " ");
        });
    }

    @Test
    public void aContactAddedRenamedAndDeletedOnTheServerFollowsInContactsAndLists() {
        Activity contacts = contactsConnected();
        counts(contacts, "Friends", "3 contacts");

        // Added in Friends: her row shows, Friends counts her.
        int id = onServer(contacts, "POST", "contacts", "firstName=Nadia&lastName=Novak&phone=%2B12015109871&lists=2").get("id").getAsInt();
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Nadia Novak", true);
        counts(contacts, "Friends", "4 contacts");

        // Renamed: her row reads the new name.
        onServer(contacts, "PUT", "contacts/" + id, "firstName=Nadine");
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Nadine Novak", true);
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Nadia Novak", false);

        // Deleted: her row goes, Friends counts 3 again.
        onServer(contacts, "POST", "contacts/delete", "ids=" + id);
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Nadine Novak", false);
        counts(contacts, "Friends", "3 contacts");
    }

    /** Two contacts renamed on the server back to back, the second while the list loads the first: both read renamed. */
    @Test
    public void twoContactsRenamedBackToBackOnTheServerBothReadRenamed() {
        Activity contacts = contactsConnected();
        int olga = onServer(contacts, "POST", "contacts", "firstName=Olga&lastName=Orlova&phone=%2B12015109872").get("id").getAsInt();
        int pavel = onServer(contacts, "POST", "contacts", "firstName=Pavel&lastName=Petrov&phone=%2B12015109873").get("id").getAsInt();
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Olga Orlova", true);
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Pavel Petrov", true);

        // Pavel renamed while the list loads Olga's change.
        asDemo("PUT", "contacts/" + olga, "firstName=Olesya");
        await("the list loading Olga's change", () -> loading(contacts));
        asDemo("PUT", "contacts/" + pavel, "firstName=Pyotr");
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Olesya Orlova", true);
        reads(contacts, ContactsActivity.MY_CONTACTS_TAB_INDEX, "Pyotr Petrov", true);
    }

    @Test
    public void aListAddedAndDeletedOnTheServerShowsAndGoesInLists() {
        Activity contacts = contactsConnected();
        reads(contacts, ContactsActivity.LISTS_TAB_INDEX, "Friends", true);

        int id = onServer(contacts, "POST", "lists", "name=Volunteers").get("id").getAsInt();
        counts(contacts, "Volunteers", "0 contacts");

        onServer(contacts, "POST", "lists/delete", "ids=" + id);
        reads(contacts, ContactsActivity.LISTS_TAB_INDEX, "Volunteers", false);
    }

    /** Numbers unsubscribed on the server, one with no name: Lists' Unsubscribers counts them, and the next one on the next visit. */
    @Test
    public void unsubscribersWithoutANameAreCountedOnEachVisit() {
        asDemo("POST", "unsubscribers", "phone=%2B12015109874");
        counts(OlderScreensTest.fromDrawer(BaseDrawerActivity.CONTACTS_ORDER), "Unsubscribers", "2 contacts");
        asDemo("POST", "unsubscribers", "phone=%2B12015109875");
        counts(OlderScreensTest.fromDrawer(BaseDrawerActivity.CONTACTS_ORDER), "Unsubscribers", "3 contacts");
    }
}
