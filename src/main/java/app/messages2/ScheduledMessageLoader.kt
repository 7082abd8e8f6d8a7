/*
 * Builds ScheduleDetails for one schedule id from a chain of lookups. It loads the message from
 * the schedule source, then works out the first recipient's phone and blocked state. It fetches
 * the contact and chat for that phone and formats the cost. Each lookup runs in turn on its own
 * dispatcher.
 */
package app.messages2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.jobs.PageLoadJob
import app.usecase.GetChatUseCase
import app.usecase.GetContactUseCase
import app.usecase.fetchMessage
import com.obbefen.app.core.entity.Chat
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

suspend fun ScheduleRepository.ScheduledMessageLoader(scheduleId: Int): Result<ScheduleDetails>  {
        // Any exception other than cancellation, including a failed cast or a null result, is returned as an ErrorResult
        // instead of being thrown.
        try {
            // The source kind selects which loader runs on the source's dispatcher
            val messageResult = withContext(scheduleSource.dispatcher) {
                when (scheduleSource.kind) {
                    0 -> {
                        scheduleSource.fetchMessage(null, scheduleId) as Result<*>
                    }

                    else -> {
                        PageLoadJob(null, scheduleSource, scheduleId)()
                    }
                }
            }

            val scheduledMessage = messageResult.data!! as ScheduledMessage

            // With no single recipient the phone is null, and the blocked check and both lookups
            // below run with an empty string instead.
            val firstRecipientNumber = getFirstRecipientPhone(scheduledMessage)
            val isNumberBlocked = isNumberBlocked(firstRecipientNumber ?: "")

            val contactResult = withContext(defaultDispatcher) {
                // This contact comes from messageLookup, while the blocked check above used
                // contactLookup.
                GetContactUseCase(messageLookup, firstRecipientNumber ?: "", true)() as Result<*>
            }
            val contact = contactResult.data as Contact?

            val chatResult =
                withContext(chatRepository.dispatcher) {
                    GetChatUseCase(null, chatRepository, firstRecipientNumber ?: "")()
                }

            // A missing chat only leaves chatId null; the chat result is not checked for an error.
            val chatId = (chatResult.data as Chat?)?.id

            // The number is blocked if either the blocked check or the fetched contact says so.
            // The fifth argument records whether a contact was found, and a missing cost is
            // formatted as 0.0.
            val scheduleDetails = ScheduleDetails(
                scheduledMessage,
                chatId,
                firstRecipientNumber,
                isNumberBlocked || contact?.blocked == true,
                contact != null,
                formatter.formatAmount(scheduledMessage.textParameters?.cost ?: 0.0)
            )

            return SuccessResult(scheduleDetails)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancellation still propagates.
            throw e
        } catch (e: Exception) {
            return ErrorResult(null, e)
        }
    }
