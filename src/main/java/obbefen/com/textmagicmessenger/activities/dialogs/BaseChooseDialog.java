/*
 * Base for a non-cancelable alert dialog that lets the user pick one Serializable item from a
 * searchable list. onCreateDialog reads any preselected item from the arguments and builds a title
 * bar with a close button. It then lets the subclass configure the buttons and title, inflates the
 * list and search field, and only then calls processInitData, so subclass setup can use those
 * views. Accepting reports RESULT_OK with selectedItem to the callback under REQUEST_CODE and
 * dismisses the dialog. Accepting can come from the keyboard's done or enter action or from
 * processAccept. Nothing is reported or dismissed while selectedItem is null.
 */
package obbefen.com.textmagicmessenger.activities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.SearchDelayedEditText;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

/** Dialog for choosing some object by search
 */

public abstract class BaseChooseDialog<T extends Serializable> extends DialogFragment {

    /**
     * Passed to DialogResultCallback.onResult as the request code for every result from this
     * dialog.
     */
    public static final int REQUEST_CODE = 15;
    private RecyclerView recyclerView;
    private SearchDelayedEditText searchEditText;
    private RegularTextView emptyStateView;
    public String emptyStateInfoText;
    /**
     * Starts as cancelled and becomes RESULT_OK only in processAccept.
     */
    public int result = Activity.RESULT_CANCELED;
    /**
     * Restored from the "obj_key" argument on creation and replaced by subclasses when a row is
     * chosen.
     */
    public T selectedItem;
    public DialogResultCallback<T> callback;

    public abstract void configureDialogBuilder(AlertDialog.Builder builder, TextView titleTextView, Context context);

    public abstract void configureEmptyStateView();

    public abstract void configureSearchView(final SearchDelayedEditText searchEditText);

    public abstract RecyclerView.Adapter getAdapter();

    public DialogResultCallback<T> getCallback() {
        return callback;
    }

    public abstract String getEmptyStateInfoText(Context context);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addEmptyStateViewBottomPadding() {
        // Keeps the other paddings and sets only the bottom one, to 20dp converted to pixels.
        emptyStateView.setPadding(emptyStateView.getPaddingLeft(), emptyStateView.getPaddingTop(), emptyStateView.getPaddingRight(), AppUtil.dpToPx(20.0F));
    }

    public void applyDefaultLinesForDialogToInputView() {
        applyMaxLinesToInputView(App.getContext().getResources().getInteger(R.integer.max_lines_for_dialog_input_view));
    }

    public void applyMaxLinesToInputView(final int maxLines) {
        int inputMaxLines = maxLines;
        // Values below 1 are clamped, so 0 or -3 become a single line.
        if (maxLines < 1) {
            inputMaxLines = 1;
        }
        // The search field exists only after onCreateDialog, so earlier calls do nothing.
        if (searchEditText != null) {
            searchEditText.setMaxLines(inputMaxLines);
        }
    }

    public void hideEmptyState() {
        // Like showEmptyState, this needs onCreateDialog to have run, because emptyStateView is
        // assigned there.
        if (emptyStateView.getVisibility() != View.GONE) {
            emptyStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            // Unchecked cast; the argument is whatever putSelectedItem stored under the same key.
            selectedItem = (T)b.getSerializable("obj_key");
        }
        Activity activity = getActivity();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.UppercaseAlertDialogsStyle);
        // not cancelable
        mBuilder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogTitleView = inflater.inflate(R.layout.choose_dialog_custom_title_layout, null);
        // custom title view
        mBuilder.setCustomTitle(dialogTitleView);
        TextView titleTextView = (TextView)dialogTitleView.findViewById(R.id.titleView);
        View dialogCloseButton = dialogTitleView.findViewById(R.id.closeButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses directly without calling the callback, so result
                // keeps its current value.
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        DrawUtil.paintSelectableView(dialogCloseButton);
        configureDialogBuilder(mBuilder, titleTextView, activity);
        // Fetched before processViesByDialog, which copies it into the empty-state label.
        emptyStateInfoText = getEmptyStateInfoText(activity);
        View view = inflater.inflate(R.layout.choose_country_dialog_layout, null);
        // dialog content view
        mBuilder.setView(view);
        processViesByDialog(view);
        // Runs after the views exist, so subclass data setup may filter the list and toggle the
        // empty state.
        processInitData();
        return mBuilder.create();
    }

    public abstract void processInitData();

    private void processViesByDialog(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(getAdapter());

        searchEditText = (SearchDelayedEditText)view.findViewById(R.id.searchEditText);
        searchEditText.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(getResources().getInteger(R.integer.dialog_search_max_length))
                }
        );
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action and a plain enter key (IME_NULL) both count as
                // accepting; the event is consumed in either case, even when nothing is selected.
                if ((EditorInfo.IME_ACTION_DONE == actionId) || (EditorInfo.IME_NULL == actionId)) {
                    processAccept();
                    return true;
                }
                return false;
            }
        });

        searchEditText.showCrossIcon();

        emptyStateView = (RegularTextView)view.findViewById(R.id.emptyTextViewWidgetLabel);
        if (emptyStateInfoText != null) {
            emptyStateView.setText(emptyStateInfoText);
        }
        configureEmptyStateView();
        configureSearchView(searchEditText);
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // ADJUST_RESIZE makes the window resize to leave room for the on-screen keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void processAccept() {
        // Without a selection the action does nothing and the keyboard stays up.
        if (selectedItem != null) {
            AppUtil.hideKeyBoard(searchEditText, App.getContext());
            result = Activity.RESULT_OK;
            throwCallback();
        }
    }

    /**
     * Reaches the callback and dismisses only when an item is selected, because throwCallback
     * checks selectedItem.
     */
    public void processCanceled() {
        AppUtil.hideKeyBoard(searchEditText, App.getContext());
        result = Activity.RESULT_CANCELED;
        throwCallback();
    }

    public final void putSelectedItem(T item) {
        // Replaces all arguments with a new bundle; onCreateDialog sees the item only if this runs
        // before the dialog is created.
        Bundle b = new Bundle();
        b.putSerializable("obj_key", item);
        setArguments(b);
    }

    public void setCallback(DialogResultCallback<T> callback) {
        this.callback = callback;
    }

    public void showEmptyState() {
        if (emptyStateView.getVisibility() != View.VISIBLE) {
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    public void throwCallback() {
        // The callback is optional, but dismissal happens only when an item exists.
        if (selectedItem != null) {
            if (callback != null) {
                callback.onResult(result, REQUEST_CODE, selectedItem);
            }
            dismiss();
        }
    }
}
