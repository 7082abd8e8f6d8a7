/*
 * Fills the description text with a formatted shared-by line and bolds the sharer's name inside
 * it. create stores the incoming name string, and invokeSuspend formats the string resource with
 * it; for a non-null name it then rebuilds the text as a SpannableStringBuilder with bold spans
 * over every match. It ends by invalidating the host activity's options menu so the menu items are
 * rebuilt.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.binding.ListDetailsBinding;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

public final class SharedByTextUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListDetailsFragment fragment;
    public Object sharedBy;

    public SharedByTextUpdater(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SharedByTextUpdater sharedByTextUpdater = (SharedByTextUpdater) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sharedByTextUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SharedByTextUpdater sharedByTextUpdater = new SharedByTextUpdater(this.fragment, continuation);
        sharedByTextUpdater.sharedBy = obj;
        return sharedByTextUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.sharedBy;
        ListDetailsFragment listDetailsFragment = this.fragment;
        ListDetailsBinding listDetailsBinding = listDetailsFragment.binding;
        Intrinsics.checkNotNull(listDetailsBinding);
        // A null name is still passed to the format, but the bolding step below is skipped for it.
        String string = listDetailsFragment.getString(R.string.list_details_shared_by, str);
        listDetailsBinding.descriptionView.setText(string);
        ListDetailsBinding listDetailsBinding2 = listDetailsFragment.binding;
        Intrinsics.checkNotNull(listDetailsBinding2);
        TextView textView = listDetailsBinding2.descriptionView;
        Intrinsics.checkNotNullExpressionValue(textView, "sharedByTextView");
        if (str != null) {
            // Bold every case-insensitive occurrence of the sharer's name in the text
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
            // Plus signs are removed from the name and the rest is quoted, so characters such as
            // dots or brackets match literally; for "+12" the pattern looks for "12".
            Pattern compile = Pattern.compile(Pattern.quote(str.replace("+", "")), 2);
            Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            Matcher matcher = compile.matcher(spannableStringBuilder);
            Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            for (Object span : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), BackgroundColorSpan.class)) spannableStringBuilder.removeSpan(span);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableStringBuilder.setSpan(new StyleSpan(1), start, end, 18);
            }
            // Setting the builder back on the view is what makes the new spans visible, and it
            // replaces the spans the view held before.
            textView.setText(spannableStringBuilder);
        }
        Activity activity = listDetailsFragment.getActivity();
        // getActivity returns null once the fragment is detached, and then the menu refresh is
        // skipped.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
