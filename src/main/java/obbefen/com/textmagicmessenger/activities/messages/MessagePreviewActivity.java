/*
 * Shows the entries of a TMMessagePreviewResult one at a time, with previous/next buttons, and
 * reports RESULT_OK to the caller when the send item in the menu is chosen.
 * startMessagePreviewForResult packs the result and a boolean flag into the intent. onCreate reads
 * them back, sets the adapter's currency symbol from the session user, and builds the toolbar
 * titles and the list. The shared currentIndex drives everything after that: a click changes it,
 * then updatePageByMessage redraws the entry and subtitle, then updateButtons re-enables or
 * disables each arrow.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.Serializable;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.MessagePreviewAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

public class MessagePreviewActivity extends BackToolBarActivity {

    /**
     * Passed to startActivityForResult, so the launching activity can match this screen's result
     * by this code.
     */
    public static final int REQUEST_CODE = 0x90;
    private TMMessagePreviewResult messagePreviewResult;
    private RecyclerView recyclerViewMessageInfo;
    private TextView prevMessageView;
    private TextView nextMessageView;

    /**
     * Zero-based position in getMessagePreviews(). It starts at the int default of 0. The click
     * guards and the clamp in updatePageByMessage keep it within 0..length-1.
     */
    private int currentIndex;
    private MessagePreviewAdapter messagePreviewAdapter;

    private int activeColor;
    private int inActiveColor;

    @Override
    public void configureActionBar(ActionBar actionBarConfig) {
        super.configureActionBar(actionBarConfig);
        actionBarConfig.setHomeButtonEnabled(false);
    }

    @Override
    public int getBundleId() {
        return MessagePreviewActivity.class.hashCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "obj_key" and "id_key" extras must match the keys written by
        // startMessagePreviewForResult.
        Serializable data = getIntent().getSerializableExtra("obj_key");

        boolean useIds = getIntent().getBooleanExtra("id_key", false);

        // A null or empty result closes the screen before any view exists. Later code indexes
        // previews[currentIndex] and would fail on an empty array.
        if (data == null || ((TMMessagePreviewResult) data).getMessagePreviews().length == 0) {
            finish();
            return;
        }

        messagePreviewAdapter = new MessagePreviewAdapter(this, useIds);

        try {
            TMUser user = SessionModule.getSession().getUser();
            // If there is no user, the adapter receives a null currency symbol.
            String currencySymbol = user != null ? user.getCurrency().getUnicodeSymbol() : null;
            messagePreviewAdapter.setCurrencySymbol(currencySymbol);
        } catch (InvalidUserSessionException e) {
            // An invalid session leaves without calling setContentView, so no view fields are
            // assigned.
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        attachTitlesProgressToolBarContent();
        // This must be assigned before updateTitles, which reads the preview count from it.
        messagePreviewResult = (TMMessagePreviewResult) data;
        updateTitles();

        setContentView(R.layout.message_preview_layout);
        recyclerViewMessageInfo = (RecyclerView) this.findViewById(R.id.recyclerView);
        prevMessageView = (TextView) this.findViewById(R.id.prev_message);
        nextMessageView = (TextView) this.findViewById(R.id.next_message);

        activeColor = ContextCompat.getColor(this, R.color.active_prev_message_text_color);
        inActiveColor = ContextCompat.getColor(this, R.color.inactive_prev_message_text_color);

        recyclerViewMessageInfo.setLayoutManager(new LinearLayoutManager(MessagePreviewActivity.this));
        recyclerViewMessageInfo.setAdapter(messagePreviewAdapter);
        // Draws the entry at index 0 before the buttons are configured.
        updatePageByMessage();

        // With exactly one preview, the arrows are hidden, and no listeners are attached and
        // updateButtons is not called for them.
        if (((TMMessagePreviewResult) data).getMessagePreviews().length == 1) {
            prevMessageView.setVisibility(View.GONE);
            nextMessageView.setVisibility(View.GONE);
        } else {
            prevMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard stops the index from going below 0. The redraw must come before
                    // updateButtons so the button state matches the new index.
                    if (isPreviuosMessageAvailable()) {
                        currentIndex--;
                        updatePageByMessage();
                        updateButtons();
                    }
                }
            });

            nextMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNextMessageAvailable()) {
                        currentIndex++;
                        updatePageByMessage();
                        updateButtons();
                    }
                }
            });

            updateButtons();
        }
    }

    /**
     * Example: with 3 previews at index 2, next is disabled because 3 > 3 is false, and prev is
     * enabled because 2 > 0.
     */
    private void updateButtons() {
        if (isNextMessageAvailable()) {
            drawButtonToActiveState(nextMessageView);
        } else {
            drawButtonToInActiveState(nextMessageView);
        }

        if (isPreviuosMessageAvailable()) {
            drawButtonToActiveState(prevMessageView);
        } else {
            drawButtonToInActiveState(prevMessageView);
        }
    }

    /**
     * The parameter is named nextMessageView, but this styles whichever button it is given,
     * previous or next.
     */
    private void drawButtonToInActiveState(TextView nextMessageView) {
        nextMessageView.setTextColor(inActiveColor);
        nextMessageView.setEnabled(false);
    }

    private void drawButtonToActiveState(TextView nextMessageView) {
        nextMessageView.setTextColor(activeColor);
        nextMessageView.setEnabled(true);
    }

    private boolean isPreviuosMessageAvailable() {
        return currentIndex > 0;
    }

    private boolean isNextMessageAvailable() {
        // True while at least one entry follows the current one. For example, length 2 at index 0
        // gives 2 > 1, which is true.
        return messagePreviewResult.getMessagePreviews().length > currentIndex + 1;
    }

    private void updatePageByMessage() {

        final int length = messagePreviewResult.getMessagePreviews().length;

        if (length > 0) {

            // Clamps an out-of-range index to the nearest valid one before indexing the array.
            if (length <= currentIndex) {
                currentIndex = length - 1;
            } else if (currentIndex < 0) {
                currentIndex = 0;
            }

            messagePreviewAdapter.drawTMMessagePreview(messagePreviewResult.getMessagePreviews()[currentIndex], messagePreviewResult.getCost());

            // The "current/total" subtitle is only shown when there is more than one entry.
            if (length > 1) {
                updateSubTitle(currentIndex + 1, length);
            }
        }
    }

    private void updateSubTitle(int currentPage, int total) {

        // Above 100, only the total is capped, and the huge formatter is used instead. For
        // example, 250 previews at page 7 pass 7 and 100. currentPage itself is never capped.
        if (total > 100) {
            total = 100;
            setToolBarSubTitle(String.format(getString(R.string.message_preview_huge_title_formatter), currentPage, total));
        } else {
            setToolBarSubTitle(String.format(getString(R.string.message_preview_title_formatter), currentPage, total));
        }
    }

    private void updateTitles() {

        final int length = messagePreviewResult.getMessagePreviews().length;

        if (length > 1) {
            updateSubTitle(1, length);
        } else {
            // A single preview gets an empty subtitle rather than "1/1".
            setToolBarSubTitle("");
        }

        setToolBarTitleIgnoreChecks(getString(R.string.message_preview));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.message_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.sendAllMenuItem);

        if (item != null) {
            // The label reads SEND ALL for several previews and SEND for one. Either label is
            // upper-cased.
            item.setTitle(getString(messagePreviewResult.getMessagePreviews().length > 1 ? R.string.send_all : R.string.send).toUpperCase());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.sendAllMenuItem) {
            // RESULT_OK is the only result that tells the caller to go ahead. Every other menu
            // item sets RESULT_CANCELED before handing off to super.
            setResult(RESULT_OK);
            finish();
            return true;
        }

        setResult(RESULT_CANCELED);
        return super.onOptionsItemSelected(item);
    }

    public static void startMessagePreviewForResult(Activity activity, TMMessagePreviewResult messagePreviewResult, boolean isEditMode) {
        Intent intent = new Intent(activity, MessagePreviewActivity.class);
        intent.putExtra("obj_key", messagePreviewResult);
        // isEditMode is stored under "id_key" and comes back as useIds in onCreate, where it is
        // passed to the adapter.
        intent.putExtra("id_key", isEditMode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

}
