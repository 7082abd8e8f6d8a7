/*
 * One object per fragment serves three callback roles for the composer. It handles attach-menu
 * clicks, an activity result that carries a chosen file, and fragment results from the template
 * picker, field picker, schedule dialog and preview. The menu opens pickers or dialogs, and their
 * answers come back through onFragmentResult, keyed by the fragment's templateKey or fieldKey or
 * by fixed names. onFragmentResult updates the view model's state flows, then either sends or
 * posts a MessageInputAction that refocuses the input. A file picked through the activity result
 * is handed to an upload dialog.
 */
package app.message_input.internal;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import app.auth2.AppServices;
import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;
import app.upload.UploadFileDialogFragment;
import app.timezone.ScheduleDialogFragment;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.Timezone;
import com.obbefen.app.message_input.MessageInputFragment;

public final class MessageInputResultHandler implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>, FragmentResultListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final MessageInputFragment fragment;

    public MessageInputResultHandler(MessageInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The composer's options menu: a photo or a file (first asking SMS link or MMS), a template or
     * a tag (their pickers answer under templateKey / fieldKey), the schedule dialog, the preview.
     */
    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        MessageInputFragment host = this.fragment;
        int id = item.getItemId();
        if (id == obbefen.com.textmagicmessenger.R.id.action_photo || id == obbefen.com.textmagicmessenger.R.id.action_file) {
            // The handler's mode is 0 for a file and 1 for a photo. The chosen dialog row's index
            // reaches it as which.
            AttachmentOptionsHandler handler = new AttachmentOptionsHandler(host, id == obbefen.com.textmagicmessenger.R.id.action_file ? 0 : 1);
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(host.requireContext())
                    .setItems(obbefen.com.textmagicmessenger.R.array.message_input_attach_modes, (dialog, which) -> handler.onClick(dialog, which)).show();
        } else if (id == obbefen.com.textmagicmessenger.R.id.action_template) {
            androidx.navigation.fragment.NavHostFragment.findNavController(host).navigate(obbefen.com.textmagicmessenger.R.id.choose_template_fragment,
                    androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("request_key", host.templateKey)));
        } else if (id == obbefen.com.textmagicmessenger.R.id.action_tag) {
            androidx.navigation.fragment.NavHostFragment.findNavController(host).navigate(obbefen.com.textmagicmessenger.R.id.choose_field_dialog,
                    androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("request_key", host.fieldKey)));
        } else if (id == obbefen.com.textmagicmessenger.R.id.action_schedule) {
            ScheduleDialogFragment.Companion.show(host.requireActivity());
        } else if (id == obbefen.com.textmagicmessenger.R.id.action_preview) {
            // The preview gets the message as a JSON string under send_message. The string is
            // built by buildSendMessage from the current view model state, using the shared codec.
            String message = AppServices.getSettings().encodeToString(com.obbefen.app.core.entity.SendMessage.Companion.serializer(), host.createViewModel().buildSendMessage());
            androidx.navigation.fragment.NavHostFragment.findNavController(host).navigate(obbefen.com.textmagicmessenger.R.id.message_preview_fragment,
                    androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("send_message", message)));
        }
        // Every item counts as handled, including unknown ids, which do nothing.
        return true;
    }

    @Override
    public final void onActivityResult(androidx.activity.result.ActivityResult obj) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
        androidx.activity.result.ActivityResult result = obj;
        // -1 is Activity.RESULT_OK. Any other code, a missing intent or a missing extra_file_path
        // leaves the composer unchanged.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String filePath;
            if (data != null) {
                filePath = data.getStringExtra("extra_file_path");
            } else {
                filePath = null;
            }
            if (filePath != null) {
                FragmentManager parentFragmentManager = host.getParentFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "getParentFragmentManager(...)");
                // The dialog is tagged and keyed UploadFileDialog on the parent manager.
                // onFragmentResult below takes no action for that key.
                UploadFileDialogFragment dialog = new UploadFileDialogFragment();
                dialog.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("request_key", "UploadFileDialog"),
                        new kotlin.Pair("file_path", filePath)));
                dialog.show(parentFragmentManager, "UploadFileDialog");
            }
        }
    }

    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "requestKey");
        View view;
        MessageInputAction callback;
        // A template result without extra_data is ignored. Otherwise the decoded template's
        // content replaces the text. Two actions follow: index 2, posted with no delay, shows the
        // keyboard. Index 3, posted 150 ms later, shows it again and moves the caret.
        if (kotlin.jvm.internal.Intrinsics.areEqual(str, host.templateKey)) {
            String string = bundle.getString("extra_data");
            if (string == null) {
                return;
            }
            MessageInputViewModel vm = host.createViewModel();
            kotlinx.serialization.json.Json jsonCodec = AppServices.getSettings();
            vm.replaceText(((Template) jsonCodec.decodeFromString(Template.Companion.serializer(), string)).getContent());
            ViewDataBinding binding = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            View view2 = binding.getRoot();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "getRoot(...)");
            androidx.core.view.ViewKt.postDelayed(view2, 0L, new MessageInputAction(host, 2));
            ViewDataBinding binding2 = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
            view = binding2.getRoot();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            callback = new MessageInputAction(host, 3);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str, host.fieldKey)) {
            String string2 = bundle.getString("extra_data");
            if (string2 == null) {
                return;
            }
            MessageInputViewModel vm2 = host.createViewModel();
            kotlinx.serialization.json.Json jsonCodec2 = AppServices.getSettings();
            CustomField customField = (CustomField) jsonCodec2.decodeFromString(CustomField.Companion.serializer(), string2);
            vm2.getClass();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "item");
            // A field with no value is inserted as its name in braces; for example, name First
            // gives {First}.
            String value = customField.getValue();
            if (value == null) {
                value = "{" + customField.getName() + "}";
            }

            kotlinx.coroutines.flow.MutableStateFlow sf = vm2.mutableState;
            int cursor = ((MessageInputUiState) sf.getValue()).lastCursorPosition;
            // The new caret is the old one plus the inserted length: caret 5 and value {First} (7
            // characters) give 12.
            int newCursor = value.length() + cursor;
            // The new text is built from the text flow's current value and the old caret before
            // either write below.
            SpannableStringBuilder builder = app.message_input.internal.MessageInputUiStateCopyKt.insertText(value,
                    (CharSequence) ((kotlinx.coroutines.flow.MutableStateFlow) ((MessageInputUiState) sf.getValue()).textFlow).getValue(),
                    ((MessageInputUiState) sf.getValue()).lastCursorPosition);

            // Retry the compare-and-set until the cursor update is applied.
            Object tmp;
            // Writes a copy of the state that carries newCursor. The loop retries whenever another
            // writer changed the state between the read and the compare-and-set.
            while (!sf.compareAndSet(tmp = sf.getValue(), MessageInputUiState.copy$default((MessageInputUiState) tmp,
                    newCursor,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    0.0f,
                    null,
                    false,
                    false,
                    false,
                    65533))) {
            }

            // The text lives in its own MutableStateFlow inside the state, so it is replaced in a
            // second loop, after the cursor update.
            kotlinx.coroutines.flow.MutableStateFlow textFlow = ((MessageInputUiState) sf.getValue()).textFlow;
            kotlinx.coroutines.flow.MutableStateFlow textState;
            Object value1;
            do {
                textState = (kotlinx.coroutines.flow.MutableStateFlow) textFlow;
                value1 = textState.getValue();
            } while (!textState.compareAndSet(value1, builder));

            ViewDataBinding binding = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            view = binding.getRoot();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            // Index 4 shows the keyboard and places the caret at the updated position, like index
            // 3.
            callback = new MessageInputAction(host, 4);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str, "ScheduleDialog")) {
            MessageInputViewModel vm3 = host.createViewModel();
            // The time arrives as a long under extra_data, or 0 when absent. The timezone arrives
            // as JSON under extra_data1, which must be present or the null check throws.
            long timestamp = bundle.getLong("extra_data", 0L);
            kotlinx.serialization.json.Json jsonCodec3 = AppServices.getSettings();
            String timezoneData = bundle.getString("extra_data1");
            kotlin.jvm.internal.Intrinsics.checkNotNull(timezoneData);
            Timezone timezone = (Timezone) jsonCodec3.decodeFromString(Timezone.Companion.serializer(), timezoneData);
            vm3.getClass();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timezone, "timezone");
            String timeTimezone = timezone.getTimezone();
            TimeFormat fmt = DateDefaults.timeFormat;
            SmartDateTime dt2 = new SmartDateTime(null, Long.valueOf(timestamp), null, 5);
            // The SmartDateTime gets the picked zone before it is formatted. ZoneId.of throws for
            // a zone id it does not recognise.
            org.threeten.bp.ZoneId rz = org.threeten.bp.ZoneId.of(timezone.getTimezone());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rz, "of(...)");
            dt2.zone = rz;
            String str8 = dt2.formatInput("yyyy-MM-dd HH:mm:ss");

            // Retry the compare-and-set until the schedule update is applied.
            kotlinx.coroutines.flow.MutableStateFlow sfTz;
            Object valTz;
            do {
                sfTz = vm3.mutableState;
            } while (!sfTz.compareAndSet(valTz = sfTz.getValue(), MessageInputUiState.copy$default((MessageInputUiState) valTz,
                    0,
                    false,
                    false,
                    str8,
                    timeTimezone,
                    null,
                    null,
                    null,
                    false,
                    null,
                    0.0f,
                    null,
                    false,
                    false,
                    false,
                    65487)));

            vm3.send();
            return;
        } else {
            // A result from MessagePreviewFragment sends the current message. Other keys fall
            // through and do nothing.
            if (kotlin.jvm.internal.Intrinsics.areEqual(str, "MessagePreviewFragment")) {
                host.createViewModel().send();
            }
            return;
        }

        // Only the template and field branches reach here. Each posts its action on the root view
        // 150 ms later.
        androidx.core.view.ViewKt.postDelayed(view, 150L, callback);
    }
}
