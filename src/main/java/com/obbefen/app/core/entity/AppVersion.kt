/*
 * Serializable holder for an Android version string, reduced to a number by appVersion.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import java.util.regex.Pattern

@Keep
@Serializable
data class AppVersion(
	val android: String?,
) {
	/**
	 * Drops every non-digit, so "2.10.3" gives 2103; null, digitless or overflowing text gives 0.
	 */
	val appVersion: Int
		get() = Pattern.compile("[^\\d]").matcher(android.toString()).replaceAll("").toIntOrNull() ?: 0
}
