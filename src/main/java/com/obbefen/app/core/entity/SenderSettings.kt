/*
 * Flattens the three sender groups into one display list, in the order user, special, other. Each
 * non-empty group is preceded by a header item flagged isGroup, with an id of the form
 * "<group>:null", and empty groups are left out entirely. The special header's title is built from
 * its items' country names, while the other headers use the group name.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SenderSettings(
    val user: List<SenderItem>,
    val special: List<SenderItem>,
    val other: List<SenderItem>,
) {

    fun toSenderItems(): List<SenderItem> {
        val result = ArrayList<SenderItem>()
        if (user.isNotEmpty()) {
            result.add(SenderItem("$GROUP_USER:null", GROUP_USER, null, null, null, isGroup = true))
            result.addAll(user)
        }
        if (special.isNotEmpty()) {
            // Joins the names with ", " and puts " & " before the last one
            val specialTitle = special.joinToString(
                separator = ", ",
                transform = { it.countryName.orEmpty() },
            )
                .let { title ->
                    val lastSeparatorIndex = title.lastIndexOf(", ")
                    // With names France, Spain and Italy, the joined string "France, Spain, Italy"
                    // becomes "France, Spain & Italy". A single name contains no ", ", so it is
                    // kept as is. A null name becomes an empty string.
                    if (lastSeparatorIndex < 0) {
                        title
                    } else {
                        title.substring(0, lastSeparatorIndex) + " & " +
                                title.substring(lastSeparatorIndex + 2)
                    }
                }
            // Unlike the other headers, this one's title is the joined country list, not the group
            // name.
            result.add(SenderItem("special:null", specialTitle, null, null, null, isGroup = true))
            result.addAll(special)
        }
        if (other.isNotEmpty()) {
            // The title and id prefix match GROUP_OTHER's value.
            result.add(SenderItem("other:null", "other", null, null, null, isGroup = true))
            result.addAll(other)
        }
        return result
    }

    companion object {
        const val GROUP_OTHER = "other"
        const val GROUP_USER = "user"
    }
}
