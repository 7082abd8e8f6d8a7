/*
 * Serializable attachment metadata; link builds an absolute address from href.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Attachment(
	val chars: Int?,
	val href: String?,
	val name: String?,
	val size: Int?,
	val width: Int?,
	val height: Int?,
	val resource: String?,
	val resourceUrl: String?,
	val localFilePath: String? = null,
) {
	/**
	 * A null href is concatenated as the text "null".
	 */
	val link: String
		get() = "https://my.service.example/" + this.href
}
