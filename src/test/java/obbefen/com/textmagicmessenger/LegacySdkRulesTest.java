/*
 * Calls the older SDK and API classes directly against the support class's test server, using the
 * demo user's credentials through RestClient.init. The password calls report into an Outcome that
 * is awaited on the main looper. The list and version reads return their results directly to the
 * test.
 */
package obbefen.com.textmagicmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMAppVersion;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;
import com.obbefen.sdk.resource.instance.TMPassword;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * The rules the older version's data jobs rest on: lists read page by page, the server's field
 * errors reach the screens, and the minimum app version the server names is checked.
 */
public class LegacySdkRulesTest extends LegacyDataTestSupport {

    @Test
    public void aListIsReadAcrossAllItsPages() {
        RestClient client = RestClient.init("demo", "demo-token");
        Set<Integer> onePage = new HashSet<>();
        // A page size of 100 collects the ids. The same walk with size 2 must then return the same
        // set.
        for (TMContact contact : new TMContactList(client, 100)) {
            onePage.add(contact.getId());
        }
        Set<Integer> pageByPage = new HashSet<>();
        TMContactList smallPages = new TMContactList(client, 2);
        for (TMContact contact : smallPages) {
            pageByPage.add(contact.getId());
        }
        // With more than two contacts, the size-2 walk has to cross a page boundary, and a page
        // number above 1 shows that it did.
        assertTrue(onePage.size() > 2);
        assertEquals(onePage, pageByPage);
        assertTrue(smallPages.getPage() > 1);
    }

    @Test
    public void aWrongCurrentPasswordComesBackAsTheServersFieldError() {
        TMPassword password = new TMPassword(null);
        password.setOldPassword("not-my-password");
        password.setNewPassword("newpass123");
        Outcome<Boolean> outcome = new LegacyDataTestSupport.Outcome<>();
        UserApi.changePassword(1, 1, password, RestClient.init("demo", "demo-token"), outcome);
        outcome.await();

        // The failure leaves data unset, and the server's status and message reach the callback as
        // they are.
        assertNull(outcome.data.get());
        assertEquals(400, outcome.code);
        assertEquals("Current password is wrong", outcome.error);
    }

    @Test
    public void aPasswordChangeWithNothingFilledInReachesTheServer() {
        Outcome<Boolean> outcome = new LegacyDataTestSupport.Outcome<>();
        // With neither password set, the request is still sent; the answer is the server's 400 and
        // message.
        UserApi.changePassword(1, 1, new TMPassword(null), RestClient.init("demo", "demo-token"), outcome);
        outcome.await();

        assertEquals(400, outcome.code);
        assertEquals("Current password is wrong", outcome.error);
    }

    @Test
    public void aRequestTheServerTurnsAwayAsTooManyIsSentOnceMore() {
        // Changes the server state under its lock. With overRateLimit set to 1, the version read
        // must still return the server's value.
        synchronized (server.state) {
            server.state.overRateLimit = 1;
        }
        String minimum = (String) new TMAppVersion(RestClient.init("demo", "demo-token")).getActualVersion().toMap().get("android");
        assertEquals(server.state.appVersion.get("android").getAsString(), minimum);
    }

    @Test
    public void theServersMinimumVersionIsChecked() {
        String minimum = (String) new TMAppVersion(RestClient.init("demo", "demo-token")).getActualVersion().toMap().get("android");
        assertTrue(AppUtil.checkOnActualVersion(AppUtil.getParsedAppVersion(minimum)));
        // A version far above the server's minimum must fail the check, so the first assertion
        // cannot be passing for every input.
        assertTrue(!AppUtil.checkOnActualVersion(AppUtil.getParsedAppVersion("99.0.0")));
    }
}
