package app.message_input.internal;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.f1_2;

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
public final class MessageInputResultHandler implements androidx.activity.result.b_2, f1_2 {
    public final MessageInputFragment fragment;

    public MessageInputResultHandler(MessageInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void c(Object obj) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        u6.i_2.o("this$0", host);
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
                u6.i_2.n("getParentFragmentManager(...)", parentFragmentManager);
                // The dialog gets the path and the request key "UploadFileDialog", the same string
                // used as its fragment tag.
                UploadFileDialogFragment dialog = new UploadFileDialogFragment();
                dialog.setArguments(t2.h0_2.e(new od.i_2("request_key", "UploadFileDialog"),
                        new od.i_2("file_path", filePath)));
                dialog.show(parentFragmentManager, "UploadFileDialog");
            }
        }
    }

    @Override
    public final void e(Bundle bundle, String str) {
        int requestNone = MessageInputFragment.REQUEST_NONE;
        MessageInputFragment host = this.fragment;
        u6.i_2.o("this$0", host);
        u6.i_2.o("requestKey", str);
        View view;
        MessageInputAction callback;
        // The template and field keys come from the fragment and are checked before the fixed
        // "ScheduleDialog" and "MessagePreviewFragment" keys. Any other key does nothing.
        if (u6.i_2.d(str, host.templateKey)) {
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
            u6.i_2.l(binding);
            View view2 = binding.e;
            u6.i_2.n("getRoot(...)", view2);
            // Both the template and field branches fall through to the shared call at the end,
            // each with its own action index.
            u6.i_2.a0(view2, 0L, new MessageInputAction(host, 2), 3);
            ViewDataBinding binding2 = host.binding;
            u6.i_2.l(binding2);
            view = binding2.e;
            u6.i_2.n("getRoot(...)", view);
            callback = new MessageInputAction(host, 3);
        } else if (u6.i_2.d(str, host.fieldKey)) {
            String string2 = bundle.getString("extra_data");
            if (string2 == null) {
                return;
            }
            MessageInputViewModel vm2 = host.createViewModel();
            AppServices.instance.getClass();
            xe.b_2 jsonCodec2 = AppServices.getSettings();
            CustomField customField = (CustomField) jsonCodec2.a(ne.p1_2.F0(jsonCodec2.b, be.s_2.d(CustomField.class)), string2);
            vm2.getClass();
            u6.i_2.o("item", customField);
            String value = customField.getValue();
            if (value == null) {
                // A field without a value is inserted as a placeholder in braces, e.g. name "City"
                // becomes "{City}".
                value = Json.concat("{", customField.getName(), "}");
            }

            ne.c2_2 sf = vm2.mutableState;
            int cursor = ((MessageInputUiState) sf.getValue()).lastCursorPosition;
            // The cursor moves past the inserted text: cursor 5 plus "{City}" (6 chars) gives 11.
            int newCursor = value.length() + cursor;
            // The new text is built from the current text and the stored cursor before either flow
            // changes, so both updates start from the same snapshot.
            SpannableStringBuilder builder = u6.i_2.I0(value,
                    (CharSequence) ((ne.c2_2) ((MessageInputUiState) sf.getValue()).textFlow).getValue(),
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
            ne.c2_2 textState;
            Object value1;
            do {
                textState = (ne.c2_2) textFlow;
                value1 = textState.getValue();
            } while (!textState.k(value1, builder));

            ViewDataBinding binding = host.binding;
            u6.i_2.l(binding);
            view = binding.e;
            u6.i_2.n("getRoot(...)", view);
            callback = new MessageInputAction(host, 4);
        } else if (u6.i_2.d(str, "ScheduleDialog")) {
            MessageInputViewModel vm3 = host.createViewModel();
            // A missing timestamp reads as 0 ms.
            long timestamp = bundle.getLong("extra_data", 0L);
            AppServices.instance.getClass();
            xe.b_2 jsonCodec3 = AppServices.getSettings();
            String timezoneData = bundle.getString("extra_data1");
            u6.i_2.l(timezoneData);
            Timezone timezone = (Timezone) jsonCodec3.a(ne.p1_2.F0(jsonCodec3.b, be.s_2.d(Timezone.class)), timezoneData);
            vm3.getClass();
            u6.i_2.o("timezone", timezone);
            String timeTimezone = timezone.getTimezone();
            TimeFormat fmt = DateDefaults.timeFormat;
            SmartDateTime dt2 = AppContainer.ofMillis(timestamp);
            uf.r_2 rz = uf.r_2.o(timezone.getTimezone());
            u6.i_2.n("of(...)", rz);
            dt2.zone = rz;
            // The time is formatted in the picked zone, not the device zone. The string and the
            // zone id are stored together before sending.
            String str8 = dt2.formatInput("yyyy-MM-dd HH:mm:ss");

            // Retry the compare-and-set until the schedule update is applied.
            ne.c2_2 sfTz;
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
            if (u6.i_2.d(str, "MessagePreviewFragment")) {
                host.createViewModel().send();
            }
            return;
        }

        // Only the template and field branches reach this point, each with its root view and
        // action.
        u6.i_2.a0(view, 150L, callback, 2);
    }
}
