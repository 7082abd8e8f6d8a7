/*
 * Coroutine body that turns the current AuthUser and the fragment's MessagePreview into seven rows
 * for the message at the fragment's position, then submits them to the fragment's adapter. The
 * rows are the message text as a header, sender, recipient, character count, part count,
 * per-message cost and total cost. The body has no suspension points, so it runs to completion in
 * one call.
 */
package app.notes.ui;

import kotlin.jvm.functions.Function2;

import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.Currency;
import com.obbefen.app.core.entity.MessagePreview;

import java.util.ArrayList;

import kotlin.Unit;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MessageFieldsLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MessagePreviewItemFragment this$0;

    public MessageFieldsLoader(MessagePreviewItemFragment messagePreviewFragment2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = messagePreviewFragment2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        MessageFieldsLoader messageFieldsLoader = new MessageFieldsLoader(this.this$0, continuation);
        messageFieldsLoader.L$0 = obj;
        return messageFieldsLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a new instance through create and runs its body at once,
        // returning Unit.
        MessageFieldsLoader messageFieldsLoader = (MessageFieldsLoader) create((AuthUser) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        messageFieldsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Currency currency;
        String symbol;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        AuthUser authUser = (AuthUser) this.L$0;
        // Without a user or a currency, the symbol becomes empty, so costs are shown as bare
        // numbers.
        if (authUser != null && (currency = authUser.getCurrency()) != null) {
            symbol = currency.getUnicodeSymbol();
        } else {
            symbol = null;
        }
        MessagePreviewItemFragment messagePreviewFragment2 = this.this$0;
        MessageFieldAdapter messageFieldAdapter = messagePreviewFragment2.adapter;
        if (symbol == null) {
            symbol = "";
        }
        ArrayList arrayList = new ArrayList();
        MessagePreview messagePreview = messagePreviewFragment2.messagePreview;
        // messagePreview is set in the fragment's onCreate, and reaching here before that throws.
        if (messagePreview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messagePreview");
            throw null;
        }
        // position comes from the fragment's arguments and must be a valid index into
        // getMessages(), or get throws.
        MessagePreview.MessageItem messageItem = messagePreview.getMessages().get(messagePreviewFragment2.position);
        String text = messageItem.getText();
        if (text == null) {
            text = "";
        }
        // Flag 6 (2 | 4) defaults both descriptions and keeps isHeader true, so this row holds
        // only the message text.
        arrayList.add(new MessageField(text, null, null, true, 6));
        String string = messagePreviewFragment2.getString(R.string.messagepreview_from);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        arrayList.add(new MessageField(string, messageItem.getFrom(), null, false, 12));
        String string2 = messagePreviewFragment2.getString(R.string.messagepreview_to);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // Flag 8 defaults only isHeader, so the recipient's name and phone become the subtitle and
        // footer.
        arrayList.add(new MessageField(string2, messageItem.getToName(), messageItem.getToPhone(), false, 8));
        String text2 = messageItem.getText();
        // A null text counts as 0 characters rather than failing.
        int length = text2 != null ? text2.length() : 0;
        String string3 = messagePreviewFragment2.getString(R.string.messagepreview_totalcharacters);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        // The count picks the plural form and is also the format argument. For example, a length
        // of 1 selects the singular text, and 160 the plural.
        String quantityString = messagePreviewFragment2.getResources().getQuantityString(R.plurals.messagepreview_characters, length, Integer.valueOf(length));
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        arrayList.add(new MessageField(string3, quantityString, null, false, 12));
        Integer partsCount = messageItem.getPartsCount();
        // A missing part count is shown as 0 parts.
        int parts = partsCount != null ? partsCount.intValue() : 0;
        String string4 = messagePreviewFragment2.getString(R.string.messagepreview_messageparts);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        String quantityString2 = messagePreviewFragment2.getResources().getQuantityString(R.plurals.messagepreview_parts, parts, Integer.valueOf(parts));
        Intrinsics.checkNotNullExpressionValue(quantityString2, "getQuantityString(...)");
        arrayList.add(new MessageField(string4, quantityString2, null, false, 12));
        String string5 = messagePreviewFragment2.getString(R.string.messagepreview_costmessage);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
        // The cost is text concatenation. For example, symbol "$" and price 0.05 give "$0.05".
        arrayList.add(new MessageField(string5, symbol + messageItem.getPrice(), null, false, 12));
        String string6 = messagePreviewFragment2.getString(R.string.messagepreview_totalcost);
        Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
        MessagePreview messagePreview2 = messagePreviewFragment2.messagePreview;
        if (messagePreview2 != null) {
            arrayList.add(new MessageField(string6, symbol + messagePreview2.getCost(), null, false, 12));
            // Replaces the adapter's whole list, and the adapter's ItemDiffCallback works out the
            // row changes.
            messageFieldAdapter.submitList(arrayList);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("messagePreview");
        throw null;
    }
}
