/*
 * Checks the Custom fields list reached from the drawer's Settings against the fields the test
 * server holds. For each field, the test taps its row, checks that the started intent names the
 * details screen and carries that field's id, builds that screen and waits for the name as its
 * title. It then taps the row's icon and reads the dialog's texts. Screens only queue intents
 * under Robolectric, so each one is taken with nextStarted and built by hand. The helpers come
 * from OlderScreensTest, and each screen is registered with closedAfterTest.
 */
package obbefen.com.textmagicmessenger;

import static app.auth2.ApiServerRuleKt.closedAfterTest;
import static obbefen.com.textmagicmessenger.OlderScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.settings.CustomFieldInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older Custom fields list, reached from the drawer's Settings: a field's row and its icon. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderCustomFieldsTest extends LegacyDataTestSupport {

    /** On each of the server's two fields: the row opens that field's details, its icon the Edit/Delete dialog. */
    @Test
    public void aFieldsRowOpensItsDetailsAndItsIconEditOrDelete() {
        // The loop below walks every field the server holds, so pinning the count at two makes a
        // change in the seed data fail here instead of quietly testing fewer rows.
        assertEquals(2, server.state.fields.size());
        fromDrawer(BaseDrawerActivity.SETTINGS_ORDER).findViewById(R.id.customFields).performClick();
        // The click on the Settings item only records the intent; the list is built from it on the
        // next line, with its class read from the intent's component by asActivity.
        Intent list = nextStarted();
        Activity fields = closedAfterTest(Robolectric.buildActivity(asActivity(list), list).setup()).get();
        for (com.google.gson.JsonObject field : server.state.fields.values()) {
            String name = field.get("name").getAsString();
            tapRow(fields, name);
            Intent details = nextStarted();
            assertEquals(CustomFieldInfoActivity.class.getName(), details.getComponent().getClassName());
            // A default of -1 makes a missing extra fail against the field's real id instead of
            // passing as zero.
            assertEquals(field.get("id").getAsInt(), details.getIntExtra("id_key", -1));
            Activity info = closedAfterTest(Robolectric.buildActivity(CustomFieldInfoActivity.class, details).setup()).get();
            // The first shown text in the title view must equal the name; orElse(null) lets an
            // empty title keep the wait going instead of throwing.
            await(name + "'s details", () -> { app.screens.Screens.INSTANCE.draw(info); return name.equals(onScreen(info.findViewById(R.id.titleTextView)).stream().findFirst().orElse(null)); });

            // Climbing until the parent is the RecyclerView gives the row's own item view, so the
            // icon lookup below searches that row only and cannot hit another field's icon.
            View row = shownText(fields.getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            row.findViewById(R.id.iconImageView).performClick();
            // The previous pass dismisses its dialog, so isShowing is only true once the newly
            // tapped icon's dialog is up.
            await("the Edit/Delete dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View drawn = dialog.getWindow().getDecorView();
            // The dialog's decor view is measured with AT_MOST bounds of 1080 by 1920, laid out at
            // its measured size and drawn onto a bitmap, so its texts count as shown when onScreen
            // reads them.
            drawn.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            drawn.layout(0, 0, drawn.getMeasuredWidth(), drawn.getMeasuredHeight());
            drawn.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            List<String> texts = onScreen(drawn);
            // The list's toString is the failure message, so a miss shows what the dialog did
            // read.
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Edit custom field", "Delete custom field")));
            // Dismissed before the next field, so that field's wait sees its own dialog and not
            // this one.
            dialog.dismiss();
        }
    }
}
