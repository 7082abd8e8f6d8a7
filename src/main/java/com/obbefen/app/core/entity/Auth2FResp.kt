/*
 * Serializable response holding a code, a message and two-factor fields, all nullable.
 */
package com.obbefen.app.core.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Auth2FResp(
	val code: Int?,
	val message: String?,
	val errors: Unit?,
	val question: String?,
	val tfaId: Int?,
	val phone: String?,
	val email: String?
)
