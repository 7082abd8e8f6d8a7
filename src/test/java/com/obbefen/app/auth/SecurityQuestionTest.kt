/*
 * Checks the security-question step of sign-in. The "question" account's password leads to
 * login_question_fragment, which shows the server's question. The answer "rex" then signs in as
 * user 4 and restarts the app. The send button stays disabled while the answer field is empty.
 */
package com.obbefen.app.auth

import android.view.ViewGroup
import android.widget.TextView
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server asks the user's security question (HTTP 428 with a question). */
@RunWith(RobolectricTestRunner::class)
class SecurityQuestionTest : SignInTestBase() {

    private fun openQuestionStep() {
        logIn("question", "question1234")
        waitFor("the question step") { nav.currentDestination?.id == R.id.login_question_fragment }
    }

    @Test
    fun signsInWithTheAnswer() {
        openQuestionStep()
        // The question shown must be the one the server sent.
        assertEquals("What was the name of your first pet?", activity.requireViewById<TextView>(R.id.login_q_question).text.toString())
        type(R.id.login_q_answer_input, "rex")
        press(R.id.login_q_button)
        waitForRestart()
        assertEquals(1, issuedTokens(4))
    }

    @Test
    fun anEmptyAnswerCannotBeSent() {
        openQuestionStep()
        val button = activity.requireViewById<ViewGroup>(R.id.login_q_button)
        // The button is disabled before anything is typed.
        assertFalse(button.isEnabled)
        type(R.id.login_q_answer_input, "r")
        // The enabled state changes only after the text-change work has run, so the test waits
        // instead of asserting at once.
        waitFor("the button") { button.isEnabled }
        // Clearing the answer back to empty must disable the button again.
        type(R.id.login_q_answer_input, "")
        waitFor("the button") { !button.isEnabled }
    }
}
