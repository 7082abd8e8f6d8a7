/*
 * Navigation arguments that hold one string read from a Bundle under the key send_message.
 */
package app.preview;

import android.os.Bundle;


import kotlin.jvm.internal.Intrinsics;


import androidx.navigation.NavArgs;

public final class PreviewFragmentArgs implements NavArgs {
    public final String sendMessage;

    public PreviewFragmentArgs(String str) {
        this.sendMessage = str;
    }

    /**
     * Throws IllegalArgumentException when the containsKey check fails or when "send_message"
     * holds null, so a result from here always has a non-null sendMessage.
     */
    public static final PreviewFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("send_message")) {
            throw new IllegalArgumentException("Required argument \"send_message\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("send_message");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"send_message\" is marked as non-null but was passed a null value.");
        }
        return new PreviewFragmentArgs(string);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreviewFragmentArgs)) {
            return false;
        }
        // Two instances are equal when their sendMessage strings are equal, which matches
        // hashCode.
        return Intrinsics.areEqual(this.sendMessage, ((PreviewFragmentArgs) obj).sendMessage);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Calls hashCode on sendMessage directly, so it needs the non-null value that fromBundle
        // guarantees; the constructor itself accepts null.
        return this.sendMessage.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // The printed label differs from the class name: sendMessage "hi" prints
        // MessagePreviewFragmentArgs(sendMessage=hi).
        return new StringBuilder("MessagePreviewFragmentArgs(sendMessage=").append(this.sendMessage).append(")").toString();
    }
}
