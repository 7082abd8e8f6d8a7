/*
 * Drives the New message screen from the main screen's tile and checks what it sends. The first
 * test signs in, types the text and three recipients, and picks each one from its drawn suggestion
 * row. It then checks the chips and the cost, confirms the send, and checks the server's stored
 * messages and the History screen that opens. The second test reads the character counter for a
 * text with angle brackets. The third calls TagUtil.insertTagText on a bare EditText to check
 * where a picked tag goes. The chips helper reads the drawn recipient chips in child order.
 */
package obbefen.com.textmagicmessenger;

import static app.auth2.ApiServerRuleKt.closedAfterTest;
import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import obbefen.com.textmagicmessenger.activities.HistoryActivity;
import obbefen.com.textmagicmessenger.activities.MainActivity;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older New message screen, from its home tile: recipients typed, picked from their drawn rows, sent. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderNewMessageTest extends LegacyDataTestSupport {

    /** Alice, Bob and a plain number, each typed and tapped: the server sends to all three and the app opens Sent with their row. */
    @Test
    public void aMessageToTwoContactsAndANumberEndsOnSent() {
        // signIn returns the intent for the main screen, which is built here and torn down after
        // the test.
        Activity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup()).get();
        tapRow(main, "New message");
        // The tile's tap only queues the intent; it is checked and then built explicitly.
        Intent started = nextStarted();
        assertEquals(StartNewChatActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = closedAfterTest(Robolectric.buildActivity(StartNewChatActivity.class, started).setup()).get();
        // The same text is typed here and later used to find this send's messages among everything
        // the server holds.
        String text = "Doors open at nine tomorrow.";
        ((EditText) screen.findViewById(R.id.conversationEditText)).setText(text);
        // Each typed recipient offers its row under the field (the field itself may read the same number); its tap adds its chip.
        View suggestions = screen.findViewById(R.id.recipientList);
        // Each pair holds what is typed and the text the suggestion row and the chip show; for the
        // plain number the two are the same.
        for (String[] typed : new String[][]{{"Alice", "Alice Adams"}, {"Bob", "Bob Brown"}, {"+12015109446", "+12015109446"}}) {
            ((EditText) screen.findViewById(R.id.recipientInput)).setText(typed[0]);
            // The lambda captures this pass's typed array, so each wait looks for its own row.
            await(typed[1] + "'s row", () -> { app.screens.Screens.INSTANCE.draw(screen); return shownText(suggestions, typed[1]) != null; });
            // The row is looked up again after the wait, because the lambda's result is only a
            // boolean.
            View row = shownText(suggestions, typed[1]);
            while (row.getParent() != suggestions) row = (View) row.getParent();
            // The walk above stops at the direct child of recipientList, so the click lands on the
            // row view the list holds and not on its inner text.
            row.performClick();
            // Waiting for each chip before typing the next keeps the chips in typed order, which
            // the next assertion depends on.
            await(typed[1] + "'s chip", () -> chips(screen).contains(typed[1]));
        }
        assertEquals(Arrays.asList("Alice Adams", "Bob Brown", "+12015109446"), chips(screen));
        TextView cost = screen.findViewById(R.id.textViewCharsHeaderInfo);
        // The cost label is redrawn on each poll until it reads the cost for three recipients.
        await("the cost of three", () -> { app.screens.Screens.INSTANCE.draw(screen); return onScreen(cost).toString().contains("Cost: $0.120"); });
        screen.findViewById(R.id.send).performClick();
        // With three recipients the send asks for confirmation first, and the positive button on
        // the next line confirms it.
        await("the bulk confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // nextStarted waits until the app starts its next screen, so the server's messages are
        // read only after the send has led on.
        Intent sent = nextStarted();
        // Only messages with this text are kept, and their receivers are sorted so the comparison
        // does not depend on the server's map order; the two contacts show up by their stored
        // numbers and the plain number as typed.
        List<String> to = server.state.messages.values().stream().filter(m -> text.equals(m.get("text").getAsString()))
                .map(m -> m.get("receiver").getAsString()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("+12015101001", "+12015101002", "+12015109446"), to);
        assertEquals(HistoryActivity.class.getName(), sent.getComponent().getClassName());
        // The toast is checked before History is built, so it is the one the send raised.
        assertEquals("Messages sent", ShadowToast.getTextOfLatestToast());
        Activity history = closedAfterTest(Robolectric.buildActivity(HistoryActivity.class, sent).setup()).get();
        // The History row must show both the text and the recipient count on the same drawn
        // screen.
        await("the sent row", () -> { app.screens.Screens.INSTANCE.draw(history); List<String> shown = onScreen(history.getWindow().getDecorView());
            return shown.contains(text) && shown.contains("3 recipients"); });
    }

    /** A text with angle brackets is plain GSM text: the counter reads Characters of 918, not Unicode. */
    @Test
    public void aTextWithAngleBracketsIsCountedAsPlainText() {
        Activity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class, signIn("demo", "demo1234")).setup()).get();
        tapRow(main, "New message");
        // Built straight from nextStarted, since this test checks the counter and not the
        // navigation.
        Activity screen = closedAfterTest(Robolectric.buildActivity(StartNewChatActivity.class, nextStarted()).setup()).get();
        ((EditText) screen.findViewById(R.id.conversationEditText)).setText("Gate <B> opens at 9");
        // Angle brackets are part of the text being counted; the counter must treat the whole text
        // as plain.
        View suggestions = screen.findViewById(R.id.recipientList);
        ((EditText) screen.findViewById(R.id.recipientInput)).setText("Alice");
        await("Alice's row", () -> { app.screens.Screens.INSTANCE.draw(screen); return shownText(suggestions, "Alice Adams") != null; });
        View row = shownText(suggestions, "Alice Adams");
        while (row.getParent() != suggestions) row = (View) row.getParent();
        // No chip wait here; the counter's wait below covers the time the pick takes.
        row.performClick();
        TextView header = screen.findViewById(R.id.textViewCharsHeaderInfo);
        // 19 is the length of the typed text, "Gate <B> opens at 9", counted character by
        // character.
        await("the plain-text counter", () -> { app.screens.Screens.INSTANCE.draw(screen); return onScreen(header).toString().contains("Characters: 19/918"); });
    }

    /** A tag picked from the menu goes in at the cursor: after a brace fragment that no tag starts with, and over a partly typed tag in capitals. */
    @Test
    public void aPickedTagGoesInAtTheCursor() {
        // The tag helper is called on a bare EditText built on the application context, with no
        // screen around it.
        EditText input = new EditText(org.robolectric.RuntimeEnvironment.getApplication());
        input.setText("Hi {x");
        // The cursor sits at the end, right after the fragment "{x".
        input.setSelection(input.length());
        obbefen.com.textmagicmessenger.common.TagUtil.insertTagText("First name", input, null);
        // "{x" is kept and the tag is appended after it, so the fragment is not taken for a partly
        // typed tag.
        assertEquals("Hi {x{First name}", input.getText().toString());

        input.setText("Hi {Fir there");
        // The cursor stops after "{Fir", with " there" still to its right.
        input.setSelection("Hi {Fir".length());
        obbefen.com.textmagicmessenger.common.TagUtil.insertTagText("First name", input, null);
        // The partial "{Fir" is replaced by the whole tag, and the text after the cursor is kept,
        // with the space before "there".
        assertEquals("Hi {First name} there", input.getText().toString());
    }

    /** The recipients' chips drawn in the field, in order. */
    static List<String> chips(Activity screen) {
        // Drawn first so isShown reflects the current layout.
        app.screens.Screens.INSTANCE.draw(screen);
        ViewGroup field = screen.findViewById(R.id.chipsContainer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < field.getChildCount(); i++)
            if (field.getChildAt(i) instanceof Chip && field.getChildAt(i).isShown()) out.add(((Chip) field.getChildAt(i)).getText().toString());
        return out;
    }
}
