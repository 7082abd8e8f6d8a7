/*
 * Drives the older chat screens against the test server with Robolectric's native graphics, so
 * drawn pixels can be read. Each test puts incoming messages into the server state under its lock,
 * opens the chat list from the drawer and taps the phone's row. It then builds the started
 * conversation activity, and for search the started search activity. Finally it waits on the main
 * looper until the drawn screen shows the expected texts. The helpers collect visible texts, count
 * pixels drawn in a view's text colour, and serve one picked file from a local provider. Screens
 * built here are closed after the test.
 */
package obbefen.com.textmagicmessenger;

import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import java.util.List;

import obbefen.com.textmagicmessenger.activities.ChatsActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatMessagesActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older conversation's Search: the chat's messages that hold the typed text; and a file attached to its message. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderChatSearchTest extends LegacyDataTestSupport {

    /** The texts the screen shows once drawn. */
    private static List<String> shown(Activity screen) {
        // The screen is drawn before its texts are collected. Each text is trimmed so surrounding
        // spaces don't break equality with the message.
        app.screens.Screens.INSTANCE.draw(screen);
        return onScreen(screen.getWindow().getDecorView()).stream().map(String::trim).toList();
    }

    /** How many pixels of the drawn screen, where the shown message reading [text] lies and where its row's time lies, are in their own text colour. */
    static int[] drawnInk(Activity screen, String text) {
        android.view.View root = screen.getWindow().getDecorView();
        app.screens.Screens.INSTANCE.draw(screen);
        // The bitmap has the decor view's size, so coordinates from getLocationInWindow index it
        // directly.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        android.widget.TextView message = (android.widget.TextView) shownText(root, text);
        // The cast requires the message's parent to be a SimpleConversationContentView, whose date
        // view is the row's time.
        android.widget.TextView time = ((obbefen.com.textmagicmessenger.views.SimpleConversationContentView) message.getParent()).textViewDate;
        return new int[] {ink(shot, message), ink(shot, time)};
    }

    /**
     * Counts the pixels inside the view's window rectangle whose colour lies within a summed RGB
     * distance below 60 of the view's current text colour; alpha is ignored. For example, a pixel
     * (10, 10, 10) against text colour (30, 20, 10) differs by 20 + 10 + 0 = 30 and counts. A
     * pixel (50, 30, 10) differs by 40 + 20 + 0 = 60 and does not.
     */
    private static int ink(android.graphics.Bitmap shot, android.widget.TextView v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int c = v.getCurrentTextColor(), ink = 0;
        // The bounds are clamped to the bitmap, so a view partly off screen is measured only where
        // it is visible and getPixel never goes out of range.
        for (int x = Math.max(at[0], 0); x < Math.min(at[0] + v.getWidth(), shot.getWidth()); x++)
            for (int y = Math.max(at[1], 0); y < Math.min(at[1] + v.getHeight(), shot.getHeight()); y++) {
                int p = shot.getPixel(x, y);
                if (Math.abs(android.graphics.Color.red(p) - android.graphics.Color.red(c)) + Math.abs(android.graphics.Color.green(p) - android.graphics.Color.green(c))
                        + Math.abs(android.graphics.Color.blue(p) - android.graphics.Color.blue(c)) < 60) ink++;
            }
        return ink;
    }

    @Test
    public void searchInAConversationListsTheMessagesThatHoldTheWord() {
        // Each test uses its own phone number, because the server is shared by the whole class and
        // chats must not mix.
        String phone = "+12015107101";
        synchronized (server.state) {
            server.state.receive(phone, "When do you arrive tomorrow?", null);
            server.state.receive(phone, "The parcel is here.", null);
            server.state.receive(phone, "Call me when you arrive.", null);
        }
        ChatsActivity chats = (ChatsActivity) fromDrawer(BaseDrawerActivity.CHATS_ORDER);
        tapRow(chats, phone);
        // Tapping the row only records the started intent. The test builds that intent into a real
        // activity itself.
        Intent chat = nextStarted();
        Activity conversation = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, chat).setup()).get();
        // Waiting for the middle message shows the conversation has loaded before its menu is
        // used.
        await("the conversation", () -> shown(conversation).contains("The parcel is here."));

        // Menu Search opens the chat's search, where the word is typed.
        MenuItem search = shadowOf(conversation).getOptionsMenu().findItem(R.id.searchMenuItem);
        assertTrue(search.isVisible());
        conversation.onOptionsItemSelected(search);
        Intent searching = nextStarted();
        assertEquals(SearchChatMessagesActivity.class.getName(), searching.getComponent().getClassName());
        Activity screen = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(SearchChatMessagesActivity.class, searching).setup()).get();
        android.widget.EditText query = screen.findViewById(R.id.searchEditText);
        query.setText("arrive");
        // Typing starts the search. Both messages that hold the word must appear, and the next
        // check rules out the one that does not.
        await("the two messages that hold it", () -> shown(screen).containsAll(List.of("When do you arrive tomorrow?", "Call me when you arrive.")));
        assertFalse(shown(screen).contains("The parcel is here."));
        // Each row draws its text and time inside its bounds.
        for (String hit : List.of("When do you arrive tomorrow?", "Call me when you arrive.")) {
            int[] ink = drawnInk(screen, hit);
            // More than 50 matching pixels for the message and at least one for its time show both
            // were actually painted inside their views, not only laid out.
            assertTrue(hit + " drawn: " + ink[0] + ", its time: " + ink[1], ink[0] > 50 && ink[1] > 0);
        }

        // A word none holds: the no-results view.
        query.setText("invoice");
        await("no results", () -> shown(screen).contains("No results found for \"invoice\""));
        assertFalse(shown(screen).contains("Call me when you arrive."));
    }

    @Test
    public void aWordAfterADottedCapitalIIsFoundAndShown() {
        String phone = "+12015107102";
        Activity screen = searchTheConversation(phone, "See you in İzmir", "mir");
        await("the message that holds it", () -> shown(screen).contains("See you in İzmir"));
    }

    /** A link glued to a tracking number that fills the row's lines to its end, so the link starts a line of its own. */
    @Test
    public void theFoundWordIsMarkedWhenItsLinkStartsALine() {
        String phone = "+12015107103";
        // The digits after "1Z" form a word long enough to fill the row's lines, with the link
        // glued to its end.
        String message = "Track 1Z9990123456789012345678901234567890123456789012345678https://example.com/r/invoice";
        Activity screen = searchTheConversation(phone, message, "invoice");
        // The row breaks the line before the link, and the mark stays on the word.
        String row = message.replace("https", "\nhttps");
        // The shown text must carry a line break before the link, so it is matched against the
        // message with that break added.
        await("the message that holds it", () -> shown(screen).contains(row));
        android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) shownText(screen.getWindow().getDecorView(), row)).getText();
        // The first background span must cover exactly the word, so a mark shifted by the inserted
        // break fails the check.
        android.text.style.BackgroundColorSpan mark = text.getSpans(0, text.length(), android.text.style.BackgroundColorSpan.class)[0];
        assertEquals("invoice", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
    }

    @Test
    public void aLongFoundMessageIsWrappedInsideItsBubble() {
        String phone = "+12015107104";
        String message = "Please bring the parcel to the back door of the shop on Main Street after five, and ring twice so that I hear it.";
        Activity screen = searchTheConversation(phone, message, "parcel");
        await("the message that holds it", () -> shown(screen).contains(message));
        // The text's lines lie within the bubble drawn behind them.
        android.widget.TextView text = (android.widget.TextView) shownText(screen.getWindow().getDecorView(), message);
        android.view.View bubble = (android.view.View) text.getParent();
        for (int line = 0; line < text.getLineCount(); line++) {
            // getLineRight is relative to the text view, so adding its left gives the line's end
            // in the bubble's coordinates.
            float right = text.getLeft() + text.getLayout().getLineRight(line);
            assertTrue("line " + line + " ends at " + right + " in " + bubble.getWidth(), text.getLeft() >= 0 && right <= bubble.getWidth());
        }
        assertTrue(text.getTop() + ", " + text.getBottom() + " in " + bubble.getHeight(), text.getTop() >= 0 && text.getBottom() <= bubble.getHeight());
    }

    /** A file picked for the message in a conversation: File in the attach popup, Link, the pick; its copy is uploaded under its own name and the link put in the message. */
    @Test
    public void aPickedFileNamedWithFolderPartsIsUploadedAndItsLinkAddedToTheMessage() {
        String phone = "+12015107105";
        synchronized (server.state) {
            server.state.receive(phone, "Send me the report.", null);
        }
        // Registers PickedFiles under the authority picked.files, so the content URI returned as
        // the pick resolves to it. The storage permission is granted in advance.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatsActivity chats = (ChatsActivity) fromDrawer(BaseDrawerActivity.CHATS_ORDER);
        tapRow(chats, phone);
        Activity conversation = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, nextStarted()).setup()).get();
        await("the conversation", () -> shown(conversation).contains("Send me the report."));

        // The attach button opens the popup; its File row, then Link in the type dialog.
        conversation.findViewById(R.id.attachButton).performClick();
        android.view.View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await("the popup's File row", () -> shownText(popup, "File") != null);
        android.view.View file = shownText(popup, "File");
        while (!(file.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) file = (android.view.View) file.getParent();
        file.performClick();
        await("the type dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListView types = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        await("the Link row", () -> shownText(types, "Link") != null);
        android.view.View link = shownText(types, "Link");
        // performItemClick with the row's position runs the dialog's item listener for Link.
        types.performItemClick(link, types.getPositionForView(link), 0);

        // The file chooser answers with the picked file.
        await("the file chooser", () -> shadowOf(conversation).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals(1003, chooser.requestCode);
        // Both the URI path and the provider's display name contain a folder part. The upload must
        // carry the name report.pdf alone.
        shadowOf(conversation).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://picked.files/scans/report.pdf")));
        await("the upload", () -> {
            synchronized (server.state) {
                // Reads the uploads under the state lock. One must be named report.pdf and be
                // marked as an attachment.
                return server.state.uploads.stream().anyMatch(u -> u.get("name").getAsString().equals("report.pdf") && u.get("for").getAsString().equals("attachment"));
            }
        });
        android.widget.EditText message = conversation.findViewById(R.id.conversationEditText);
        // The message must then contain a link ending in /uploads/, some digits and /report.pdf.
        await("the link in the message", () -> message.getText().toString().matches(".*/uploads/\\d+/report\\.pdf.*"));
        assertEquals("The download link was added to your message", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A provider that serves one PDF whose display name holds a folder part. */
    public static class PickedFiles extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query returns one row. Its display name has a folder part, and its size, 9, is
            // the byte length of what openFile writes.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            c.addRow(new Object[] {"scans/report.pdf", 9});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return "application/pdf"; }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Each open rewrites the file in the cache directory and hands it out read-only. A
            // write failure is raised as FileNotFoundException, the one checked exception openFile
            // may throw.
            java.io.File f = new java.io.File(getContext().getCacheDir(), "picked.pdf");
            try {
                java.nio.file.Files.write(f.toPath(), "%PDF-1.4\n".getBytes());
            } catch (java.io.IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            return android.os.ParcelFileDescriptor.open(f, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Insert, delete and update change nothing; the pick only reads.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    /** Opens the chat that the server got the message in, and searches its messages for the word. */
    private Activity searchTheConversation(String phone, String message, String word) {
        // Each step waits for the one before: the menu is used only once the message shows. The
        // returned screen has the word typed, and its results are left for the caller to await.
        synchronized (server.state) {
            server.state.receive(phone, message, null);
        }
        ChatsActivity chats = (ChatsActivity) fromDrawer(BaseDrawerActivity.CHATS_ORDER);
        tapRow(chats, phone);
        Activity conversation = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(MyChatActivity.class, nextStarted()).setup()).get();
        await("the conversation", () -> shown(conversation).contains(message));
        conversation.onOptionsItemSelected(shadowOf(conversation).getOptionsMenu().findItem(R.id.searchMenuItem));
        Activity screen = app.auth2.ApiServerRuleKt.closedAfterTest(Robolectric.buildActivity(SearchChatMessagesActivity.class, nextStarted()).setup()).get();
        ((android.widget.EditText) screen.findViewById(R.id.searchEditText)).setText(word);
        return screen;
    }
}
