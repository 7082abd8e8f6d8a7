/*
 * Static helpers that build and show the app's AlertDialogs, progress dialogs and toasts. Most
 * public methods first return early when the Activity is null or finishing, so no window is added
 * for a dying screen. Most of the rest resolve titles, messages and button labels from resources
 * and pick singular or plural text from a count. The actual building goes through a few private
 * builders that apply the uppercase dialog style and start non-cancelable. Clicks are forwarded to
 * caller callbacks, usually through wrappers that skip null listeners. The nested CheckableAdapter
 * holds the single selected row for the RecyclerView-based choice dialog.
 */
package obbefen.com.textmagicmessenger.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.InputDialogCallback;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.CompatUtil;
import obbefen.com.textmagicmessenger.views.SearchDelayedEditText;
import obbefen.com.textmagicmessenger.views.TimingAlertDialog;
import obbefen.com.textmagicmessenger.views.TouchableSpan;

/**
 * Stateless holder of static dialog factories; every dialog is built fresh per call and nothing is
 * cached between calls.
 */
public class Dialogs {

    /**
     * Returns a configured but unshown builder with title, message and one positive button, so
     * callers can add more buttons or change cancel behaviour before showing. It starts
     * non-cancelable because initUppercaseDialogSettings sets that.
     */
    private static AlertDialog.Builder createDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity, title, message);
        // Wraps the caller's listener so a null listener is allowed. The button then only closes
        // the dialog.
        final DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        builder.setPositiveButton(buttonText, listener2);

        return builder;

    }

    /**
     * Base builder for single-choice list dialogs. OK reports the list's checked row and Cancel
     * reports cancellation, both to the same NotificationDialogListener. Callers add the items
     * with setSingleChoiceItems.
     */
    private static AlertDialog.Builder initDialogSomeViews(final Activity activity, String title, final NotificationDialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UppercaseAlertDialogsStyle);
        builder.setTitle(title);

        // The OK label is upper-cased in code, while the Cancel label below is left as the
        // resource gives it.
        builder.setPositiveButton(activity.getString(R.string.ok).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    // Reads the selection from the dialog's ListView at click time rather than
                    // tracking it in a field. If no row is checked, ListView reports
                    // INVALID_POSITION (-1), and that value is passed on as is.
                    final int positionSelected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    listener.onAccepted(positionSelected);
                }
            }
        });

        // A null listener makes both buttons only dismiss the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });

        return builder;
    }

    /**
     * Title-less variant used when a custom view supplies the content. Back-press cancelling is
     * disabled so the dialog closes only through its buttons.
     */
    private static AlertDialog.Builder initUppercaseDialogSettings(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UppercaseAlertDialogsStyle);
        builder.setCancelable(false);

        return builder;
    }

    /**
     * Shows a custom-layout dialog whose options are a RecyclerView of radio-style rows instead of
     * AlertDialog's built-in list. Confirm and cancel are plain TextViews inside the layout, not
     * AlertDialog buttons, so each handler dismisses the dialog itself.
     */
    public static void showCheckableDialog(final Activity activity, CharSequence title, String[] values,
                                           int selectedItem, final PositionClickListener confirmClickListener,
                                           final View.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SimpleUppercaseStyle);
        View checkableDialogLayout = LayoutInflater.from(activity).inflate(R.layout.checkable_dialog_layout, null);

        TextView titleTextView = (TextView) checkableDialogLayout.findViewById(R.id.titleTextView);
        final TextView confirmView = (TextView) checkableDialogLayout.findViewById(R.id.confirmView);

        titleTextView.setText(title);
        builder.setView(checkableDialogLayout);

        // The dialog is created and shown before the RecyclerView gets its adapter. This works
        // because the inflated layout already holds every view looked up afterwards.
        final AlertDialog finalDialog = builder.create();
        finalDialog.show();

        final RecyclerView recyclerView = (RecyclerView) checkableDialogLayout.findViewById(R.id.checkableRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter starts with selectedItem checked and keeps the user's later choice, which
        // confirm reads back.
        final CheckableAdapter adapter = new CheckableAdapter(values, selectedItem);
        recyclerView.setAdapter(adapter);

        // Dismisses first, then reports the adapter's current checked position. With selectedItem
        // 2 and no taps, confirm reports 2.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(adapter.getCheckedPosition());
                }
            }
        });

        TextView cancelView = (TextView) checkableDialogLayout.findViewById(R.id.cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

    }

    /**
     * Convenience overload that shows the input dialog with no transformation method, for example
     * no password masking.
     */
    public static void showInputTextDialog(final Activity activity, int dialogTitle, int dialogHint,
                                           String currentText, int maxLength, final InputDialogCallback listener) {
        showInputTextDialog(activity, dialogTitle, dialogHint, currentText, maxLength, null, listener);
    }

    /**
     * Shows a text-entry dialog. Submit and Cancel both hide the keyboard before calling back, and
     * every edit is reported live together with the dialog, so the caller can react while typing.
     */
    public static void showInputTextDialog(final Activity activity, int dialogTitle, int dialogHint,
                                           String currentText, int maxLength,
                                           TransformationMethod transformationMethod, final InputDialogCallback listener) {
        // A finishing activity can no longer host a dialog window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UppercaseAlertDialogsStyle);
        builder.setCancelable(true);
        builder.setTitle(dialogTitle);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogEdittext = inflater.inflate(R.layout.dialog_edittext, null);
        final SearchDelayedEditText input = (SearchDelayedEditText) dialogEdittext.findViewById(R.id.editTextInput);
        // The pre-filled text is set before the TextWatcher is attached further down, so it is not
        // reported as a change.
        if (currentText != null) input.setText(currentText);
        input.setHint(dialogHint);
        if (transformationMethod != null) input.setTransformationMethod(transformationMethod);
        // A LengthFilter caps input; for maxLength 160 a pasted 200-character text is cut to 160.
        // Zero or negative means no cap. setFilters replaces any filters already on the view.
        if (maxLength > 0) input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button of an AlertDialog dismisses the dialog on its own, so only
                // the keyboard and the callback are handled here.
                AppUtil.forceHideKeyBoard(activity);
                if (listener != null) {
                    listener.onTextSubmitted(input.getText().toString());
                }
            }
        });
        // Cancel dismisses explicitly before notifying. Back-press or an outside tap does not
        // reach onCanceled, because only this button calls it.
        builder.setNegativeButton(R.string.cancel_lowercase, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.forceHideKeyBoard(activity);
                // Dismisses before notifying, so the callback sees a closed dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });

        // The view is attached to the created dialog rather than to the builder. Outside taps are
        // disabled so a half-typed entry is not lost by a stray tap.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogEdittext);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Attached after show() and after setText(), so only user edits reach onTextChanged. The
        // dialog is passed along, letting the callback change it, such as enabling buttons.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(alertDialog, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called after show() so the SearchDelayedEditText can show its clear icon on the
        // displayed view. The keyboard is then raised with a delay so it opens over the visible
        // dialog.
        input.showCrossIcon();
        AppUtil.showKeyboardWithDelay(activity);
    }

    /**
     * Single-choice dialog where tapping a row only moves the check. The result is delivered once,
     * when OK reads the checked position through initDialogSomeViews.
     */
    public static void showSelectDialogDialog(final Activity activity, String title, String[] items,
                                              int checkedItem, final NotificationDialogListener listener) {
        AlertDialog.Builder builder = initDialogSomeViews(activity, title, listener);
        // A null item listener means row taps report nothing and only update the ListView's
        // checked state.
        builder.setSingleChoiceItems(items, checkedItem, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Like showSelectDialogDialog, but each row tap is also reported right away through
     * dialogItemClickListener, in addition to OK and Cancel through the
     * NotificationDialogListener.
     */
    public static void showSimpleSelectDialogDialog(final Activity activity, String title, String[] items,
                                                    int checkedItem, final NotificationDialogListener listener,
                                                    final PositionClickListener dialogItemClickListener) {
        AlertDialog.Builder builder = initDialogSomeViews(activity, title, listener);
        // The row index is forwarded as is, and the dialog stays open after a tap.
        final DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogItemClickListener != null) {
                    dialogItemClickListener.onClick(which);
                }
            }
        };

        builder.setSingleChoiceItems(items, checkedItem, listener2);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirms unsubscribing a chat and returns two flags through the listener. The first is true
     * for Unsubscribe. The second is the state of an optional checkbox in the custom layout, in
     * bold. The activity is not null-checked here, unlike most other helpers.
     */
    public static void showUnsubscribeChatDialog(final Activity activity, boolean isContactChat,
                                                 String contactsNumberOrGroupName,
                                                 String number, final UnsubscribeChatDialogClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = initUppercaseDialogSettings(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View unsubDialog = inflater.inflate(R.layout.unsubscribe_dialog_layout, null);
        TextView contact = (TextView) unsubDialog.findViewById(R.id.unsubscribe_contact);
        if (contact != null) {
            if (isContactChat) {
                // Contact chats show the name with the number in parentheses, for example "Anna
                // (+15550100)". Other chats show only the number.
                contact.setText(contactsNumberOrGroupName + " (" + number + ")");
            } else {
                contact.setText(number);
            }
        }
        final CheckBox checkbox = (CheckBox) unsubDialog.findViewById(R.id.checkbox);
        if (checkbox != null) {
            StyleAppearance.setFont(Typeface.BOLD, checkbox);
        }
        builder.setView(unsubDialog);

        // The checkbox may be missing from the layout. In that case the second flag is always
        // false.
        builder.setPositiveButton(activity.getString(R.string.unsubscribe), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(true, checkbox != null && checkbox.isChecked());
                }
            }
        });
        // Cancel always reports (false, false), whatever the checkbox state.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(false, false);
                }
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Two-button dialog with caller labels and listeners. It is not cancelable by back-press, but
     * touching outside is enabled.
     */
    public static void showUppercaseAlertDialog(final Activity activity, CharSequence title,
                                                CharSequence message, CharSequence positiveButtonText,
                                                final DialogInterface.OnClickListener positiveButtonListener,
                                                CharSequence negativeButtonText,
                                                final DialogInterface.OnClickListener negativeButtonListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = initUppercaseDialogSettings(activity, title, message);
        builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        builder.setNegativeButton(negativeButtonText, negativeButtonListener);
        // builder.show() creates and shows in one step. The touch-outside flag is set on the
        // returned dialog afterwards.
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * One-button dialog shown through createDialog. It may return null when the activity is gone
     * or when showing throws.
     */
    public static AlertDialog showUppercaseAlertDialogIgnoreCancelButton(final Activity activity, CharSequence title, CharSequence message, CharSequence buttonText, final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity, title, message);
        builder.setPositiveButton(buttonText, listener);
        // Passing true lets a tap outside dismiss it. createDialog also makes it cancelable by
        // back-press, overriding the builder's non-cancelable setting.
        return createDialog(builder, true);
    }

    /**
     * Common starting point for most dialogs here: uppercase style, title, message, and back-press
     * cancelling off. Callers that want it on must set it after creation.
     */
    private static AlertDialog.Builder initUppercaseDialogSettings(Activity activity, CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UppercaseAlertDialogsStyle);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }

    /**
     * Builds, but does not show, a determinate horizontal progress dialog. It cannot be closed by
     * back-press or outside taps, so the single button and the caller's own dismiss are the only
     * ways out.
     */
    public static ProgressDialog buildProgressDialog(Context context, int titleResId, int messageResId,
                                                     int negativeButtonTitle,
                                                     DialogInterface.OnClickListener negativeButtonListener) {
        Resources res = context.getResources();

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
        progressDialog.setTitle(res.getString(titleResId));
        progressDialog.setMessage(res.getString(messageResId));
        // Determinate starting at 0. The caller drives it with setProgress and, with this
        // overload, must set a maximum itself.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null format hides the "current/max" counter text under the bar. The percentage text is
        // left as is.
        progressDialog.setProgressNumberFormat(null);

        // The button is placed in the neutral slot even though the parameter calls it negative.
        progressDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                res.getString(negativeButtonTitle),
                negativeButtonListener);
        return progressDialog;
    }

    /**
     * Shorthand with a Cancel label and a maximum of 100, so callers pass percentages:
     * setProgress(40) fills 40%.
     */
    public static ProgressDialog buildProgressDialog(Context context, int titleResId, int messageResId,
                                                     DialogInterface.OnClickListener cancelListener) {
        ProgressDialog progressDialog = buildProgressDialog(context, titleResId, messageResId,
                R.string.cancel, cancelListener);
        progressDialog.setMax(100);
        return progressDialog;
    }

    /**
     * Upper-cases the positive and negative button labels of a platform AlertDialog and fills in
     * default labels when they are empty. It must run after the dialog is shown, because getButton
     * returns null before that. Any exception, including that null, is logged and the rest is
     * skipped.
     */
    public static void capitalizeButtonsText(android.app.AlertDialog dialog) {
        try {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            String textPositive = positive.getText().toString();
            // An empty label falls back to OK or Cancel, so "ok" becomes "OK" and "" becomes the
            // platform's OK text.
            if (TextUtils.isEmpty(textPositive)) {
                positive.setText(android.R.string.ok);
            } else {
                positive.setText(textPositive.toUpperCase());
            }

            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            String textNegative = negative.getText().toString();
            if (TextUtils.isEmpty(textNegative)) {
                negative.setText(R.string.cancel);
            } else {
                negative.setText(textNegative.toUpperCase());
            }
        } catch (Exception e) {
            // A failure on the positive button also skips the negative button, since both share
            // this try block.
            Log.e(Dialogs.class.getSimpleName(), "capitalizeButtonsText", e);
        }
    }

    /**
     * Shows the builder and adjusts the dialog afterwards. It returns null only when show() itself
     * throws. Failures in the later adjustments are logged, and the dialog is still returned.
     */
    private static AlertDialog createDialog(AlertDialog.Builder builder, boolean isCanceledOnTouchOutside) {
        AlertDialog alertDialog = null;
        try {
            // Throwable is caught so a failure to add the window is logged instead of crashing the
            // caller.
            alertDialog = builder.show();
        } catch (Throwable t) {
            Log.e(Dialogs.class.getSimpleName(), "createDialog builder.show()", t);
            return null;
        }
        try {
            alertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            // Overrides the builder's setCancelable(false), so dialogs from this path close with
            // Back even when outside taps are disabled.
            alertDialog.setCancelable(true);
            Window window = alertDialog.getWindow();
            if (window != null) {
                // Reaches the framework's message TextView through the window's view tree. Both
                // the window and the view are null-checked because neither is guaranteed, and
                // ArrowKeyMovementMethod is installed on that view.
                TextView messageTextView = (TextView) window.findViewById(android.R.id.message);
                if (messageTextView != null) {
                    messageTextView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
                }
            }
        } catch (Throwable t) {
            Log.e(Dialogs.class.getSimpleName(), "createDialog", t);
        }
        return alertDialog;
    }

    /**
     * Builds, but does not show, a spinner dialog that cannot be cancelled by Back or outside
     * taps. The caller must dismiss it itself.
     */
    public static ProgressDialog getIndeterminateProgressBar(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context, R.style.ProgressDialogStyle);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setMessage(message);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;

    }

    /**
     * Confirms blocking or unblocking contacts. isBlocked describes the current state, so true
     * shows the unblock wording.
     */
    public static void showBlockableDialog(boolean isBlocked, int size, Activity context, DialogInterface.OnClickListener listener) {
        if (context == null || context.isFinishing()) {
            return;
        }

        Resources res = context.getResources();
        String title;
        String message;
        String positiveButtonText;
        if (!isBlocked) {
            // Exactly 1 picks the singular text. Any other size, including 0 and 5, picks the
            // plural.
            message = res.getString((size == 1) ? R.string.while_block_contact_message :
                    R.string.while_block_contacts_message);
            title = res.getString(R.string.while_block_contact_title);
            positiveButtonText = res.getString(R.string.block);
        } else {
            message = res.getString((size == 1) ? R.string.while_unblock_contact_message :
                    R.string.while_unblock_contacts_message);
            title = res.getString(R.string.while_unblock_contact_title);
            positiveButtonText = res.getString(R.string.unblock);
        }

        // Uses the five-argument CharSequence overload, which adds a Cancel button that only
        // dismisses.
        showUppercaseAlertDialog(context, title, message, positiveButtonText,
                listener);
    }

    /**
     * Confirmation with a Cancel button, resolved from resource ids by the int overload.
     */
    public static void showChangeEmailDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.email_change_confirmation, R.string.change_email,
                R.string.change_email_button,
                listener);
    }

    /**
     * Same form as showChangeEmailDialog, with the username strings.
     */
    public static void showChangeUsernameDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.username_change_confirmation, R.string.change_username,
                R.string.change_user_name_button,
                listener);
    }

    // Show close chat dialog
    public static void showCloseChatDialog(Activity context, int size,
                                           DialogInterface.OnClickListener listener) {
        // Singular text only when size is 1. Otherwise the plural message is shown.
        showUppercaseAlertDialog(context,
                R.string.close_confirmation, (size == 1) ? R.string.close_selected_chat_message
                        : R.string.close_selected_chats_message, R.string.close, listener);
    }

    /**
     * Shows the generic server-error dialog with one Close button and returns it, or null when the
     * activity is gone or showing fails.
     */
    public static AlertDialog showDefaultErrorDialog(final Activity activity, final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String message = activity.getString(R.string.default_server_error_message);
        // The literal "support" is searched in the localized text. When it is missing, for example
        // in a translation, no span is added and the message stays plain text.
        int start = message.indexOf("support");
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(message);
        // The span starts at the found index. A tap on it opens an email to the configured contact
        // address through AppUtil.sendEmail.
        if (start > -1) {
            spanTxt.setSpan(new TouchableSpan(CachedValues.getSelectedBlueColor()) {
                @Override
                public void onClick(View tv) {
                    AppUtil.sendEmail(activity, activity.getString(R.string.contact_email));
                }
            }, start, message.length() - 1, 0);
        }
        // The listener is held only softly, so it can be collected under memory pressure. If it is
        // gone, Close just dismisses without calling back.
        final SoftReference<DialogInterface.OnClickListener> sr = new SoftReference<>(listener);
        AlertDialog dialog = showUppercaseAlertDialogIgnoreCancelButton(activity, R.string.unexpected_error,
                spanTxt, R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInterface.OnClickListener li = sr.get();
                        if (li != null) {
                            li.onClick(dialog, which);
                        }
                    }
                });
        return dialog;

    }

    /**
     * The message resource is parsed as HTML, so it may contain markup such as bold text.
     */
    public static void showDeleteChatDialog(Activity context, int size,
                                            DialogInterface.OnClickListener listener) {
        String message = (size == 1) ? context.getString(R.string.delete_selected_chat_message)
                : context.getString(R.string.delete_selected_chats_message);
        // The cast assumes CompatUtil.fromHtml returns a SpannableStringBuilder. Any other Spanned
        // type would throw ClassCastException here.
        SpannableStringBuilder sb = (SpannableStringBuilder) CompatUtil.fromHtml(message);
        showUppercaseAlertDialog(context, R.string.delete_confirmation, sb,
                R.string.delete, listener);
    }

    /**
     * Delete confirmation for contacts. Only size 1 uses the singular text.
     */
    public static void showDeleteContactDialog(Activity activity, int size,
                                               DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation,
                (size == 1) ? R.string.delete_selected_contact_message
                        : R.string.delete_selected_contacts_message, R.string.delete, listener);
    }

    /**
     * Delete confirmation for removing contacts from a group, with an HTML message cast as in
     * showDeleteChatDialog.
     */
    public static void showDeleteContactInGroupDialog(Activity activity, int size,
                                                      DialogInterface.OnClickListener listener) {

        String message = (size == 1) ? activity.getString(R.string.delete_selected_contact_from_group_message)
                : activity.getString(R.string.delete_selected_contacts_from_group_message);
        SpannableStringBuilder sb = (SpannableStringBuilder) CompatUtil.fromHtml(message);
        showUppercaseAlertDialog(activity, R.string.delete_confirmation, sb, R.string.delete, listener);
    }

    /**
     * Delete confirmation for custom fields. Size 1 is singular, everything else plural.
     */
    public static void showDeleteCustomFieldsDialog(Activity activity, int size,
                                                    DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation, (size == 1) ?
                        R.string.delete_selected_custom_field_message : R.string.delete_selected_custom_fields_message,
                R.string.delete, listener);
    }

    /**
     * Delete confirmation for groups, with an HTML-formatted message.
     */
    public static void showDeleteGroupDialog(Activity activity, int size,
                                             DialogInterface.OnClickListener listener) {
        String message = (size == 1) ? activity.getString(R.string.delete_selected_group_message) :
                activity.getString(R.string.delete_selected_groups_message);
        SpannableStringBuilder sb = (SpannableStringBuilder) CompatUtil.fromHtml(message);
        showUppercaseAlertDialog(activity, R.string.delete_confirmation, sb, R.string.delete, listener);
    }

    /**
     * Delete confirmation for messages, pluralized by size.
     */
    public static void showDeleteMessagesDialog(Activity activity, int size,
                                                DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation,
                (size == 1) ? R.string.delete_selected_message_message
                        : R.string.delete_selected_messages_message, R.string.delete, listener);
    }

    /**
     * Delete confirmation for scheduled messages, pluralized by size.
     */
    public static void showDeleteScheduledDialog(Activity activity, int size,
                                                 DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation,
                (size == 1) ? R.string.delete_selected_scheduled_message_dialog_message
                        : R.string.delete_selected_scheduled_messages_dialog_message, R.string.delete, listener);
    }

    /**
     * Delete confirmation for one session. There is no count, so the text is always the same.
     */
    public static void showDeleteSessionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation, R.string.delete_selected_session_message,
                R.string.delete, listener);
    }

    /**
     * Delete confirmation for templates, pluralized by size.
     */
    public static void showDeleteTemplatesDialog(Activity activity, int size,
                                                 DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.delete_confirmation,
                (size == 1) ? R.string.delete_selected_template_message
                        : R.string.delete_selected_templates_message, R.string.delete, listener);
    }

    /**
     * Reacts to a contact that already exists. A blocked one offers Unblock, any other offers
     * Edit. The activity is not null-checked here, although the called overload checks it before
     * showing.
     */
    public static void showExistContactDialog(boolean isBlocked, Activity activity, DialogInterface.OnClickListener listener) {
        Resources res = activity.getResources();
        String title;
        String message;
        String positiveButtonText;
        if (isBlocked) {
            title = res.getString(R.string.while_unblock_contact_title);
            message = res.getString(R.string.already_exist_blocked_message);
            positiveButtonText = res.getString(R.string.unblock);
        } else {
            title = res.getString(R.string.edit_exist_contact);
            message = res.getString(R.string.already_exist_message);
            positiveButtonText = res.getString(R.string.edit);
        }

        showUppercaseAlertDialog(activity, title, message, positiveButtonText, listener);
    }

    /**
     * Update prompt. When cancelable is true a "not now" button is added, and it shares the same
     * listener as Update, so the listener tells them apart by the which argument (BUTTON_NEGATIVE
     * or BUTTON_POSITIVE).
     */
    public static AlertDialog showInvalidAppVersionDialog(Activity activity, boolean cancelable, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity, activity.getString(R.string.available_application_update_header),
                activity.getString(R.string.available_application_update_description));
        if (cancelable) {
            builder.setNegativeButton(activity.getString(R.string.not_now).toUpperCase(), listener);
        }
        builder.setPositiveButton(activity.getString(R.string.update).toUpperCase(), listener);
        // False keeps outside taps from closing it. Back still closes it because createDialog
        // makes every dialog it shows cancelable.
        AlertDialog alertDialog = createDialog(builder, false);
        return alertDialog;
    }

    /**
     * Low-balance warning built by showMoneyDialog.
     */
    public static void showLowBalanceDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showMoneyDialog(R.string.low_balance_dialog_warning, activity, listener);
    }

    /**
     * The size string is shown as the whole message under the upload-error title. The OK button
     * has no listener and only dismisses.
     */
    public static void showMaxSizeReachedFileDialog(Activity activity, String size) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Resources res = activity.getResources();
        showUppercaseAlertDialogIgnoreCancelButton(activity, res.getString(R.string.error_upload_file_title),
                size, res.getString(R.string.ok), null);
    }

    /**
     * One-button connection error. With the builder non-cancelable and outside taps off, OK is the
     * only way to close it. It returns the dialog so the caller can dismiss it, for example when
     * the connection returns.
     */
    public static AlertDialog showMissingConnectionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity,
                activity.getString(R.string.connection_error), activity.getString(R.string.no_internet_connection_message));
        builder.setPositiveButton(activity.getString(R.string.ok), listener);
        if (!activity.isFinishing()) {
            AlertDialog alertDialog = builder.show();
            alertDialog.setCanceledOnTouchOutside(false);
            return alertDialog;
        }
        return null;
    }

    /**
     * Shared body of the two balance warnings. Both share the low-balance title and differ only in
     * the message resource.
     */
    private static void showMoneyDialog(int messageResId, Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity,
                activity.getString(R.string.low_balance), activity.getString(messageResId));
        builder.setPositiveButton(activity.getString(R.string.ok), listener);
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Close-only dialog with resource-id title and text. It goes through the CharSequence-title
     * overload, which keeps outside taps from closing it.
     */
    public static void showNotDeliveredMessageDialog(Activity activity,
                                                     int titleId, int subtitleId, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Soft reference as in showDefaultErrorDialog. If the listener is collected, Close only
        // dismisses.
        final SoftReference<DialogInterface.OnClickListener> sr = new SoftReference<>(listener);
        showUppercaseAlertDialogIgnoreCancelButton(activity,
                activity.getString(titleId), activity.getString(subtitleId), R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInterface.OnClickListener sli = sr.get();
                        if (sli != null) {
                            sli.onClick(dialog, which);
                        }
                    }
                });

    }

    /**
     * Insufficient-funds warning built by showMoneyDialog.
     */
    public static void showNotEnoughMoneyForMessageDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showMoneyDialog(R.string.not_enough_money_for_message, activity, listener);
    }

    /**
     * Maps the checkable dialog's two callbacks to the NotificationDialogListener: confirm becomes
     * onAccepted with the chosen row, and cancel becomes onCanceled.
     */
    public static void showNotificationSettingsDialog(Activity activity, String[] choices,
                                                      int selectedItem, final NotificationDialogListener listener) {
        showCheckableDialog(activity, activity.getString(R.string.notifications), choices, selectedItem, new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (listener != null) {
                    listener.onAccepted(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });
    }

    // Show reopen chat dialog
    public static void showReopenChatDialog(Activity context, int size, DialogInterface.OnClickListener listener) {
        // Singular wording only for size 1, plural otherwise.
        showUppercaseAlertDialog(context,
                R.string.reopen_confirmation,
                (size == 1)
                        ? R.string.reopen_selected_chat_message
                        : R.string.reopen_selected_chats_message, R.string.reopen, listener);
    }

    /**
     * Asks before a bulk send, with separate Send and Back listeners. It is not cancelable by
     * Back, but an outside tap closes it without calling either listener.
     */
    public static void showSendToBulkMessageDialog(Activity activity, int size,
                                                   DialogInterface.OnClickListener positiveButtonListener,
                                                   DialogInterface.OnClickListener negativeButtonListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = activity.getString(R.string.bulk_send_confirmation);
        // The resource is a format string that takes the recipient count. For size 250 the count
        // 250 is inserted into the warning.
        String message = String.format(activity.
                getString(R.string.send_bulk_message_dialog_warning), size);
        AlertDialog.Builder builder = initUppercaseDialogSettings(activity, title, message);
        builder.setPositiveButton(activity.getString(R.string.send_message), positiveButtonListener);
        builder.setNegativeButton(activity.getString(R.string.back), negativeButtonListener);
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    public static void showSignOutDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showUppercaseAlertDialog(activity, R.string.log_out_confirmation, R.string.log_out_dialog_message,
                R.string.log_out, listener);
    }

    /**
     * Delegates with -1 as the seconds value.
     */
    public static void showSimpleTimerDialog(Activity context, int title, int subtitle) {
        showSimpleTimerDialog(context, title, subtitle, -1);
    }

    /**
     * Builds an OK-only dialog whose builder is handed to TimingAlertDialog, which shows it with
     * the given seconds value.
     */
    public static void showSimpleTimerDialog(Activity activity, int title, int subtitle, long seconds) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = initUppercaseDialogSettings(activity,
                activity.getString(title), activity.getString(subtitle));
        builder.setPositiveButton(R.string.ok, null);
        // wrap builder here timingAlertDialog
        final TimingAlertDialog timingAlertDialog = TimingAlertDialog.buildDialog(builder);
        timingAlertDialog.show(seconds);
    }

    /**
     * Tells the user the setup wizard is unfinished and offers to open the web app's base URL in a
     * browser. Cancel only dismisses.
     */
    public static void showSkippedWizardDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Strings come from the application context rather than the activity.
        Context context = App.getContext();
        Resources res = context.getResources();
        DialogInterface.OnClickListener goListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click may arrive after the activity started finishing, so the browser is
                // opened only while it is still alive.
                if (!activity.isFinishing()) {
                    CommonFunctions.openLinkInBrowser(activity, App.getBaseUrl());
                }
            }
        };

        showUppercaseAlertDialog(activity, res.getString(R.string.wizard_not_finished),
                res.getString(R.string.finish_wizard_message), res.getString(R.string.go_to_wizard), goListener,
                res.getString(R.string.cancel), null);
    }

    /**
     * Toast shown when the message text is empty.
     */
    public static void showToastForEmptyMessage() {
        App.showToast(R.string.empty_message_text_validation_error_toast);
    }

    /**
     * Picks the Unicode or plain over-length text, since the two limits differ.
     */
    public static void showToastForLongMessageText(boolean isUnicode) {
        App.showToast(isUnicode
                ? R.string.unicode_message_long_toast_message
                : R.string.message_long_toast_message);
    }

    /**
     * Toast shown when no recipient was entered.
     */
    public static void showToastForMissingRecipients() {
        App.showToast(R.string.please_enter_one_recipient);
    }

    /**
     * Confirmation with a resource title, any CharSequence body such as styled HTML, and a Cancel
     * button that only dismisses. It returns the dialog, or null when it can't be shown.
     */
    public static AlertDialog showUppercaseAlertDialog(Activity context, int title, CharSequence subtitle,
                                               int positiveButton,
                                               final DialogInterface.OnClickListener okListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }

        AlertDialog.Builder builder = initUppercaseDialogSettings(context,
                App.getContext().getString(title), subtitle);
        // The button label comes from the activity and the title from the application context. The
        // click is wrapped so a null okListener is allowed.
        builder.setPositiveButton(context.getString(positiveButton), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        // False blocks outside taps. Back still closes the dialog because createDialog sets it
        // cancelable.
        AlertDialog alertDialog = createDialog(builder, false);
        return alertDialog;
    }

    /**
     * Resource-only confirmation. Unlike the CharSequence overload above, it shows directly,
     * allows outside taps and returns nothing.
     */
    public static void showUppercaseAlertDialog(Activity context, int title, int subtitle, int positiveButton,
                                                DialogInterface.OnClickListener okListener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(context,
                App.getContext().getString(title), App.getContext().getString(subtitle));
        builder.setPositiveButton(context.getString(positiveButton), okListener);
        builder.setNegativeButton(R.string.cancel, null);
        // A null okListener is allowed here because AlertDialog buttons with a null listener only
        // dismiss.
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Confirmation with caller text and a Cancel button, built through createDialog so a null
     * listener is tolerated.
     */
    public static void showUppercaseAlertDialog(Activity activity, CharSequence title,
                                                CharSequence message, CharSequence positiveButtonText,
                                                final DialogInterface.OnClickListener positiveButtonListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = createDialog(activity, title, message, positiveButtonText, positiveButtonListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * One-button dialog with a resource title. It allows outside taps, while the
     * CharSequence-title overload below blocks them.
     */
    public static AlertDialog showUppercaseAlertDialogIgnoreCancelButton(Activity context, int title, CharSequence subtitle, int positiveButton, DialogInterface.OnClickListener okListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(context,
                App.getContext().getString(title), subtitle);
        builder.setPositiveButton(context.getString(positiveButton), okListener);
        return createDialog(builder, true);
    }

    /**
     * Same as above but the title is already text. createDialog gets false, so only the button or
     * Back closes it.
     */
    public static AlertDialog showUppercaseAlertDialogIgnoreCancelButton(Activity context, CharSequence title, CharSequence subtitle, int positiveButton, DialogInterface.OnClickListener okListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = initUppercaseDialogSettings(context, title, subtitle);
        builder.setPositiveButton(context.getString(positiveButton), okListener);
        return createDialog(builder, false);
    }

    /**
     * One button, no Cancel. Outside taps close it, but Back does not, since the builder is
     * non-cancelable.
     */
    public static void showUppercaseDialogWithButton(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText, final DialogInterface.OnClickListener positiveButtonListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = createDialog(activity, title, message, buttonText, positiveButtonListener);
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Neither Back nor an outside tap closes this dialog, so the user must pick one of its two
     * buttons.
     */
    public static void showUppercaseNonCancelableAlertDialog(Activity activity, CharSequence title, CharSequence message, CharSequence buttonText, final DialogInterface.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = createDialog(activity, title, message, buttonText, okListener);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick(dialog, which);
                }
            }
        });
        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Result of showUnsubscribeChatDialog: result is true when Unsubscribe was tapped, and
     * otherChatsUnsub is the checkbox state, always false on Cancel.
     */
    public interface UnsubscribeChatDialogClickListener {
        void onResult(boolean result, boolean otherChatsUnsub);
    }

    /**
     * RecyclerView adapter for radio-style rows. It keeps one checked index that confirm reads
     * through getCheckedPosition.
     */
    public static class CheckableAdapter extends RecyclerView.Adapter<CheckableAdapter.ViewHolder> {
        private String[] items;
        private int checkedPosition;
        private LayoutInflater inflater;

        /**
         * The array is used as given and only read. checkedPosition may be out of range, for
         * example -1, in which case no row starts checked.
         */
        public CheckableAdapter(String[] items, int checkedPosition) {
            this.items = items;
            this.checkedPosition = checkedPosition;
        }

        /**
         * The inflater is created once from the first parent and reused for every row.
         */
        @Override
        public CheckableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = AppUtil.prepareInflater(parent);
            }
            return new ViewHolder(inflater.inflate(R.layout.checkable_list_item, parent, false));
        }

        /**
         * The index last set by a tap, or the initial value if no row was tapped.
         */
        public int getCheckedPosition() {
            return checkedPosition;
        }

        @Override
        public void onBindViewHolder(final CheckableAdapter.ViewHolder holder, int position) {
            // Each bind sets the indicator explicitly, so recycled rows never keep a stale checked
            // image.
            if (position == checkedPosition) {
                holder.imageIndicator.setImageResource(R.drawable.checked_radio_button_image);
            } else {
                holder.imageIndicator.setImageResource(R.drawable.normal_radio_button_image);
            }
            holder.titleTextView.setText(items[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current adapter position is read at tap time instead of the
                    // bound position, so it stays right after rows move. If the holder has no
                    // position it is RecyclerView.NO_POSITION (-1), and no row shows as checked.
                    checkedPosition = holder.getAdapterPosition();
                    // Rebinds every row so the old check clears and the new one appears. With
                    // three rows, tapping row 2 after row 0 redraws all three.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array is treated as an empty list.
            return items == null ? 0 : items.length;
        }

        /**
         * Holds the row's title and indicator, looked up once when the holder is created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageIndicator;
            private TextView titleTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
                imageIndicator = (ImageView) itemView.findViewById(R.id.imageIndicator);
            }
        }
    }
}
