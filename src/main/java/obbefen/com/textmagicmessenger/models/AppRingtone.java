/*
 * Models a selectable ringtone with an id, a URI and a display name. It also provides a "no sound"
 * entry in which all three fields hold the localized no_sound string.
 */
package obbefen.com.textmagicmessenger.models;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class AppRingtone {

    public static final String NO_SOUND_CONSTANT_DATA;

    static {
        // This runs once, when the class loads, so App.getContext() must already return a context
        // the first time this class is touched. Because the field is static final, a later locale
        // change does not update it.
        NO_SOUND_CONSTANT_DATA = App.getContext().getString(R.string.no_sound);
    }

    public String id;
    public String uri;
    public String name;

    public AppRingtone() {
    }

    public AppRingtone(String id, String uri, String name) {
        this.id = id;
        this.uri = uri;
        this.name = name;
    }

    public AppRingtone(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public static AppRingtone createNoSoundAppRington() {
        return new AppRingtone(NO_SOUND_CONSTANT_DATA,
                NO_SOUND_CONSTANT_DATA, NO_SOUND_CONSTANT_DATA);
    }

    /**
     * All three fields must equal the sentinel. An item whose name alone matches is still treated
     * as a real ringtone.
     */
    public boolean isNoSoundItem() {
        return id != null && id.equals(NO_SOUND_CONSTANT_DATA) &&
                uri != null && uri.equals(NO_SOUND_CONSTANT_DATA) &&
                name != null && name.equals(NO_SOUND_CONSTANT_DATA);
    }
}
