package app.work

import android.net.Uri

/**
 * A content [Uri] to observe, and whether changes to its descendants count as well.
 */
class UriTrigger(
    val triggerForDescendants: Boolean, // Flag indicating if the observer should trigger for descendant URIs
    val uri: Uri // The Android Content Uri
) {
    /**
     * Exact class match, so a subclass instance never equals a plain UriTrigger.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    /**
     * Uses both fields: the same uri with true or false hashes differently, since true gives 1231
     * and false gives 1237.
     */
    override fun hashCode(): Int = uri.hashCode() * 31 + triggerForDescendants.hashCode()
}
