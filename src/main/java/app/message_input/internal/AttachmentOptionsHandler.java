/*
 * Turns the user's choices in attachment dialogs into actions on MessageInputFragment, and feeds
 * finished uploads back into the message being typed. One class serves several roles, chosen by
 * type. Types 0, 1 and any other value act as dialog click handlers, routed through onClick. Type
 * 2 acts as a fragment result listener taking a request key and a bundle. Picks launch intents
 * through the fragment's activityResultLauncher with its maximum attachment size. A finished
 * upload either joins the view model's attachment list in MMS mode or becomes a chip span holding
 * its link in the text box.
 */
package app.message_input.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.ViewDataBinding;

import app.auth2.AppServices;
import app.databinding2.ChatInputBinding;
import app.permissions.PermissionHelper;
import app.recipients.AppContainer;
import fb.CenteredImageSpan;

import com.obbefen.app.core.entity.Attachment;
import com.obbefen.app.core.util.AppUtils;
import com.obbefen.app.image.GetImage;
import com.obbefen.app.message_input.MessageInputFragment;

import java.io.File;
import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;

import obbefen.com.textmagicmessenger.R;

public final class AttachmentOptionsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    // 0: pick a file, 1: show the media chooser, 2: upload result listener, otherwise: gallery or camera choice
    public final int type;
    public final MessageInputFragment fragment;

    /**
     * The fragment is read on every call. requireContext and the non-null checks on binding throw
     * if the fragment is detached or its view is gone, so a handler may only run while the
     * fragment has a view.
     */
    public AttachmentOptionsHandler(MessageInputFragment messageInputFragment, int i) {
        // Declares an arity of two, matching Function2.invoke.
        super(2);
        this.type = i;
        this.fragment = messageInputFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.type) {
            case 0:
                onClick((DialogInterface) obj, ((Number) obj2).intValue());
                return unit;
            case 1:
                onClick((DialogInterface) obj, ((Number) obj2).intValue());
                return unit;
            case 2:
                String str = (String) obj;
                Bundle bundle = (Bundle) obj2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "requestKey");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
                // A result under any other request key is ignored, and only Unit is returned.
                boolean areEqual = kotlin.jvm.internal.Intrinsics.areEqual(str, "UploadFileDialog");
                MessageInputFragment messageInputFragment = this.fragment;
                if (areEqual) {
                    int fragmentResultListeners = MessageInputFragment.FRAGMENT_RESULT_LISTENERS;
                    String string = bundle.getString("extra_error");
                    // The error and the attachment are checked separately, so a bundle holding
                    // both shows the toast and still adds the attachment.
                    if (string != null) {
                        android.widget.Toast.makeText(messageInputFragment.requireContext(), string, android.widget.Toast.LENGTH_LONG).show();
                    }
                    String string2 = bundle.getString("extra_attachment");
                    if (string2 != null) {
                        kotlinx.serialization.json.Json settings = AppServices.getSettings();
                        // Decoding throws if the string is not valid JSON for an Attachment, and
                        // nothing below runs then.
                        Attachment attachment = (Attachment) settings.decodeFromString(Attachment.Companion.serializer(), string2);
                        // The state is read before setMms(false), so the branch below follows the
                        // mode that was active when the pick was made, while the mode is reset to
                        // false either way.
                        MessageInputUiState messageInputUiState = (MessageInputUiState) messageInputFragment.createViewModel().state.getValue();
                        messageInputFragment.createViewModel().setMms(false);
                        if (messageInputUiState.mmsMode) {
                            MessageInputViewModel createViewModel = messageInputFragment.createViewModel();
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attachment, "attachment");
                            String resource = attachment.getResource();
                            String size = "";
                            if (resource == null) {
                                resource = "";
                            }
                            String localFilePath = attachment.getLocalFilePath();
                            String resource2 = attachment.getResource();
                            // The extension gets a leading dot. A resource of "docs/report.pdf"
                            // gives ".pdf", a name with no dot gives ".", and a null resource
                            // gives "".
                            String str2 = (resource2 == null || (str2 = ".".concat(kotlin.io.FilesKt.getExtension(new File(resource2)))) == null) ? "" : str2;
                            String localFilePath2 = attachment.getLocalFilePath();
                            // A null path leaves the size empty. A path whose file does not exist
                            // reads a length of 0 from File.length before formatting.
                            if (localFilePath2 != null) {
                                String formattedSize = AppUtils.formatFileSize(new File(localFilePath2).length());
                                if (formattedSize != null) {
                                    size = formattedSize;
                                }
                            }
                            AttachmentState attachmentState = new AttachmentState(resource, localFilePath, str2, size);
                            ArrayList list;
                            MutableStateFlow mutableState = createViewModel.mutableState;
                            Object value;
                            // Retries until the new attachment list is stored without a concurrent change in between.
                            do {
                                value = mutableState.getValue();
                                // A fresh list on each pass leaves the current state's list
                                // untouched, so a failed compareAndSet leaves nothing to undo.
                                list = new ArrayList<>();
                                list.addAll(((MessageInputUiState) value).attachments);
                                list.add(attachmentState);
                            } while (!mutableState.compareAndSet(value,
                                    MessageInputUiState.copy$default((MessageInputUiState) value, 0, false, false, null, null, null, null, list, false, null,
                                    0.0F, null, false, false, false, 65279)));
                        } else {
                            // The link gets a space on each side, and the chip span covers the
                            // whole padded string.
                            String join = " " + attachment.getLink() + " ";
                            Context requireContext = messageInputFragment.requireContext();
                            com.google.android.material.chip.ChipDrawable createFromAttributes = com.google.android.material.chip.ChipDrawable.createFromResource(requireContext, R.xml.chip_link);
                            createFromAttributes.setEllipsize(TextUtils.TruncateAt.END);
                            createFromAttributes.setText(join);
                            ChatInputBinding chatInputBinding = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding);
                            float lineHeight = chatInputBinding.messageInput.getLineHeight();
                            ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding2);
                            // The chip width is the input's measured width less 40 dp: 600 px at
                            // density 2.0 gives 600 - 80 = 520 px. Before layout the measured
                            // width is 0, so the chip's intrinsic width less 40 dp is used
                            // instead.
                            int measuredWidth = chatInputBinding2.messageInput.getMeasuredWidth() - (int) (40.0f * messageInputFragment.getResources().getDisplayMetrics().density);
                            int width = measuredWidth <= 0 ? createFromAttributes.getIntrinsicWidth() - (int) (40.0f * messageInputFragment.getResources().getDisplayMetrics().density) : measuredWidth;
                            // The bounds run from 0,0 to the chosen width and the chip's minimum
                            // height, which is set here to the input's line height.
                            createFromAttributes.setChipMinHeight(lineHeight);
                            createFromAttributes.setBounds(0, 0, width, (int) createFromAttributes.getChipMinHeight());
                            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(createFromAttributes);
                            ChatInputBinding chatInputBinding3 = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding3);
                            Editable text = chatInputBinding3.messageInput.getText();
                            // The builder copies the current text with its spans, so earlier chips
                            // keep their places when the text is replaced.
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                            spannableStringBuilder.append((CharSequence) join);
                            // The span covers exactly the appended padded link, from the length
                            // minus the link's length up to the end. Flag 33 is
                            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the chip
                            // does not join the span.
                            spannableStringBuilder.setSpan(centeredImageSpan, spannableStringBuilder.length() - join.length(), spannableStringBuilder.length(), 33);
                            ChatInputBinding chatInputBinding4 = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding4);
                            chatInputBinding4.messageInput.setText(spannableStringBuilder);
                            ChatInputBinding chatInputBinding5 = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding5);
                            ChatInputBinding chatInputBinding7 = messageInputFragment.binding;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding7);
                            // The length is read back from the input after setText, which puts the
                            // cursor at the end, after the new chip.
                            CharSequence currentText = chatInputBinding7.messageInput.getText();
                            kotlin.jvm.internal.Intrinsics.checkNotNull(currentText);
                            int length = currentText.length();
                            chatInputBinding5.messageInput.setSelection(length);
                        }
                        ViewDataBinding chatInputBinding6 = messageInputFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding6);
                        View view = chatInputBinding6.getRoot();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
                        // Both branches meet here: a MessageInputAction with code 1 is posted to
                        // the root view to run 150 ms later.
                        androidx.core.view.ViewKt.postDelayed(view, 150L, new MessageInputAction(messageInputFragment, 1));
                    }
                }
                return unit;
            default:
                onClick((DialogInterface) obj, ((Number) obj2).intValue());
                return unit;
        }
    }

    /**
     * Handles a choice in an attachment dialog, where i is the index of the chosen item; the
     * dialog itself is only checked for null. Each branch ends by launching an intent or asking
     * for access.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        MessageInputFragment messageInputFragment = this.fragment;
        switch (i2) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
                // Index 0 clears MMS mode and any other index sets it. Then the file picker opens
                // with the fragment's size limit and a false final flag.
                messageInputFragment.createViewModel().setMms(i != 0);
                int defaultRequest = GetImage.defaultRequest;
                Context requireContext = messageInputFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Intent createIntent = AppContainer.createIntent(requireContext, "action_from_file", messageInputFragment.getMaxAttachmentSize(), false);
                messageInputFragment.activityResultLauncher.launch(createIntent);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
                messageInputFragment.createViewModel().setMms(i != 0);
                Context requireContext2 = messageInputFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                // The callback is a new handler of type 3, so when called it falls into the
                // default branch below.
                PermissionHelper.requestAccess(requireContext2, false, new AttachmentOptionsHandler(messageInputFragment, 3));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
                ActivityResultLauncher launcher;
                Intent intent;
                // Index 0 picks from the gallery and any other index from the camera. Both use the
                // same launcher, the size limit and a true final flag.
                if (i == 0) {
                    launcher = messageInputFragment.activityResultLauncher;
                    int defaultRequest2 = GetImage.defaultRequest;
                    Context requireContext3 = messageInputFragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                    intent = AppContainer.createIntent(requireContext3, "action_from_gallery", messageInputFragment.getMaxAttachmentSize(), true);
                } else {
                    launcher = messageInputFragment.activityResultLauncher;
                    int defaultRequest3 = GetImage.defaultRequest;
                    Context requireContext4 = messageInputFragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext(...)");
                    intent = AppContainer.createIntent(requireContext4, "action_from_camera", messageInputFragment.getMaxAttachmentSize(), true);
                }
                launcher.launch(intent);
                return;
        }
    }
}
