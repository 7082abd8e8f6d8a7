/*
 * Suspend lambda applied to a MutablePreferences that stores the given MessageDraft, encoded to a
 * string, under PreferenceKeys.KEY_MESSAGE_DRAFT, the entry ClearTagCacheCoroutine removes. create
 * copies draft into a fresh instance bound to the preferences, and invoke runs that instance's
 * body and returns Unit.
 */
package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import app.auth2.AppServices;
import com.obbefen.app.core.entity.MessageDraft;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Preferences edit block that stores the serialized {@link MessageDraft}.
 */
public final class SaveMessageDraftCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object prefs;
    /**
     * Captured at construction. Each instance that create builds holds the same draft reference.
     */
    public final MessageDraft draft;

    public SaveMessageDraftCoroutine(MessageDraft messageDraft, Continuation continuation) {
        super(2, continuation);
        this.draft = messageDraft;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveMessageDraftCoroutine mutate = (SaveMessageDraftCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mutate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveMessageDraftCoroutine mutate = new SaveMessageDraftCoroutine(this.draft, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        MutablePreferences prefs = (MutablePreferences) this.prefs;
        // Encodes with MessageDraft's serializer through AppServices.getSettings(). A throw here
        // happens before the key is set.
        String draftStr = AppServices.getSettings().encodeToString(MessageDraft.Companion.serializer(), this.draft);
        // Replaces any draft stored before, so only the latest draft is kept.
        prefs.set(PreferenceKeys.KEY_MESSAGE_DRAFT, draftStr);
        return Unit.INSTANCE;
    }
}
