package app.data;

import app.auth2.AppServices;
import app.json.JsonConfig;
import com.obbefen.app.core.entity.MessageDraft;

/**
 * Preferences edit block that stores the serialized {@link MessageDraft}.
 */
public final class SaveMessageDraftCoroutine extends ud.i_2 implements ae.p_2 {

    public Object prefs;
    public final MessageDraft draft;

    public SaveMessageDraftCoroutine(MessageDraft messageDraft, sd.e_2 continuation) {
        super(2, continuation);
        this.draft = messageDraft;
    }

    /**
     * Builds a fresh copy bound to obj and runs it once. The return is always Unit, since r never
     * hands back the suspended marker.
     */
    @Override
    public final Object k(Object obj, Object obj2) {
        SaveMessageDraftCoroutine mutate = (SaveMessageDraftCoroutine) n(obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        mutate.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // The copy keeps the same draft, so every run writes the value given at construction.
        SaveMessageDraftCoroutine mutate = new SaveMessageDraftCoroutine(this.draft, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object r(Object o) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(o);
        d1.b_2 prefs = (d1.b_2) this.prefs;
        // The draft is serialized with the shared JSON config, so the stored string follows that
        // config's format.
        String draftStr = AppServices.getInstance(JsonConfig.INSTANCE).b(MessageDraft.Companion.serializer(), this.draft);
        prefs.d(PreferenceKeys.KEY_MESSAGE_DRAFT, draftStr);
        return od.x_2.a;
    }
}
