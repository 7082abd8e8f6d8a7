/*
 * Holds the question login state as plain flags plus an optional message.
 */
package com.obbefen.app.auth.login.question

import androidx.annotation.Keep
import com.obbefen.app.core.entity.CoreMessage

@Keep
data class LoginQuestionUiState(
    val question: String,
    val isSuccess: Boolean = false,
    val isLoggingIn: Boolean = false,
    val isSendingEmail: Boolean = false,
    val isAnswerValid: Boolean = false,
    val message: CoreMessage? = null,
) {
    override fun toString(): String =
        "LoginQuestionUiState(" +
            "question=$question, " +
            "isSuccess=$isSuccess, " +
            "isLoggingIn=$isLoggingIn, " +
            "isSendingEmail=$isSendingEmail, " +
            "isAnswerValid=$isAnswerValid, " +
            "message=$message" +
            ")"
}
