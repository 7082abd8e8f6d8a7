/*
 * Defines one shared descriptor that pairs string keys with message values defaulting to
 * PreferenceValue's default instance.
 */
package app.di;

import androidx.datastore.preferences.protobuf.d2_2;
import androidx.datastore.preferences.protobuf.o0_2;

public abstract class ProtoMessageInfo {
    public static final o0_2 STRING_MESSAGE_INFO = new o0_2(d2_2.STRING, d2_2.MESSAGE, PreferenceValue.defaultInstance());
}
