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
import app.callbacks.Json;
import app.recipients.AppContainer;
import app.upload.UploadFileDialogFragment;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.Timezone;
import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Receives an activity result that carries a picked file path (c) and fragment results matched by
 * request key (e).
 */
public final class MessageInputResultHandler implements androidx.activity.result.b_2, FragmentResultListener {
    public final MessageInputFragment fragment;

    public MessageInputResultHandler(MessageInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void c(Object obj) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        // -1 is Activity.RESULT_OK. Cancelled results and results without "extra_file_path" open
        // nothing.
        if (result.i == -1) {
            Intent data = result.j;
            String filePath;
            if (data != null) {
                filePath = data.getStringExtra("extra_file_path");
            } else {
                filePath = null;
            }
            if (filePath != null) {
                FragmentManager parentFragmentManager = host.getParentFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "getParentFragmentManager(...)");
                // The dialog gets the path and the request key "UploadFileDialog", the same string
                // used as its fragment tag.
                UploadFileDialogFragment dialog = new UploadFileDialogFragment();
                dialog.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("request_key", "UploadFileDialog"),
                        new kotlin.Pair("file_path", filePath)));
                dialog.show(parentFragmentManager, "UploadFileDialog");
            }
        }
    }

    @Override
    public final void e(Bundle bundle, String str) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "requestKey");
        View view;
        MessageInputAction callback;
        // The template and field keys come from the fragment and are checked before the fixed
        // "ScheduleDialog" and "MessagePreviewFragment" keys. Any other key does nothing.
        if (kotlin.jvm.internal.Intrinsics.areEqual(str, host.templateKey)) {
            String string = bundle.getString("extra_data");
            // A template result without a payload is dropped before the view model is touched.
            if (string == null) {
                return;
            }
            MessageInputViewModel vm = host.createViewModel();
            AppServices.instance.getClass();
            xe.b_2 jsonCodec = AppServices.getSettings();
            // The payload is a JSON Template, and its content replaces the whole message text.
            vm.replaceText(((Template) jsonCodec.a(ne.p1_2.F0(jsonCodec.b, be.s_2.d(Template.class)), string)).getContent());
            ViewDataBinding binding = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            View view2 = binding.e;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "getRoot(...)");
            // Both the template and field branches fall through to the shared call at the end,
            // each with its own action index.
            u6.i_2.a0(view2, 0L, new MessageInputAction(host, 2), 3);
            ViewDataBinding binding2 = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
            view = binding2.e;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            callback = new MessageInputAction(host, 3);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str, host.fieldKey)) {
            String string2 = bundle.getString("extra_data");
            if (string2 == null) {
                return;
            }
            MessageInputViewModel vm2 = host.createViewModel();
            AppServices.instance.getClass();
            xe.b_2 jsonCodec2 = AppServices.getSettings();
            CustomField customField = (CustomField) jsonCodec2.a(ne.p1_2.F0(jsonCodec2.b, be.s_2.d(CustomField.class)), string2);
            vm2.getClass();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customField, "item");
            String value = customField.getValue();
            if (value == null) {
                // A field without a value is inserted as a placeholder in braces, e.g. name "City"
                // becomes "{City}".
                value = Json.concat("{", customField.getName(), "}");
            }

            kotlinx.coroutines.flow.MutableStateFlow sf = vm2.mutableState;
            int cursor = ((MessageInputUiState) sf.getValue()).lastCursorPosition;
            // The cursor moves past the inserted text: cursor 5 plus "{City}" (6 chars) gives 11.
            int newCursor = value.length() + cursor;
            // The new text is built from the current text and the stored cursor before either flow
            // changes, so both updates start from the same snapshot.
            SpannableStringBuilder builder = u6.i_2.I0(value,
                    (CharSequence) ((kotlinx.coroutines.flow.MutableStateFlow) ((MessageInputUiState) sf.getValue()).textFlow).getValue(),
                    ((MessageInputUiState) sf.getValue()).lastCursorPosition);

            // Retry the compare-and-set until the cursor update is applied.
            Object tmp;
            while (!sf.k(tmp = sf.getValue(), MessageInputUiState.copy((MessageInputUiState) tmp,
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

            ne.i1_2 textFlow = ((MessageInputUiState) sf.getValue()).textFlow;
            kotlinx.coroutines.flow.MutableStateFlow textState;
            Object value1;
            do {
                textState = (kotlinx.coroutines.flow.MutableStateFlow) textFlow;
                value1 = textState.getValue();
            } while (!textState.k(value1, builder));

            ViewDataBinding binding = host.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            view = binding.e;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            callback = new MessageInputAction(host, 4);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str, "ScheduleDialog")) {
            MessageInputViewModel vm3 = host.createViewModel();
            // A missing timestamp reads as 0 ms.
            long timestamp = bundle.getLong("extra_data", 0L);
            AppServices.instance.getClass();
            xe.b_2 jsonCodec3 = AppServices.getSettings();
            String timezoneData = bundle.getString("extra_data1");
            kotlin.jvm.internal.Intrinsics.checkNotNull(timezoneData);
            Timezone timezone = (Timezone) jsonCodec3.a(ne.p1_2.F0(jsonCodec3.b, be.s_2.d(Timezone.class)), timezoneData);
            vm3.getClass();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timezone, "timezone");
            String timeTimezone = timezone.getTimezone();
            TimeFormat fmt = DateDefaults.timeFormat;
            SmartDateTime dt2 = AppContainer.ofMillis(timestamp);
            uf.r_2 rz = uf.r_2.o(timezone.getTimezone());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rz, "of(...)");
            dt2.zone = rz;
            // The time is formatted in the picked zone, not the device zone. The string and the
            // zone id are stored together before sending.
            String str8 = dt2.formatInput("yyyy-MM-dd HH:mm:ss");

            // Retry the compare-and-set until the schedule update is applied.
            kotlinx.coroutines.flow.MutableStateFlow sfTz;
            Object valTz;
            do {
                sfTz = vm3.mutableState;
            } while (!sfTz.k(valTz = sfTz.getValue(), MessageInputUiState.copy((MessageInputUiState) valTz,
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

            // Scheduling sends right after state is updated, then returns, so no input action runs
            // for this key.
            vm3.send();
            return;
        } else {
            // Confirming the preview sends the message as it stands.
            if (kotlin.jvm.internal.Intrinsics.areEqual(str, "MessagePreviewFragment")) {
                host.createViewModel().send();
            }
            return;
        }

        // Only the template and field branches reach this point, each with its root view and
        // action.
        u6.i_2.a0(view, 150L, callback, 2);
    }
}
